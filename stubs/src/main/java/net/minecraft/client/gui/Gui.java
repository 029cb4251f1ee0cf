// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.gui;

import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

public class Gui {
	public static final ResourceLocation field_110324_m = new ResourceLocation("textures/gui/icons.png");
	protected float field_73735_i;

	/**
	 * Draws nothing here; the game fills the rectangle with the color.
	 */
	public static void func_73734_a(int left, int top, int right, int bottom, int color) {
	}

	public void func_73732_a(FontRenderer fontRenderer, String text, int x, int y, int color) {
		fontRenderer.func_78261_a(text, x - fontRenderer.func_78256_a(text) / 2, y, color);
	}

	public void func_73731_b(FontRenderer fontRenderer, String text, int x, int y, int color) {
		fontRenderer.func_78261_a(text, x, y, color);
	}

	public void func_73729_b(int x, int y, int u, int v, int width, int height) {
	}

	public void func_94065_a(int x, int y, IIcon icon, int width, int height) {
	}
}
