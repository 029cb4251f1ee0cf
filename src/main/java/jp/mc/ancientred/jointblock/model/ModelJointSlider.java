/*
 * Builds a slider block model from eight parts and draws them through one display list that is
 * compiled on the first renderAll call. The parts are ModelRendererWithoutCompile, so their boxes
 * are recorded directly into that list. Later calls replay the list, so the first call's scale
 * stays in effect. The texture is 64 by 64, which leaves room for the texture offsets at rows 45
 * and 48.
 */
package jp.mc.ancientred.jointblock.model;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GLAllocation;

import org.lwjgl.opengl.GL11;

public class ModelJointSlider extends ModelBase
{
	ModelRendererWithoutCompile Bar1a;
	ModelRendererWithoutCompile Bar1c;
	ModelRendererWithoutCompile Bar1d;
	ModelRendererWithoutCompile Bar1b;
	ModelRendererWithoutCompile Center;
	ModelRendererWithoutCompile Top;
	ModelRendererWithoutCompile Sidea;
	ModelRendererWithoutCompile Sideb;
	private boolean compiledA = false;
	private int displayListA;
	private boolean compiledB = false;
	private int displayListB;

	public ModelJointSlider() {
		field_78090_t = 64;
		field_78089_u = 64;

		// Bar1a and Bar1b are turned 1.570796 rad (90°) about Y, so their 16-long side runs along
		// x instead of z. That nonzero angle sends them through the override's glPushMatrix path.
		Bar1a = new ModelRendererWithoutCompile(this, 0, 0);
		Bar1a.func_78789_a(0F, 0F, 0F, 2, 3, 16);
		Bar1a.func_78793_a(-8F, 21F, 3F);
		Bar1a.func_78787_b(64, 64);
		Bar1a.field_78809_i = true;
		this.setRotation(Bar1a, 0F, 1.570796F, 0F);

		// Bar1c and Bar1d stay unturned and run along z at x 1 and −3, crossing the turned bars in
		// the bottom layer at y 21..24.
		Bar1c = new ModelRendererWithoutCompile(this, 0, 0);
		Bar1c.func_78789_a(0F, 0F, 0F, 2, 3, 16);
		Bar1c.func_78793_a(1F, 21F, -8F);
		Bar1c.func_78787_b(64, 64);
		Bar1c.field_78809_i = true;
		this.setRotation(Bar1c, 0F, 0F, 0F);

		Bar1d = new ModelRendererWithoutCompile(this, 0, 0);
		Bar1d.func_78789_a(0F, 0F, 0F, 2, 3, 16);
		Bar1d.func_78793_a(-3F, 21F, -8F);
		Bar1d.func_78787_b(64, 64);
		Bar1d.field_78809_i = true;
		this.setRotation(Bar1d, 0F, 0F, 0F);

		Bar1b = new ModelRendererWithoutCompile(this, 0, 0);
		Bar1b.func_78789_a(0F, 0F, 0F, 2, 3, 16);
		Bar1b.func_78793_a(-8F, 21F, -1F);
		Bar1b.func_78787_b(64, 64);
		Bar1b.field_78809_i = true;
		this.setRotation(Bar1b, 0F, 1.570796F, 0F);

		// Center is a 16×10×16 body filling y 11..21, between the bar layer and the top layer.
		Center = new ModelRendererWithoutCompile(this, 0, 19);
		Center.func_78789_a(0F, 0F, 0F, 16, 10, 16);
		Center.func_78793_a(-8F, 11F, -8F);
		Center.func_78787_b(64, 64);
		Center.field_78809_i = true;
		this.setRotation(Center, 0F, 0F, 0F);

		// The top layer sits at y 8..11. It is a 10×3×16 plate across x −5..5, flanked by Sidea
		// and Sideb, which are 3×3×10 pieces at x 5 and −8 spanning z −5..5.
		Top = new ModelRendererWithoutCompile(this, 0, 45);
		Top.func_78789_a(0F, 0F, 0F, 10, 3, 16);
		Top.func_78793_a(-5F, 8F, -8F);
		Top.func_78787_b(64, 64);
		Top.field_78809_i = true;
		this.setRotation(Top, 0F, 0F, 0F);

		Sidea = new ModelRendererWithoutCompile(this, 38, 48);
		Sidea.func_78789_a(0F, 0F, 0F, 3, 3, 10);
		Sidea.func_78793_a(5F, 8F, -5F);
		Sidea.func_78787_b(64, 64);
		Sidea.field_78809_i = true;
		this.setRotation(Sidea, 0F, 0F, 0F);

		Sideb = new ModelRendererWithoutCompile(this, 38, 6);
		Sideb.func_78789_a(0F, 0F, 0F, 3, 3, 10);
		Sideb.func_78793_a(-8F, 8F, -5F);
		Sideb.func_78787_b(64, 64);
		Sideb.field_78809_i = true;
		this.setRotation(Sideb, 0F, 0F, 0F);
	}

	/**
	 * The first call records all parts at its scale and sets compiledA. Every call, the first one
	 * included, draws by glCallList.
	 */
	public void renderAll(float scale){
		if(!this.compiledA){
			this.displayListA = GLAllocation.func_74526_a(1);
			GL11.glNewList(this.displayListA, GL11.GL_COMPILE);

			this.Bar1a.func_78785_a(scale);
			this.Bar1c.func_78785_a(scale);
			this.Bar1d.func_78785_a(scale);
			this.Bar1b.func_78785_a(scale);
			this.Center.func_78785_a(scale);
			this.Top.func_78785_a(scale);
			this.Sidea.func_78785_a(scale);
			this.Sideb.func_78785_a(scale);

			GL11.glEndList();
			this.compiledA = true;
		}
		GL11.glCallList(this.displayListA);
	}

	/**
	 * Stores the angles in radians, as the override's 180/π conversion shows; 1.570796 becomes 90°
	 * there.
	 */
	private void setRotation(ModelRenderer model, float x, float y, float z)
	{
		model.field_78795_f = x;
		model.field_78796_g = y;
		model.field_78808_h = z;
	}

}
