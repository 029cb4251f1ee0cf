/*
 * A square swatch button bound to one paletteIndex of a GuiJointPalette's current page. Drawing
 * adds a frame that is wider and differently colored when the palette's activeIndex matches, fills
 * the square with the palette color, and centers the label 10 pixels above. A press that the
 * superclass accepts makes this button the palette's active one.
 */
package jp.mc.ancientred.jointblock.gui.widget;

import java.lang.ref.WeakReference;

import jp.mc.ancientred.jointblock.gui.GuiJointPalette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;

import org.lwjgl.opengl.GL11;

public class GuiColorButton extends GuiButton {

	public final int paletteIndex;
	/**
	 * Held weakly, so the button by itself does not keep the palette reachable. Both draw and
	 * press check for a cleared reference.
	 */
	private WeakReference<GuiJointPalette> parentWeak;

	public GuiColorButton(int id, int xPos, int yPos, int width, int height, String str, int pIndex, GuiJointPalette parent) {
		super(id, xPos, yPos, width, height, str);
		parentWeak = new WeakReference<GuiJointPalette>(parent);
		paletteIndex = pIndex;
	}

	    @Override
	    public void func_146112_a(Minecraft mc, int mouseX, int mouseY)
	    {
	        if (this.field_146125_m)
	        {
	        	GuiJointPalette parent = parentWeak.get();
	        	// Once the palette is gone, nothing is drawn for this frame.
	        	if(parent == null) return;
	        	
	            FontRenderer fontrenderer = mc.field_71466_p;
	            mc.func_110434_K().func_110577_a(field_146122_a);
	            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	            this.field_146123_n = mouseX >= this.field_146128_h && mouseY >= this.field_146129_i && mouseX < this.field_146128_h + this.field_146120_f && mouseY < this.field_146129_i + this.field_146121_g;
	            // highlight frame for the active palette entry
	            if(parent.activeIndex == paletteIndex){
	            	// Both axes use field_146120_f, so the swatch is square whatever height was
	            	// passed. With x = 10 and width 16, the frame spans 8–28 and the fill at 144
	            	// covers 10–26, leaving a 2-pixel border.
	            	this.func_73734_a(field_146128_h-2, field_146129_i-2,field_146128_h+field_146120_f+2,field_146129_i+field_146120_f+2, -16776961);
	    		}else{
	    			this.func_73734_a(field_146128_h-1, field_146129_i-1,field_146128_h+field_146120_f+1,field_146129_i+field_146120_f+1, -1);
	    		}
    			// OR-ing in 0xff000000 forces full alpha whatever the stored top byte is.
    			// paletteIndex must be a valid index into the current page's array.
    			this.func_73734_a(field_146128_h, field_146129_i, field_146128_h+field_146120_f, field_146129_i+field_146120_f, 0xff000000 | (parent.getCurrentPagePaletteData()[paletteIndex]));
	            this.func_146119_b(mc, mouseX, mouseY);
	            int l = 4210752;
	            func_73732_a(fontrenderer, this.field_146126_j, this.field_146128_h + this.field_146120_f / 2, this.field_146129_i - 10, l);
	        }
	    }

		@Override
		public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY)
	    {
	        // The palette is only told when the superclass accepts the press. A cleared palette
	        // still yields true.
	        if (super.func_146116_c(mc, mouseX, mouseY))
	        {
	        	GuiJointPalette parent = parentWeak.get();
	        	if(parent != null){
	        		parent.setActiveColorButton(this);
	        	}
	    		return true;
	        }
			return false;
	    }
		@Override
		public void func_73732_a(FontRenderer fr, String str, int x, int y, int color) {
	        // Centers on x by subtracting half the string width: a 20-pixel label at x = 50 starts
	        // at 40.
	        fr.func_78276_b(str, x - fr.func_78256_a(str) / 2, y, color);
			
		}

}
