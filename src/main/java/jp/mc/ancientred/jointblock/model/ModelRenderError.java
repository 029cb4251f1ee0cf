/*
 * Builds a single full-block cube (x and z −8..8, y 8..24) used as the fallback shape, and draws
 * it directly on each call.
 */
package jp.mc.ancientred.jointblock.model;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

/**
 * Box rendered when a model renderer error occurs.
 */
public class ModelRenderError extends ModelBase
{
	ModelRenderer Shape1;

	/**
	 * texOffsetV picks the texture row for the cube, so separate instances can show different
	 * regions of one 64×64 texture.
	 */
	public ModelRenderError(int texOffsetV) {
		field_78090_t = 64;
		field_78089_u = 64;

		Shape1 = new ModelRenderer(this, 0, texOffsetV);
		Shape1.func_78789_a(0F, 0F, 0F, 16, 16, 16);
		Shape1.func_78793_a(-8F, 8F, -8F);
		Shape1.func_78787_b(64, 64);
		Shape1.field_78809_i = true;
		this.setRotation(Shape1, 0F, 0F, 0F);
	}

	public void renderAll(float scale){
		this.Shape1.func_78785_a(scale);
	}

	private void setRotation(ModelRenderer model, float x, float y, float z)
	{
		model.field_78795_f = x;
		model.field_78796_g = y;
		model.field_78808_h = z;
	}

}
