/*
 * Builds a frame-shaped block model from nine parts in its constructor and draws them through one
 * OpenGL display list. Every part is a ModelRendererWithoutCompile, whose override sends its boxes
 * straight through the Tessellator. The first renderAll call therefore records all nine parts into
 * a single list, and every later call only replays that list. The constructor passes zero angles
 * for every part.
 */
package jp.mc.ancientred.jointblock.model;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GLAllocation;

import org.lwjgl.opengl.GL11;

public class ModelJointScaler extends ModelBase
{
	ModelRendererWithoutCompile Shape1d;
	ModelRendererWithoutCompile Shape1a;
	ModelRendererWithoutCompile Shape1b;
	ModelRendererWithoutCompile Shape1c;
	ModelRendererWithoutCompile Bottom;
	ModelRendererWithoutCompile TopR;
	ModelRendererWithoutCompile TopF;
	ModelRendererWithoutCompile TopL;
	ModelRendererWithoutCompile TolR;
	private boolean compiledA = false;
	private int displayListA;
	private boolean compiledB = false;
	private int displayListB;

	public ModelJointScaler() {
		// The texture is 64 wide and 32 tall, and each part passes the same 64, 32 to
		// func_78787_b.
		field_78090_t = 64;
		field_78089_u = 32;

		// The four 3×10×3 posts sit at x and z of −8 or 5, so each spans −8..−5 or 5..8 and stands
		// in one corner of the 16-wide footprint, from y 11 to 21.
		Shape1d = new ModelRendererWithoutCompile(this, 0, 0);
		Shape1d.func_78789_a(0F, 0F, 0F, 3, 10, 3);
		Shape1d.func_78793_a(5F, 11F, 5F);
		Shape1d.func_78787_b(64, 32);
		Shape1d.field_78809_i = true;
		this.setRotation(Shape1d, 0F, 0F, 0F);

		Shape1a = new ModelRendererWithoutCompile(this, 0, 0);
		Shape1a.func_78789_a(0F, 0F, 0F, 3, 10, 3);
		Shape1a.func_78793_a(5F, 11F, -8F);
		Shape1a.func_78787_b(64, 32);
		Shape1a.field_78809_i = true;
		this.setRotation(Shape1a, 0F, 0F, 0F);

		Shape1b = new ModelRendererWithoutCompile(this, 0, 0);
		Shape1b.func_78789_a(0F, 0F, 0F, 3, 10, 3);
		Shape1b.func_78793_a(-8F, 11F, -8F);
		Shape1b.func_78787_b(64, 32);
		Shape1b.field_78809_i = true;
		this.setRotation(Shape1b, 0F, 0F, 0F);

		Shape1c = new ModelRendererWithoutCompile(this, 0, 0);
		Shape1c.func_78789_a(0F, 0F, 0F, 3, 10, 3);
		Shape1c.func_78793_a(-8F, 11F, 5F);
		Shape1c.func_78787_b(64, 32);
		Shape1c.field_78809_i = true;
		this.setRotation(Shape1c, 0F, 0F, 0F);

		// The bottom is a 16×3×16 slab at y 21, so it fills y 21..24 under the posts.
		Bottom = new ModelRendererWithoutCompile(this, 0, 0);
		Bottom.func_78789_a(0F, 0F, 0F, 16, 3, 16);
		Bottom.func_78793_a(-8F, 21F, -8F);
		Bottom.func_78787_b(64, 32);
		Bottom.field_78809_i = true;
		this.setRotation(Bottom, 0F, 0F, 0F);

		// The top rails lie at y 8..11. TopR and TopF run along x from −5 to 5 at z 5 and −8,
		// using texture offset (0,19). TopL and TolR run along z from −5 to 5 at x −8 and 5, using
		// (38,19).
		TopR = new ModelRendererWithoutCompile(this, 0, 19);
		TopR.func_78789_a(0F, 0F, 0F, 10, 3, 3);
		TopR.func_78793_a(-5F, 8F, 5F);
		TopR.func_78787_b(64, 32);
		TopR.field_78809_i = true;
		this.setRotation(TopR, 0F, 0F, 0F);
		
		
		TopF = new ModelRendererWithoutCompile(this, 0, 19);
		TopF.func_78789_a(0F, 0F, 0F, 10, 3, 3);
		TopF.func_78793_a(-5F, 8F, -8F);
		TopF.func_78787_b(64, 32);
		TopF.field_78809_i = true;
		this.setRotation(TopF, 0F, 0F, 0F);
		
		TopL = new ModelRendererWithoutCompile(this, 38, 19);
		TopL.func_78789_a(0F, 0F, 0F, 3, 3, 10);
		TopL.func_78793_a(-8F, 8F, -5F);
		TopL.func_78787_b(64, 32);
		TopL.field_78809_i = true;
		this.setRotation(TopL, 0F, 0F, 0F);
		TolR = new ModelRendererWithoutCompile(this, 38, 19);
		TolR.func_78789_a(0F, 0F, 0F, 3, 3, 10);
		TolR.func_78793_a(5F, 8F, -5F);
		TolR.func_78787_b(64, 32);
		TolR.field_78809_i = true;
		this.setRotation(TolR, 0F, 0F, 0F);
	}

	/**
	 * The scale passed on the first call is baked into the list, so a later call with another
	 * scale replays the first one unchanged. compiledA keeps compilation to once per instance.
	 * GL_COMPILE only records the parts, so even the first call draws through glCallList below.
	 */
	public void renderAll(float scale){
		if(!this.compiledA){
			this.displayListA = GLAllocation.func_74526_a(1);
			GL11.glNewList(this.displayListA, GL11.GL_COMPILE);

			this.Shape1d.func_78785_a(scale);
			this.Shape1a.func_78785_a(scale);
			this.Shape1b.func_78785_a(scale);
			this.Shape1c.func_78785_a(scale);
			this.Bottom.func_78785_a(scale);
			this.TopR.func_78785_a(scale);
			this.TopF.func_78785_a(scale);
			this.TopL.func_78785_a(scale);
			this.TolR.func_78785_a(scale);
			GL11.glEndList();
			this.compiledA = true;
		}
		GL11.glCallList(this.displayListA);
	}

	/**
	 * Writes the three angle fields that ModelRendererWithoutCompile reads as X, Y and Z rotations
	 * in radians. Every part here passes zeros, which sends each part down the override's
	 * no-rotation path.
	 */
	private void setRotation(ModelRenderer model, float x, float y, float z)
	{
		model.field_78795_f = x;
		model.field_78796_g = y;
		model.field_78808_h = z;
	}

}
