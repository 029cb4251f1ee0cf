/*
 * A 60x60 picking square for the hue set through setHue. Across, the color blends from white on
 * the left toward the hue on the right; down, it fades toward black. Pressing inside starts a
 * drag, and each draw call runs func_146119_b, which clamps the mouse and calls updateTarget.
 * updateTarget writes the channels as decimal text into three GuiTextFields and notifies the
 * palette. setTargetTextField must be called before any press or setHue, because updateTarget
 * writes to those fields without a null check.
 */
package jp.mc.ancientred.jointblock.gui.widget;

import java.lang.ref.WeakReference;

import jp.mc.ancientred.jointblock.gui.GuiJointPalette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GuiColorChooser extends GuiButton{

	/**
	 * These redeclare the superclass fields of the same names. Code in this class reads these
	 * copies, while inherited GuiButton code reads its own.
	 */
	public int field_146120_f;
	public int field_146121_g;
	public int field_146128_h;
	public int field_146129_i;
	public int field_146127_k;
	public boolean field_146124_l;
	public boolean field_146125_m;

    protected boolean mouseOver;
    private boolean dragging;
    
    /**
     * The color the square blends toward on its right edge. It starts as pure red.
     */
    private int hueR, hueG, hueB;

    private GuiTextField setTargetRed;
	private GuiTextField setTargetGreen;
	private GuiTextField setTargetBlue;

	/**
	 * Crosshair position in screen coordinates. It starts at the top-left corner, where the color
	 * is white.
	 */
	private int nowPointX;
	private int nowPointY;
	private WeakReference<GuiJointPalette> parentWeak;

	public GuiColorChooser(int id, int xPos, int yPos, GuiJointPalette parent) {
		// The superclass gets zeros and a null label; this class's own field copies are set just
		// below.
		super(0, 0, 0, null);
		this.field_146120_f = 60;
		this.field_146121_g = 60;
		this.field_146124_l = true;
		this.field_146125_m = true;

		this.field_146127_k = id;
		this.field_146128_h = xPos;
		this.field_146129_i = yPos;
		parentWeak = new WeakReference<GuiJointPalette>(parent);

		this.nowPointX = xPos;
		this.nowPointY = yPos;
		this.hueR = 255;
		this.hueG = 0;
		this.hueB = 0;
	}

	public void setTargetTextField(GuiTextField colorTextFieldRed, GuiTextField colorTextFieldGreen, GuiTextField colorTextFieldBlue) {
		this.setTargetRed = colorTextFieldRed;
		this.setTargetGreen = colorTextFieldGreen;
		this.setTargetBlue = colorTextFieldBlue;
	}

	public void setHue(int r, int g, int b) {
		this.hueR = r;
		this.hueG = g;
		this.hueB = b;
		// Recomputes at the current crosshair, so the text fields follow a hue change without the
		// point moving.
		updateTarget(this.nowPointX,this.nowPointY);
	}
	
	    @Override
	    public void func_146112_a(Minecraft mc, int mouseX, int mouseY)
	    {
	        if (this.field_146125_m)
	        {
	        	
	        	GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	            this.mouseOver = isMousePointInArea(mouseX, mouseY);
	        	this.func_146114_a(this.mouseOver);
	            
	            // Drag tracking happens here, once per frame, before painting.
	            this.func_146119_b(mc, mouseX, mouseY);

	            for(int x = 0; x<field_146120_f; x++){
	            	// Example with hue (255,0,0), x = 30, y = 30: rateX 0.5 gives (255,127,127),
	            	// and rateY 0.5 then gives (127,63,63).
	            	float rateX = 1f -(float)x/field_146120_f;
	            	int rx = hueR+(int) ((255-hueR)*rateX);
	            	int gx = hueG+(int) ((255-hueG)*rateX);
	            	int bx = hueB+(int) ((255-hueB)*rateX);
		            for(int y = 0; y<field_146121_g; y++){
		            	float rateY = (float)y/field_146121_g;
		            	int r = (int) ((rx) * (1-rateY));
		            	int g = (int) ((gx) * (1-rateY));
		            	int b = (int) ((bx) * (1-rateY));
		            	int posX = field_146128_h+x;
		            	int posY = field_146129_i+y;
		            	// One 1x1 rect per pixel, 3600 per frame at 60x60.
		            	this.func_73734_a(posX, posY, posX+1, posY+1, 0xff000000 | (r<<16) | (g<<8) | b);
		            	if(posX == nowPointX && posY == nowPointY){
		            	}
		            }
	            }

            	// Repeats updateTarget's formula at the crosshair to get the color under it.
            	float rateX = 1f -(float)(nowPointX-field_146128_h)/field_146120_f;
            	int rx = hueR+(int) ((255-hueR)*rateX);
            	int gx = hueG+(int) ((255-hueG)*rateX);
            	int bx = hueB+(int) ((255-hueB)*rateX);
            	float rateY = (float)(nowPointY-field_146129_i)/field_146121_g;
            	int r = (int) ((rx) * (1-rateY));
            	int g = (int) ((gx) * (1-rateY));
            	int b = (int) ((bx) * (1-rateY));
            	
            	// crosshair in the inverted color, pushed brighter when too close to the picked color
            	int rRev = 255-r;
            	int gRev = 255-g;
            	int bRev = 255-b;
            	// diff sums |255 - 2c| over the channels, so it is small when every channel is
            	// near 128. For 128 everywhere, rev is 127 and diff is 3, so each channel is
            	// raised by 43 to 170.
            	int diff = Math.abs(rRev-r)+Math.abs(gRev-g)+Math.abs(bRev-b);
            	if(diff < 40){
            		rRev += 40+diff;
            		gRev += 40+diff;
            		bRev += 40+diff;
            		if(rRev>255){rRev=255;}
            		if(gRev>255){gRev=255;}
            		if(bRev>255){bRev=255;}
            	}
            	int crossHairColor = 0xff000000 | (rRev<<16) | (gRev<<8) | bRev; 
            	// A 3x1 bar and a 1x3 bar, both centered on the point, form a plus sign.
            	this.func_73734_a(nowPointX-1, nowPointY, nowPointX+2, nowPointY+1, crossHairColor);
            	this.func_73734_a(nowPointX, nowPointY-1, nowPointX+1, nowPointY+2, crossHairColor);
            	
	        }
	    }

	    /**
	     * Fired when the mouse button is dragged. Equivalent of MouseListener.mouseDragged(MouseEvent e).
	     */
	    @Override
	    protected void func_146119_b(Minecraft mc, int mouseX, int mouseY)
	    {
	        if (this.field_146125_m)
	        {
	            if (this.dragging)
	            {
	            	// The upper clamps include x + width and y + height, so dragging past the
	            	// edges reaches rateX 0 (pure hue) and rateY 1 (black).
	            	if (mouseX < this.field_146128_h)
	            	{
	            		mouseX = this.field_146128_h;
	            	}
	            	if (mouseY < this.field_146129_i)
	            	{
	            		mouseY = this.field_146129_i;
	            	}
	            	if (mouseX > this.field_146128_h + this.field_146120_f)
	            	{
	            		mouseX = this.field_146128_h + this.field_146120_f;
	            	}
	            	if (mouseY > this.field_146129_i + this.field_146121_g)
	            	{
	            		mouseY = this.field_146129_i + this.field_146121_g;
	            	}
	            	this.updateTarget(mouseX, mouseY);
	            }
	        }
	    }

			
	    /**
	     * Fired when the mouse button is released. Equivalent of MouseListener.mouseReleased(MouseEvent e).
	     */
	    @Override
	    public void func_146118_a(int mouseX, int mouseY)
	    {
	        // Ends the drag wherever the mouse is released.
	        this.dragging = false;
	    }

		@Override
		public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY)
	    {
	        // Only a press inside the half-open area starts a drag. The color is updated at once,
	        // not on the next frame.
	        if (this.field_146125_m && isMousePointInArea(mouseX, mouseY))
	        {
				this.dragging = true;
	            this.updateTarget(mouseX,mouseY);
	            return true;
	        }
			return false;
	    }

		/**
		 * Same formula as in drawing, applied to the given point. The palette is notified before
		 * the crosshair moves.
		 */
		private void updateTarget(int mouseX, int mouseY) {
	    	int x = (mouseX-field_146128_h);
	    	int y = (mouseY-field_146129_i);
        	float rateX = 1f -((float)x)/field_146120_f;
        	int rx = hueR+(int) ((255-hueR)*rateX);
        	int gx = hueG+(int) ((255-hueG)*rateX);
        	int bx = hueB+(int) ((255-hueB)*rateX);
        	float rateY = ((float)y)/field_146121_g;
        	int r = (int) ((rx) * (1-rateY));
        	int g = (int) ((gx) * (1-rateY));
        	int b = (int) ((bx) * (1-rateY));
        	setTargetRed.func_146180_a(String.format("%1$d", r));
        	setTargetGreen.func_146180_a(String.format("%1$d", g));
        	setTargetBlue.func_146180_a(String.format("%1$d", b));
        	
        	GuiJointPalette parent = parentWeak.get();
        	if(parent != null){
        		// setColorToActive runs only after all three text fields hold the new values.
        		parent.setColorToActive();
        	}
        	
        	nowPointX = mouseX;
        	nowPointY = mouseY;
		}


		private boolean isMousePointInArea(int x,int y){
			return (x >= this.field_146128_h && y >= this.field_146129_i && x < this.field_146128_h + this.field_146120_f && y < this.field_146129_i + this.field_146121_g);
		}

	    /**
	     * Plays the button press sound.
	     */
		@Override
		public void func_146113_a(SoundHandler h)
	    {
	        h.func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1.0F));
	    }
	    
		/**
		 * Returns this class's width copy, which is 60.
		 */
		public int func_146117_b()
	    {
	        return this.field_146120_f;
	    }

		public int func_154310_c()
	    {
	        return this.field_146121_g;
	    }

}
