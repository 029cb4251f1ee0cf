/*
 * A button that draws the shared button texture tinted red: both background halves go through the
 * Tessellator with vertex color (1.0, 0.4, 0.4). The draw override computes the hover flag, lets
 * func_146114_a turn it into a texture row, draws a left and a right half of the background, and
 * then picks the label color. Label color priority is packedFGColour if nonzero, then a fixed
 * color when field_146124_l is false, then another when hovered, else the default.
 */
package jp.mc.ancientred.jointblock.gui.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

public class GuiButtonRed extends GuiButton {

	public GuiButtonRed(int id, int xPos, int yPos, int width, int height, String str) {
		super(id, xPos, yPos, width, height, str);
	}

	    @Override
	    public void func_146112_a(Minecraft mc, int mouseX, int mouseY)
	    {
	        if (this.field_146125_m)
	        {
	            FontRenderer fontrenderer = mc.field_71466_p;
	            mc.func_110434_K().func_110577_a(field_146122_a);
	            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	            // Half-open hit box: with field_146128_h = 10 and width 100, mouseX 10 through 109
	            // counts as over, 110 does not.
	            this.field_146123_n = mouseX >= this.field_146128_h && mouseY >= this.field_146129_i && mouseX < this.field_146128_h + this.field_146120_f && mouseY < this.field_146129_i + this.field_146121_g;
	            // k selects the texture row through 46 + k * 20, so k = 1 reads from row 66.
	            int k = this.func_146114_a(this.field_146123_n);
	            GL11.glEnable(GL11.GL_BLEND);
	            OpenGlHelper.func_148821_a(770, 771, 1, 0);
	            GL11.glBlendFunc(770, 771);
    		// The two halves meet at width/2. The right half samples from 200 - width/2, so its
    		// texture ends at column 200: with width 120 the left half uses columns 0–59 and the
    		// right half uses columns 140–199.
    		drawTexturedModalRectReddish(this.field_146128_h, this.field_146129_i, 0, 46 + k * 20, this.field_146120_f / 2, this.field_146121_g);
    		drawTexturedModalRectReddish(this.field_146128_h + this.field_146120_f / 2, this.field_146129_i, 200 - this.field_146120_f / 2, 46 + k * 20, this.field_146120_f / 2, this.field_146121_g);
	            this.func_146119_b(mc, mouseX, mouseY);
	            int l = 14737632;

	            // packedFGColour wins over the disabled and hover colors whenever it is nonzero.
	            if (packedFGColour != 0)
	            {
	                l = packedFGColour;
	            }
	            else if (!this.field_146124_l)
	            {
	                l = 10526880;
	            }
	            else if (this.field_146123_n)
	            {
	                l = 16777120;
	            }

	            func_73732_a(fontrenderer, this.field_146126_j, this.field_146128_h + this.field_146120_f / 2, this.field_146129_i + (this.field_146121_g - 8) / 2, l);
	        }
	    }
	

	/**
	 * Emits one quad in the order bottom-left, bottom-right, top-right, top-left at depth
	 * field_73735_i. Texel coordinates are scaled by 1/256, so u = 200 becomes 0.78125.
	 */
	public void drawTexturedModalRectReddish(int x, int y, int u, int v, int width, int height) {
		float uScale = 0.00390625F;
		float vScale = 0.00390625F;
		Tessellator tessellator = Tessellator.field_78398_a;
		tessellator.func_78382_b();
		// Set before any vertex so that all four vertices carry the red tint that multiplies the
		// texture.
		tessellator.func_78369_a(1.0F, 0.4F, 0.4F, 1.0F);
		tessellator.func_78374_a((double) (x + 0), (double) (y + height), (double) this.field_73735_i, (double) ((float) (u + 0) * uScale), (double) ((float) (v + height) * vScale));
		tessellator.func_78374_a((double) (x + width), (double) (y + height), (double) this.field_73735_i, (double) ((float) (u + width) * uScale), (double) ((float) (v + height) * vScale));
		tessellator.func_78374_a((double) (x + width), (double) (y + 0), (double) this.field_73735_i, (double) ((float) (u + width) * uScale), (double) ((float) (v + 0) * vScale));
		tessellator.func_78374_a((double) (x + 0), (double) (y + 0), (double) this.field_73735_i, (double) ((float) (u + 0) * uScale), (double) ((float) (v + 0) * vScale));
		tessellator.func_78381_a();
	}

}
