// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL13;

public class OpenGlHelper {
	public static int field_77476_b = GL13.GL_TEXTURE1;

	/**
	 * Both methods are empty here; Minecraft changes OpenGL state.
	 */
	public static void func_148821_a(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {
	}

	public static void func_77475_a(int textureUnit, float u, float v) {
	}
}
