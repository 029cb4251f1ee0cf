/*
 * Vertical slider that keeps its position as a fraction from 0 to 1 in sliderValue and maps it
 * linearly onto minValue..maxValue for reads and writes. Each draw sizes the knob from maxValue,
 * paints the track and then the knob. A press jumps the knob to the cursor and starts dragging,
 * each later draw while dragging follows the cursor, and func_146118_a ends the drag. Each
 * cursor-driven update is clamped by updateSlider.
 */
package jp.mc.ancientred.jointblock.gui.widget;

import cpw.mods.fml.client.config.GuiButtonExt;
import cpw.mods.fml.client.config.GuiUtils;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

/**
 * vertical slider minimum using guibutton.
 *
 */
public class GuiVerticalSlider extends GuiButtonExt {
    /**
     * Knob height in pixels; it is recomputed on every draw, so values set directly are
     * overwritten.
     */
    public int sliderButtonHight = 20;
    public double sliderValue = 1.0D;
    public boolean dragging = false;
    public double minValue = 0D;
    public double maxValue = 5D;
    private final static int SLIDERBTN_MIN_HIGHT = 10;


    public GuiVerticalSlider(int id, int xPos, int yPos, int width, int height, double minValue, double maxValue, double currentValue) {
        super(id, xPos, yPos, width, height, "");
        this.minValue = minValue;
        this.maxValue = maxValue;
        // Converts the current value to a fraction of the range: min 0, max 5 and current 2 give
        // 0.4. The result is not clamped here.
        sliderValue = (currentValue - minValue) / (maxValue - minValue);
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (field_146125_m) {
            // change slider size
            if (this.maxValue == 0D) {
                this.sliderButtonHight = field_146121_g;
            } else if((int) (field_146121_g / (maxValue + 1)) < SLIDERBTN_MIN_HIGHT ) {
                this.sliderButtonHight = SLIDERBTN_MIN_HIGHT;
            } else {
                this.sliderButtonHight = (int) (field_146121_g / (maxValue + 1));
            }


            field_146123_n = mouseX >= field_146128_h && mouseY >= field_146129_i && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
            // func_146114_a here returns 0, so the track always comes from the texture row at v
            // 46.
            int k = func_146114_a(field_146123_n);

            GuiUtils.drawContinuousTexturedBox(field_146122_a, field_146128_h, field_146129_i, 0, 46 + k * 20, field_146120_f, field_146121_g, 200, 20, 2, 3, 2, 2, field_73735_i);
            func_146119_b(mc, mouseX, mouseY);

            int color = 14737632;

            if (packedFGColour != 0) {
                color = packedFGColour;
            } else
                if (!this.field_146124_l) {
                    color = 10526880;
                } else
                    if (field_146123_n) {
                        color = 16777120;
                    }


        }
    }

    @Override
    public int func_146114_a(boolean hover) {
        int k = 0;
        return k;
    }

    @Override
    protected void func_146119_b(Minecraft mc, int mouseX, int mouseY) {
        if (field_146125_m) {
            if (this.dragging) {
                // Centres the knob on the cursor: top 0, height 100, knob 20 and mouseY 50 give
                // (50 - 10) / 80 = 0.5, where knob / 2 is integer division. When the knob fills
                // the track the divisor would be 0, so the value is forced to 0 instead.
                if (field_146121_g - sliderButtonHight == 0) {
                    sliderValue = 0D;
                } else {
                    sliderValue = (float) (mouseY - field_146129_i - sliderButtonHight / 2) / (field_146121_g - sliderButtonHight);
                }
                updateSlider();
            }

            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

            // The knob is 8 pixels wide and one pixel in, placed at the fraction of the free
            // travel; 0.5 of 80 puts it 40 pixels down.
            GuiUtils.drawContinuousTexturedBox(field_146122_a, field_146128_h + 1, field_146129_i + (int) (sliderValue * (field_146121_g - sliderButtonHight)), 0, 46 + 20, 8, sliderButtonHight, 200, 20, 2, 3, 2, 2, field_73735_i);
        }
    }

    @Override
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        // The value jumps and dragging begins only when the base press test succeeds; the result
        // tells the caller whether the press was taken.
        if (super.func_146116_c(mc, mouseX, mouseY)) {
            if (field_146121_g - sliderButtonHight == 0) {
                sliderValue = 0D;
            } else {
                sliderValue = (float) (mouseY - field_146129_i - sliderButtonHight / 2) / (field_146121_g - sliderButtonHight);
            }
            updateSlider();
            this.dragging = true;
            return true;
        } else {
            return false;
        }
    }

    public void updateSlider() {
        // Keeps the fraction within 0..1 when the cursor is above or below the track.
        if (sliderValue < 0.0D) {
            sliderValue = 0D;
        }

        if (sliderValue > 1.0D) {
            sliderValue = 1D;
        }
    }

    @Override
    public void func_146118_a(int mouseX, int mouseY) {
        // Clears the drag flag so that func_146119_b stops following the cursor.
        this.dragging = false;
    }

    public int getValueInt() {
        // Rounds to the nearest integer: fraction 0.45 over 0..5 gives 2.25 and returns 2.
        return (int) Math.round((sliderValue * (maxValue - minValue)) + minValue);
    }

    public double getValue() {
        return (sliderValue * (maxValue - minValue)) + minValue;
    }

    public void setValue(double d) {
        // Unlike cursor updates, this is not clamped, so a value outside the range yields a
        // fraction outside 0..1.
        sliderValue = (d - minValue) / (maxValue - minValue);
    }
}
