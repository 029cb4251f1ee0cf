// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.gui;

public class FontRenderer {
	public int field_78288_b = 9;

	public int func_78276_b(String text, int x, int y, int color) {
		return x + this.func_78256_a(text);
	}

	public int func_78261_a(String text, int x, int y, int color) {
		return x + this.func_78256_a(text);
	}

	// No glyph metrics here: every character counts as 6 pixels wide.
	public int func_78256_a(String text) {
		return text == null ? 0 : text.length() * 6;
	}

	public String func_78269_a(String text, int width) {
		int n = Math.max(0, Math.min(text.length(), width / 6));
		return text.substring(0, n);
	}
}
