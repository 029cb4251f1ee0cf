// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.model;

import net.minecraft.client.renderer.Tessellator;

public class ModelBox {
	public final float field_78252_a;
	public final float field_78250_b;
	public final float field_78251_c;
	public final float field_78248_d;
	public final float field_78249_e;
	public final float field_78246_f;

	public ModelBox(ModelRenderer renderer, int textureOffsetX, int textureOffsetY, float x, float y, float z, int width, int height, int depth, float expand) {
		this.field_78252_a = x - expand;
		this.field_78250_b = y - expand;
		this.field_78251_c = z - expand;
		this.field_78248_d = x + width + expand;
		this.field_78249_e = y + height + expand;
		this.field_78246_f = z + depth + expand;
	}

	/**
	 * Draws nothing here; the game tessellates the box's faces.
	 */
	public void func_78245_a(Tessellator tessellator, float scale) {
	}
}
