/*
 * Builds a 64x32-textured model of a 10x2x10 base plate with two thin posts standing on it; the
 * constructor places each part once and renderAll draws them at the caller's scale.
 */
package jp.mc.ancientred.jointblock.model;

import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

public class ModelJointAttracter extends ModelBase {

	ModelRenderer Bottom;
	ModelRenderer Ant1;
	ModelRenderer Ant2;

	public ModelJointAttracter() {
		field_78090_t = 64;
		field_78089_u = 32;

		// Spans y 22..24. All three parts use texture offset 0,0, so they sample the same corner
		// of the sheet.
		Bottom = new ModelRenderer(this, 0, 0);
		Bottom.func_78789_a(0F, 0F, 0F, 10, 2, 10);
		Bottom.func_78793_a(-5F, 22F, -5F);
		Bottom.func_78787_b(64, 32);
		Bottom.field_78809_i = true;
		setRotation(Bottom, 0F, 0F, 0F);
		Ant1 = new ModelRenderer(this, 0, 0);
		// The box starts one unit above its pivot, so with the pivot at y 20 the post covers y
		// 19..22 and meets the plate's top at 22.
		Ant1.func_78789_a(0F, -1F, 0F, 1, 3, 1);
		Ant1.func_78793_a(3F, 20F, 3F);
		Ant1.func_78787_b(64, 32);
		Ant1.field_78809_i = true;
		setRotation(Ant1, 0F, 0F, 0F);
		Ant2 = new ModelRenderer(this, 0, 0);
		Ant2.func_78789_a(0F, -1F, 0F, 1, 3, 1);
		// Matches Ant1 across x, at -4..-3 versus 3..4, with the same z of 3..4.
		Ant2.func_78793_a(-4F, 20F, 3F);
		Ant2.func_78787_b(64, 32);
		Ant2.field_78809_i = true;
		setRotation(Ant2, 0F, 0F, 0F);
	}

	public void renderAll(float f5){
		Bottom.func_78785_a(f5);
		Ant1.func_78785_a(f5);
		Ant2.func_78785_a(f5);
	}

	public void setModelState(IJBJointParameterHolder field){

	}

	/**
	 * Zero angles keep both posts upright.
	 */
	private void setRotation(ModelRenderer model, float x, float y, float z) {
		model.field_78795_f = x;
		model.field_78796_g = y;
		model.field_78808_h = z;
	}

}
