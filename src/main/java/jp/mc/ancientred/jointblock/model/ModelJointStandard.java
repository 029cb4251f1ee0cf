/*
 * Builds a joint block model from thirteen plain ModelRenderer parts: a central 10×10×10 cube
 * wrapped in a frame of corner posts and rails. renderAll draws all parts directly on every call,
 * without a display list. The constructor sets no rotation on any part.
 */
package jp.mc.ancientred.jointblock.model;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

public class ModelJointStandard extends ModelBase
{
	//fields
	ModelRenderer PadBoxVA;
	ModelRenderer MainBox;
	ModelRenderer PadBoxVB;
	ModelRenderer PadBoxVC;
	ModelRenderer PadBoxVD;
	ModelRenderer PadBoxHA;
	ModelRenderer PadBoxHB;
	ModelRenderer PadBoxHC;
	ModelRenderer PadBoxHD;
	ModelRenderer PartBoxPA;
	ModelRenderer PartBoxPB;
	ModelRenderer PartBoxPC;
	ModelRenderer PartBoxPD;

	public ModelJointStandard() {
		field_78090_t = 64;
		field_78089_u = 32;

		// PadBoxVA to VD are the four 3×10×3 corner posts, from y 11 to 21. Diagonally opposite
		// posts share a texture offset: VA and VD use 52, and VB and VC use 40.
		PadBoxVA = new ModelRenderer(this, 52, 0);
		PadBoxVA.func_78789_a(0F, 0F, 0F, 3, 10, 3);
		PadBoxVA.func_78793_a(-8F, 11F, 5F);
		PadBoxVA.func_78787_b(64, 32);
		PadBoxVA.field_78809_i = true;
		// MainBox fills x and z −5..5 and y 11..21, the space inside the posts.
		MainBox = new ModelRenderer(this, 0, 0);
		MainBox.func_78789_a(0F, 0F, 0F, 10, 10, 10);
		MainBox.func_78793_a(-5F, 11F, -5F);
		MainBox.func_78787_b(64, 32);
		MainBox.field_78809_i = true;
		PadBoxVB = new ModelRenderer(this, 40, 0);
		PadBoxVB.func_78789_a(0F, 0F, 0F, 3, 10, 3);
		PadBoxVB.func_78793_a(-8F, 11F, -8F);
		PadBoxVB.func_78787_b(64, 32);
		PadBoxVB.field_78809_i = true;
		PadBoxVC = new ModelRenderer(this, 40, 0);
		PadBoxVC.func_78789_a(0F, 0F, 0F, 3, 10, 3);
		PadBoxVC.func_78793_a(5F, 11F, 5F);
		PadBoxVC.func_78787_b(64, 32);
		PadBoxVC.field_78809_i = true;
		PadBoxVD = new ModelRenderer(this, 52, 0);
		PadBoxVD.func_78789_a(0F, 0F, 0F, 3, 10, 3);
		PadBoxVD.func_78793_a(5F, 11F, -8F);
		PadBoxVD.func_78787_b(64, 32);
		PadBoxVD.field_78809_i = true;
		// These are the x-running rails. HA and HB sit on top at y 8..11, and HC and HD sit on the
		// bottom at y 21..24, at z 5 or −8. Texture rows 20 and 26 swap sides between the top and
		// bottom layers.
		PadBoxHA = new ModelRenderer(this, 0, 20);
		PadBoxHA.func_78789_a(0F, 0F, 0F, 10, 3, 3);
		PadBoxHA.func_78793_a(-5F, 8F, 5F);
		PadBoxHA.func_78787_b(64, 32);
		PadBoxHA.field_78809_i = true;
		PadBoxHB = new ModelRenderer(this, 0, 26);
		PadBoxHB.func_78789_a(0F, 0F, 0F, 10, 3, 3);
		PadBoxHB.func_78793_a(-5F, 8F, -8F);
		PadBoxHB.func_78787_b(64, 32);
		PadBoxHB.field_78809_i = true;
		PadBoxHC = new ModelRenderer(this, 0, 20);
		PadBoxHC.func_78789_a(0F, 0F, 0F, 10, 3, 3);
		PadBoxHC.func_78793_a(-5F, 21F, -8F);
		PadBoxHC.func_78787_b(64, 32);
		PadBoxHC.field_78809_i = true;
		PadBoxHD = new ModelRenderer(this, 0, 26);
		PadBoxHD.func_78789_a(0F, 0F, 0F, 10, 3, 3);
		PadBoxHD.func_78793_a(-5F, 21F, 5F);
		PadBoxHD.func_78787_b(64, 32);
		PadBoxHD.field_78809_i = true;
		// These are the z-running rails. PA and PB sit on top and PC and PD on the bottom, at x −8
		// or 5, spanning z −5..5. Texture columns 38 and 32 likewise swap sides between the
		// layers.
		PartBoxPA = new ModelRenderer(this, 38, 13);
		PartBoxPA.func_78789_a(0F, 0F, 0F, 3, 3, 10);
		PartBoxPA.func_78793_a(-8F, 8F, -5F);
		PartBoxPA.func_78787_b(64, 32);
		PartBoxPA.field_78809_i = true;
		PartBoxPB = new ModelRenderer(this, 32, 13);
		PartBoxPB.func_78789_a(0F, 0F, 0F, 3, 3, 10);
		PartBoxPB.func_78793_a(5F, 8F, -5F);
		PartBoxPB.func_78787_b(64, 32);
		PartBoxPB.field_78809_i = true;
		PartBoxPC = new ModelRenderer(this, 32, 13);
		PartBoxPC.func_78789_a(0F, 0F, 0F, 3, 3, 10);
		PartBoxPC.func_78793_a(-8F, 21F, -5F);
		PartBoxPC.func_78787_b(64, 32);
		PartBoxPC.field_78809_i = true;
		PartBoxPD = new ModelRenderer(this, 38, 13);
		PartBoxPD.func_78789_a(0F, 0F, 0F, 3, 3, 10);
		PartBoxPD.func_78793_a(5F, 21F, -5F);
		PartBoxPD.func_78787_b(64, 32);
		PartBoxPD.field_78809_i = true;
	}

	/**
	 * Every part is drawn with the same scale, so the 8 to 24 frame scales as one.
	 */
	public void renderAll(float scale)
	{
		// Parts are drawn in field order. With no display list they are drawn fresh each call, so
		// a change to a part's fields shows on the next call.
		this.PadBoxVA.func_78785_a(scale);
		this.MainBox.func_78785_a(scale);
		this.PadBoxVB.func_78785_a(scale);
		this.PadBoxVC.func_78785_a(scale);
		this.PadBoxVD.func_78785_a(scale);
		this.PadBoxHA.func_78785_a(scale);
		this.PadBoxHB.func_78785_a(scale);
		this.PadBoxHC.func_78785_a(scale);
		this.PadBoxHD.func_78785_a(scale);
		this.PartBoxPA.func_78785_a(scale);
		this.PartBoxPB.func_78785_a(scale);
		this.PartBoxPC.func_78785_a(scale);
		this.PartBoxPD.func_78785_a(scale);
	}
}
