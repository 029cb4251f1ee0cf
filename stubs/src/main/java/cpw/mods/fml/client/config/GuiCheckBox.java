// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.client.config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;

public class GuiCheckBox extends GuiButton {
	private boolean isChecked;

	// The button covers the 11 x 11 box.
	public GuiCheckBox(int id, int x, int y, String displayString, boolean isChecked) {
		// FML's constructor widens the button by the label's text width; here only the box takes
		// clicks.
		super(id, x, y, 11, 11, displayString);
		this.isChecked = isChecked;
	}

	// A press on the box flips it before the screen's button handler reads it.
	public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
		if (super.func_146116_c(mc, mouseX, mouseY)) {
			this.isChecked = !this.isChecked;
			return true;
		}
		return false;
	}

	public boolean isChecked() {
		return this.isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
