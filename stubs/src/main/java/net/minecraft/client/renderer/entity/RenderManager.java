// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.texture.TextureManager;

public class RenderManager {
	public static RenderManager field_78727_a = new RenderManager();
	/**
	 * Stays null here; Minecraft sets it.
	 */
	public TextureManager field_78724_e;
}
