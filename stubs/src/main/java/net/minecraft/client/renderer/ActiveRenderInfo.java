// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

/**
 * Nothing here ever sets these, so they stay 0; Minecraft fills them every frame.
 */
public class ActiveRenderInfo {
	public static float field_74588_d;
	public static float field_74589_e;
	public static float field_74586_f;
	public static float field_74587_g;
	public static float field_74596_h;
}
