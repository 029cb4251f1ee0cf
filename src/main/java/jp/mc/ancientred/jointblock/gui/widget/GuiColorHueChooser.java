/*
 * A vertical hue strip, 10 pixels wide with one pixel row per hueList entry, that drives a
 * GuiColorChooser. The static block builds hueList as six ten-step ramps: red to yellow, yellow to
 * green, green to cyan, cyan to blue, blue to magenta, and magenta back to red. That makes 60
 * entries and a 60-pixel-tall strip. A press inside starts a drag; each draw clamps the mouse,
 * moves the cursor, and passes the row's color, scaled to 0–255, to setHue. setTargetColoerChooser
 * must be called before any press.
 */
package jp.mc.ancientred.jointblock.gui.widget;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GuiColorHueChooser extends GuiButton{

	private static final int WIDTH = 10;
	/**
	 * Pixel rows per hue entry. The height is hueList.length times this.
	 */
	private static final int PIXELROWHIGHT = 1;

	public int field_146120_f;
	public int field_146121_g;
	public int field_146128_h;
	public int field_146129_i;
	public int field_146127_k;
	public boolean field_146124_l;
	public boolean field_146125_m;

    protected boolean mouseOver;
    private boolean dragging;
    
    private int nowPointY;

    private GuiColorChooser setTarget;

	public GuiColorHueChooser(int id, int xPos, int yPos) {
		// The label is null. The size and position are set on this class's own field copies.
		super(id, xPos, yPos, null);
		this.field_146120_f = WIDTH;
		this.field_146121_g = hueList.length*PIXELROWHIGHT;
		this.field_146124_l = true;
		this.field_146125_m = true;

		this.field_146127_k = id;
		this.field_146128_h = xPos;
		this.field_146129_i = yPos;

		this.nowPointY = yPos;
	}

	
	    @Override
	    public void func_146112_a(Minecraft mc, int mouseX, int mouseY)
	    {
	        if (this.field_146125_m)
	        {
	        	
	        	GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	            this.mouseOver = isMousePointInArea(mouseX, mouseY);
	        	this.func_146114_a(this.mouseOver);
	            
	            this.func_146119_b(mc, mouseX, mouseY);

        		int x = this.field_146128_h;
	            for(int i = 0; i< hueList.length; i++){
	            	// Fractions are truncated when scaled: 0.9 becomes 229.
	            	int r = (int) (255*hueList[i][0]);
		            int g = (int) (255*hueList[i][1]);
		            int b = (int) (255*hueList[i][2]);
	            	int posY = field_146129_i+i*PIXELROWHIGHT;
	            	this.func_73734_a(x,posY, x+WIDTH, posY+PIXELROWHIGHT, 0xff000000 | (r<<16) | (g<<8) | b);
	            }
	            
	        	// The cursor is a small arrow to the right of the strip: single pixels one row
	        	// above and below nowPointY, and a 5-pixel bar on the row itself.
	        	int cursorColor = 0xff404040;
	        	this.func_73734_a(x+WIDTH+2, nowPointY-1, x+WIDTH+3, nowPointY-1+1, cursorColor);
	        	this.func_73734_a(x+WIDTH+1, nowPointY+0, x+WIDTH+6, nowPointY+0+1, cursorColor);
	        	this.func_73734_a(x+WIDTH+2, nowPointY+1, x+WIDTH+3, nowPointY+1+1, cursorColor);
	            
	        }
	    }

	    public void setTargetColoerChooser(GuiColorChooser colorChooser) {
	    	setTarget = colorChooser;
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
	            	// The inclusive upper clamp can give y + 60. In updateTarget that is index 60,
	            	// which is outside hueList, so the hue is left unchanged while the cursor
	            	// still moves.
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
	        this.dragging = false;
	    }

		@Override
		public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY)
	    {
	        if (this.field_146125_m && isMousePointInArea(mouseX, mouseY))
	        {
				this.dragging = true;
	            this.updateTarget(mouseX,mouseY);
	            return true;
	        }
			return false;
	    }

		private void updateTarget(int mouseX, int mouseY) {
			int inPointY = mouseY-field_146129_i;
			// Example: mouseY = y + 25 gives index 25, which is the cyan ramp's sixth entry (0, 1,
			// 0.5), passed on as (0, 255, 127).
			int hueIndex = inPointY/PIXELROWHIGHT;
			if(hueIndex>=0 && hueIndex <hueList.length){
		        int r = (int) (255*hueList[hueIndex][0]);
		        int g = (int) (255*hueList[hueIndex][1]);
		        int b = (int) (255*hueList[hueIndex][2]);
		        // setTarget must be non-null here.
		        setTarget.setHue(r,g,b);
			}
        	// The cursor follows the mouse even when no hue was applied.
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
	    
		public int func_146117_b()
	    {
	        return this.field_146120_f;
	    }

		public int func_154310_c()
	    {
	        return this.field_146121_g;
	    }

	  /**
	   * Declared before the static block, so its empty-array initializer runs first and is then
	   * replaced. toArray allocates a new 60-element array because this one is too small.
	   */
	  public static float[][] hueList = new float[0][];
  static {
    ArrayList<float[]> lstA = new ArrayList<float[]>();
    ArrayList<float[]> lstB = new ArrayList<float[]>();
    ArrayList<float[]> lstC = new ArrayList<float[]>();
    ArrayList<float[]> lstD = new ArrayList<float[]>();
    ArrayList<float[]> lstE = new ArrayList<float[]>();
    ArrayList<float[]> lstF = new ArrayList<float[]>();

    // six ramps around the color wheel, ten steps each
    for (int i = 0; i < 10; ++i){
      float _IAf = i / 10.0F;
      float _ISf = (10 - i) / 10.0F;
      lstA.add(new float[] { 1.0F, _IAf, 0.0F });
      lstB.add(new float[] { _ISf, 1.0F, 0.0F });
      lstC.add(new float[] { 0.0F, 1.0F, _IAf });
      lstD.add(new float[] { 0.0F, _ISf, 1.0F });
      lstE.add(new float[] { _IAf, 0.0F, 1.0F });
      lstF.add(new float[] { 1.0F, 0.0F, _ISf });
    }

    // The concatenation order fixes the strip's top-to-bottom sequence, starting from the
    // red-to-yellow ramp.
    lstA.addAll(lstB);
    lstA.addAll(lstC);
    lstA.addAll(lstD);
    lstA.addAll(lstE);
    lstA.addAll(lstF);
    hueList = (float[][])lstA.toArray(hueList);
  }
}
