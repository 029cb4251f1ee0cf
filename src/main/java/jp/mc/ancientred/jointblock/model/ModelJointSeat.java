/*
 * Builds a chair model from plain ModelRenderer parts: a seat, a backrest and two handles.
 * renderAll draws them directly on each call, with no display list. setModelState decides whether
 * the handles are drawn, and those flags stay on the instance until they are set again, so it
 * belongs before renderAll for each joint.
 */
package jp.mc.ancientred.jointblock.model;

import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

public class ModelJointSeat extends ModelBase
{
	ModelRenderer Seat;
	ModelRenderer Lean;
	ModelRenderer Handle1;
	ModelRenderer Handle2;

	public ModelJointSeat() {
		field_78090_t = 64;
		field_78089_u = 32;

		Seat = new ModelRenderer(this, 0, 0);
		Seat.func_78789_a(0F, 0F, 0F, 10, 2, 13);
		Seat.func_78793_a(-5F, 22F, -8F);
		Seat.func_78787_b(64, 32);
		Seat.field_78809_i = true;
		this.setRotation(Seat, 0F, 0F, 0F);

		// The backrest box spans y −10 to 0 around a point at y 24, so it rises from the seat's
		// base. It then tilts by −0.1745329 rad, about −10°.
		Lean = new ModelRenderer(this, 0, 15);
		Lean.func_78789_a(0F, -10F, 0F, 10, 10, 2);
		Lean.func_78793_a(-5F, 24F, 5F);
		Lean.func_78787_b(64, 32);
		Lean.field_78809_i = true;
		this.setRotation(Lean, -0.1745329F, 0F, 0F);

		// The handle boxes likewise hang above their point at y 24 and tilt by 0.1570796 rad,
		// about 9°.
		Handle1 = new ModelRenderer(this, 34, 0);
		Handle1.func_78789_a(0F, -7F, 1F, 1, 7, 1);
		Handle1.func_78793_a(-6F, 24F, -6F);
		Handle1.func_78787_b(64, 32);
		Handle1.field_78809_i = true;
		this.setRotation(Handle1, 0.1570796F, 0F, 0F);

		Handle2 = new ModelRenderer(this, 34, 0);
		Handle2.func_78789_a(-1F, -7F, 0F, 1, 7, 1);
		Handle2.func_78793_a(6F, 24F, -5F);
		Handle2.func_78787_b(64, 32);
		Handle2.field_78809_i = true;
		this.setRotation(Handle2, 0.1570796F, 0F, 0F);
	}

	public void renderAll(float scale)
	{
		this.Seat.func_78785_a(scale);
		this.Lean.func_78785_a(scale);
		this.Handle1.func_78785_a(scale);
		this.Handle2.func_78785_a(scale);
	}

	/**
	 * The handles are shown only when init value 0 equals exactly 1; any other value hides both of
	 * them.
	 */
	public void setModelState(IJBJointParameterHolder joint)
	{
		if(joint.getInitValue(0) == 1) {
			this.Handle1.field_78806_j = true;
			this.Handle2.field_78806_j = true;
		} else {
			this.Handle1.field_78806_j = false;
			this.Handle2.field_78806_j = false;
		}
	}

	private void setRotation(ModelRenderer model, float x, float y, float z)
	{
		model.field_78795_f = x;
		model.field_78796_g = y;
		model.field_78808_h = z;
	}

}
