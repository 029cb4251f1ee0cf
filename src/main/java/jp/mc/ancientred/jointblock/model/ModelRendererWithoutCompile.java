/*
 * Replaces ModelRenderer's drawing method with one that sends each box straight through the
 * Tessellator on every call. Because nothing is compiled here, the geometry can be captured by an
 * enclosing display list, as in ModelJointScaler and ModelJointSlider. It applies the part's
 * offsets, rotation point and angles around its own boxes and children, then restores the matrix
 * state it changed.
 */
package jp.mc.ancientred.jointblock.model;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

//renderer without compiling process.
@SideOnly(Side.CLIENT)
public class ModelRendererWithoutCompile extends ModelRenderer
{
	public ModelRendererWithoutCompile (ModelBase model) {
		super(model);
	}

	public ModelRendererWithoutCompile (ModelBase model, int textureOffsetX, int textureOffsetY) {
		super(model,textureOffsetX,textureOffsetY);
	}

	public ModelRendererWithoutCompile (ModelBase model, String name) {
		super(model, name);
	}

	@Override
	public void func_78785_a(float scale)
	{
		// A part draws only when field_78807_k is false and field_78806_j is true; otherwise
		// neither the part nor its children emit anything.
		if (!this.field_78807_k && this.field_78806_j)
		{
			// Offsets are applied unscaled, unlike the rotation point, and the matching negative
			// translate at the end undoes them.
			GL11.glTranslatef(this.field_82906_o, this.field_82908_p, this.field_82907_q);

			// With all three angles zero no matrix push is needed; the translation alone is
			// applied and then reversed.
			if (this.field_78795_f == 0.0F && this.field_78796_g == 0.0F && this.field_78808_h == 0.0F)
			{
				// When the rotation point is also zero, the boxes and children draw in the current
				// frame with no extra translation.
				if (this.field_78800_c == 0.0F && this.field_78797_d == 0.0F && this.field_78798_e == 0.0F)
				{
					this.doTheRender(scale);
					if (this.field_78805_m != null) {
						for (int i=0;i<this.field_78805_m.size();i++) {
							((ModelRenderer) this.field_78805_m.get(i)).func_78785_a(scale);
						}
					}
				}
				else
				{
					// The rotation point is scaled by scale, so 5 at 0.0625 gives 0.3125. It is
					// negated afterwards, so no push is needed.
					GL11.glTranslatef(this.field_78800_c * scale, this.field_78797_d * scale, this.field_78798_e * scale);
					this.doTheRender(scale);
					if (this.field_78805_m != null) {
						for (int i=0;i<this.field_78805_m.size();i++) {
							((ModelRenderer) this.field_78805_m.get(i)).func_78785_a(scale);
						}
					}
					GL11.glTranslatef(-this.field_78800_c * scale, -this.field_78797_d * scale, -this.field_78798_e * scale);
				}
			}
			else
			{
				// With any nonzero angle the matrix is pushed, so glPopMatrix discards the
				// translate and rotations instead of reversing them by hand. Angles are converted
				// from radians to degrees and applied Z, then Y, then X; 1.570796 about Y gives
				// 90°.
				GL11.glPushMatrix();
				GL11.glTranslatef(this.field_78800_c * scale, this.field_78797_d * scale, this.field_78798_e * scale);
				if (this.field_78808_h != 0.0F)
				{
					GL11.glRotatef(this.field_78808_h * (180F / (float)Math.PI), 0.0F, 0.0F, 1.0F);
				}
				if (this.field_78796_g != 0.0F)
				{
					GL11.glRotatef(this.field_78796_g * (180F / (float)Math.PI), 0.0F, 1.0F, 0.0F);
				}
				if (this.field_78795_f != 0.0F)
				{
					GL11.glRotatef(this.field_78795_f * (180F / (float)Math.PI), 1.0F, 0.0F, 0.0F);
				}
				this.doTheRender(scale);
				// Children draw inside this part's transform, so they inherit its rotation point
				// and rotation.
				if (this.field_78805_m != null) {
					for (int i=0;i<this.field_78805_m.size();i++) {
						((ModelRenderer) this.field_78805_m.get(i)).func_78785_a(scale);
					}
				}
				GL11.glPopMatrix();
			}

			GL11.glTranslatef(-this.field_82906_o, -this.field_82908_p, -this.field_82907_q);
		}
	}

	/**
	 * Casts each entry of field_78804_l to ModelBox and draws it with the shared static
	 * Tessellator.field_78398_a at the given scale. An empty list draws nothing.
	 */
	private void doTheRender(float scale){
		Tessellator tessellator = Tessellator.field_78398_a;

		for (int i = 0; i < this.field_78804_l.size(); ++i)
		{
			((ModelBox)this.field_78804_l.get(i)).func_78245_a(tessellator, scale);
		}
	}
}
