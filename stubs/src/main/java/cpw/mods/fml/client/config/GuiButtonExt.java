// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.client.config;

import net.minecraft.client.gui.GuiButton;

public class GuiButtonExt extends GuiButton {
	public GuiButtonExt(int id, int x, int y, int width, int height, String displayString) {
		// Draws as a plain GuiButton; FML's version draws its own textured box.
		super(id, x, y, width, height, displayString);
	}
}
