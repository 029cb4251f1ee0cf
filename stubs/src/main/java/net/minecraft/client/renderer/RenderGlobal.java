// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.util.AxisAlignedBB;

public class RenderGlobal {
	/**
	 * Empty here; Minecraft draws the box outline.
	 */
	public static void func_147590_a(AxisAlignedBB box, int color) {
	}
}
