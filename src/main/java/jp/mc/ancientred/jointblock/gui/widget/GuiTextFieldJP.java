/*
 * Wraps Minecraft's text field so that typed Japanese characters are accepted. textboxKeyTyped
 * writes them straight into the field when it has focus and passes every other key to the normal
 * handler. The remaining methods only forward to the base field under readable names, with
 * setEnabled also keeping the local enabled copy that the Japanese path checks.
 */
package jp.mc.ancientred.jointblock.gui.widget;

import jp.mc.ancientred.jointblock.common.JBUnicodeUtil;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiTextField;

/**
 * 日本語入力対応のテキストボックス
 * Minecraft's text field under readable names. Japanese characters (JBUnicodeUtil.isJPChar) are
 * written whatever key code comes with them, since IME input arrives on events whose key is not
 * down and whose key code belongs to another key.
 */
public class GuiTextFieldJP extends GuiTextField {

	/** GuiTextField keeps its own enabled flag private, so the JP path keeps a copy. */
	private boolean isEnabled = true;

	public GuiTextFieldJP(FontRenderer fontRenderer, int x, int y, int width, int height) {
		super(fontRenderer, x, y, width, height);
	}

	/**
	 * Returns true when the key was used by this field and false when it should go to other
	 * controls.
	 */
	public boolean textboxKeyTyped(char typedChar, int keyCode) {
		if (JBUnicodeUtil.isJPChar(typedChar)) {
			// Unfocused fields pass the key on, as GuiTextField does.
			if (!this.func_146206_l()) return false;
			// A disabled field still reports the character as used but writes nothing.
			if (this.isEnabled) this.func_146191_b(Character.toString(typedChar));
			return true;
		}
		// Every other character, including the keys that edit or move the cursor, goes through the
		// base field's handling.
		return this.func_146201_a(typedChar, keyCode);
	}

	public void setText(String text) {
		this.func_146180_a(text);
	}

	public String getText() {
		return this.func_146179_b();
	}

	public boolean isFocused() {
		return this.func_146206_l();
	}

	public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
		this.func_146192_a(mouseX, mouseY, mouseButton);
	}

	public void setMaxStringLength(int length) {
		this.func_146203_f(length);
	}

	/**
	 * Updates the local copy and the base field together; calling the base setter alone would
	 * leave the Japanese path out of step.
	 */
	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
		this.func_146184_c(enabled);
	}

	public void setVisible(boolean visible) {
		this.func_146189_e(visible);
	}

	public void setTextColor(int color) {
		this.func_146193_g(color);
	}

	public void setDisabledTextColour(int color) {
		this.func_146204_h(color);
	}

	public void setEnableBackgroundDrawing(boolean enable) {
		this.func_146185_a(enable);
	}

	public void drawTextBox() {
		this.func_146194_f();
	}
}
