/*
 * Builds a block model on a 64x32 texture sheet from thirteen axis-aligned boxes: a base plate, a
 * second slab, four small studs, a post and an upright panel with a border. The constructor places
 * every box once with zero rotation. renderAll then draws all of them in a fixed order at the
 * scale the caller passes, so drawing keeps no state between frames.
 */
package jp.mc.ancientred.jointblock.model;

import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

public class ModelInterface extends ModelBase{

	ModelRenderer Bottom;
	ModelRenderer Ant1;
	ModelRenderer Ant2;
	ModelRenderer Ant3;
	ModelRenderer Ant4;
	ModelRenderer Pole1;
	ModelRenderer Pole2;
	ModelRenderer MonitorBase;
	ModelRenderer FrameSide1;
	ModelRenderer FrameSide2;
	ModelRenderer FrameTop;
	ModelRenderer FrameBot;
	ModelRenderer Shape1;

	public ModelInterface() {
		// Texture sheet size in pixels. Each part repeats 64x32 through func_78787_b, so the UV
		// offsets below all refer to the same sheet.
		field_78090_t = 64;
		field_78089_u = 32;

		// Coordinates are in model units with y growing downward. This plate spans x -5..5, y
		// 23..24 and z -5..5, so its underside sits at y 24.
		Bottom = new ModelRenderer(this, 0, 21);
		Bottom.func_78789_a(0F, 0F, 0F, 10, 1, 10);
		Bottom.func_78793_a(-5F, 23F, -5F);
		Bottom.func_78787_b(64, 32);
		Bottom.field_78809_i = true;
		setRotation(Bottom, 0F, 0F, 0F);
		// The four 1x1x1 studs share texture offset 0,13 with Shape1. They sit at y 21..22, on top
		// of Shape1 (y 22..23), with corners at 1 and -2 on x and z, forming a 4x4 square.
		Ant1 = new ModelRenderer(this, 0, 13);
		Ant1.func_78789_a(0F, 0F, 0F, 1, 1, 1);
		Ant1.func_78793_a(1F, 21F, 1F);
		Ant1.func_78787_b(64, 32);
		Ant1.field_78809_i = true;
		setRotation(Ant1, 0F, 0F, 0F);
		Ant2 = new ModelRenderer(this, 0, 13);
		Ant2.func_78789_a(0F, 0F, 0F, 1, 1, 1);
		Ant2.func_78793_a(1F, 21F, -2F);
		Ant2.func_78787_b(64, 32);
		Ant2.field_78809_i = true;
		setRotation(Ant2, 0F, 0F, 0F);
		Ant3 = new ModelRenderer(this, 0, 13);
		Ant3.func_78789_a(0F, 0F, 0F, 1, 1, 1);
		Ant3.func_78793_a(-2F, 21F, -2F);
		Ant3.func_78787_b(64, 32);
		Ant3.field_78809_i = true;
		setRotation(Ant3, 0F, 0F, 0F);
		Ant4 = new ModelRenderer(this, 0, 13);
		Ant4.func_78789_a(0F, 0F, 0F, 1, 1, 1);
		Ant4.func_78793_a(-2F, 21F, 1F);
		Ant4.func_78787_b(64, 32);
		Ant4.field_78809_i = true;
		setRotation(Ant4, 0F, 0F, 0F);
		Pole1 = new ModelRenderer(this, 30, 0);
		Pole1.func_78789_a(0F, 0F, 0F, 2, 2, 4);
		Pole1.func_78793_a(-1F, 25F, -1F);
		Pole1.func_78787_b(64, 32);
		Pole1.field_78809_i = true;
		setRotation(Pole1, 0F, 0F, 0F);
		// Spans x -2..2 and y 20..22, resting on Shape1 and carrying MonitorBase directly above it
		// at y 15..20.
		Pole2 = new ModelRenderer(this, 27, 13);
		Pole2.func_78789_a(0F, 0F, 0F, 4, 2, 2);
		Pole2.func_78793_a(-2F, 20F, -1F);
		Pole2.func_78787_b(64, 32);
		Pole2.field_78809_i = true;
		setRotation(Pole2, 0F, 0F, 0F);
		MonitorBase = new ModelRenderer(this, 30, 24);
		MonitorBase.func_78789_a(0F, 0F, 0F, 8, 5, 2);
		MonitorBase.func_78793_a(-4F, 15F, -1F);
		MonitorBase.func_78787_b(64, 32);
		MonitorBase.field_78809_i = true;
		setRotation(MonitorBase, 0F, 0F, 0F);
		// The border pieces sit at z -2..-1, one unit in front of MonitorBase (z -1..1). The sides
		// at x 3..4 and -4..-3 flank FrameTop and FrameBot (x -3..3), outlining an 8-wide by
		// 5-high border.
		FrameSide1 = new ModelRenderer(this, 0, 21);
		FrameSide1.func_78789_a(0F, 0F, 0F, 1, 5, 1);
		FrameSide1.func_78793_a(3F, 15F, -2F);
		FrameSide1.func_78787_b(64, 32);
		FrameSide1.field_78809_i = true;
		setRotation(FrameSide1, 0F, 0F, 0F);
		FrameSide2 = new ModelRenderer(this, 0, 21);
		FrameSide2.func_78789_a(0F, 0F, 0F, 1, 5, 1);
		FrameSide2.func_78793_a(-4F, 15F, -2F);
		FrameSide2.func_78787_b(64, 32);
		FrameSide2.field_78809_i = true;
		setRotation(FrameSide2, 0F, 0F, 0F);
		FrameTop = new ModelRenderer(this, 27, 18);
		FrameTop.func_78789_a(0F, 0F, 0F, 6, 1, 1);
		FrameTop.func_78793_a(-3F, 15F, -2F);
		FrameTop.func_78787_b(64, 32);
		FrameTop.field_78809_i = true;
		setRotation(FrameTop, 0F, 0F, 0F);
		FrameBot = new ModelRenderer(this, 27, 18);
		FrameBot.func_78789_a(0F, 0F, 0F, 6, 1, 1);
		FrameBot.func_78793_a(-3F, 19F, -2F);
		FrameBot.func_78787_b(64, 32);
		FrameBot.field_78809_i = true;
		setRotation(FrameBot, 0F, 0F, 0F);
		// Spans x -5..5 and z -2..5, lying between the studs' layer and Bottom.
		Shape1 = new ModelRenderer(this, 0, 13);
		Shape1.func_78789_a(0F, 0F, 0F, 10, 1, 7);
		Shape1.func_78793_a(-5F, 22F, -2F);
		Shape1.func_78787_b(64, 32);
		Shape1.field_78809_i = true;
		setRotation(Shape1, 0F, 0F, 0F);
	}

	/**
	 * f5 is the per-unit scale passed unchanged to every part's render call. With 1/16, sixteen
	 * model units equal one block.
	 */
	public void renderAll(float f5){
		Bottom.func_78785_a(f5);
		Ant1.func_78785_a(f5);
		Ant2.func_78785_a(f5);
		Ant3.func_78785_a(f5);
		Ant4.func_78785_a(f5);
		Pole1.func_78785_a(f5);
		Pole2.func_78785_a(f5);
		MonitorBase.func_78785_a(f5);
		FrameSide1.func_78785_a(f5);
		FrameSide2.func_78785_a(f5);
		FrameTop.func_78785_a(f5);
		FrameBot.func_78785_a(f5);
		Shape1.func_78785_a(f5);
	}

	public void setModelState(IJBJointParameterHolder field){

	}

	/**
	 * Stores the three rotation angles, in radians, applied about the part's rotation point. Every
	 * call here passes zeros, so parts render unrotated.
	 */
	private void setRotation(ModelRenderer model, float x, float y, float z)
	{
		model.field_78795_f = x;
		model.field_78796_g = y;
		model.field_78808_h = z;
	}

}
