// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

public class GLAllocation {
	/**
	 * Unlike Minecraft, the lists are not recorded for later freeing.
	 */
	public static int func_74526_a(int range) {
		return GL11.glGenLists(range);
	}
}
