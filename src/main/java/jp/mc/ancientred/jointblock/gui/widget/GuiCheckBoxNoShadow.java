/*
 * A check box that draws its label through func_78276_b with its own color, and draws no centered
 * text while field_146124_l is false.
 */
package jp.mc.ancientred.jointblock.gui.widget;

import cpw.mods.fml.client.config.GuiCheckBox;

import net.minecraft.client.gui.FontRenderer;

public class GuiCheckBoxNoShadow extends GuiCheckBox {

	public GuiCheckBoxNoShadow(int id, int xPos, int yPos, String displayString, boolean isChecked) {
		super(id, xPos, yPos, displayString, isChecked);
	}
    @Override
    public void func_73731_b(FontRenderer fontRenderer, String displayString, int xPos, int yPos, int color)
    {
        // The caller's color is ignored. packedFGColour is used unless field_146124_l is false, in
        // which case a fixed color replaces it.
        color = packedFGColour;

        if (!this.field_146124_l)
        {
            color = 10526880;
        }

        fontRenderer.func_78276_b(displayString, xPos, yPos, color);
    }

    @Override
	public void func_73732_a(FontRenderer fontRenderer, String displayString, int xPos, int yPos, int color)
    {
        // When field_146124_l is false this call draws nothing at all.
        if (this.field_146124_l)
        {
            super.func_73732_a(fontRenderer, displayString, xPos, yPos, color);
        }
    }
}
