// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class Render {
	protected RenderManager field_76990_c;
	protected float field_76989_e;

	public abstract void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks);

	protected abstract ResourceLocation func_110775_a(Entity entity);

	/**
	 * Empty here; Minecraft draws the entity's shadow and fire.
	 */
	public void func_76979_b(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
	}

	public void func_76976_a(RenderManager renderManager) {
		this.field_76990_c = renderManager;
	}
}
