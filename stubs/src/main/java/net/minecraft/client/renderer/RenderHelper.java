// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

public class RenderHelper {
	/**
	 * All three are empty here; Minecraft switches OpenGL lighting.
	 */
	public static void func_74518_a() {
	}

	public static void func_74519_b() {
	}

	public static void func_74520_c() {
	}
}
