// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
	private final FontRenderer field_146211_a;
	public int field_146209_f;
	public int field_146210_g;
	public int field_146218_h;
	public int field_146219_i;
	private String field_146216_j = "";
	private int field_146217_k = 32;
	private boolean field_146215_m = true;
	private boolean field_146213_o;
	private boolean field_146226_p = true;
	private int field_146224_r;
	private int field_146223_s;
	private int field_146222_t = 14737632;
	private int field_146221_u = 7368816;
	private boolean field_146220_v = true;

	public GuiTextField(FontRenderer fontRenderer, int x, int y, int width, int height) {
		this.field_146211_a = fontRenderer;
		this.field_146209_f = x;
		this.field_146210_g = y;
		this.field_146218_h = width;
		this.field_146219_i = height;
	}

	public void func_146180_a(String text) {
		this.field_146216_j = text.length() > this.field_146217_k ? text.substring(0, this.field_146217_k) : text;
		this.func_146202_e();
	}

	public String func_146179_b() {
		return this.field_146216_j;
	}

	// Replaces the selection (or inserts at the cursor) with the typeable characters of text,
	// cut to what still fits under the maximum length.
	public void func_146191_b(String text) {
		StringBuilder typed = new StringBuilder();
		for (int i = 0; i < text.length(); ++i) {
			if (isTypeable(text.charAt(i))) {
				typed.append(text.charAt(i));
			}
		}
		int start = Math.min(this.field_146224_r, this.field_146223_s);
		int end = Math.max(this.field_146224_r, this.field_146223_s);
		int room = this.field_146217_k - this.field_146216_j.length() + (end - start);
		String insert = typed.length() > room ? typed.substring(0, Math.max(0, room)) : typed.toString();
		this.field_146216_j = this.field_146216_j.substring(0, start) + insert + this.field_146216_j.substring(end);
		this.func_146190_e(start + insert.length());
	}

	// Deletes count characters after (count > 0) or before (count < 0) the cursor, or the
	// selection if there is one.
	public void func_146177_a(int count) {
		if (this.field_146216_j.length() == 0) {
			return;
		}
		if (this.field_146223_s != this.field_146224_r) {
			this.func_146191_b("");
			return;
		}
		int target = Math.max(0, Math.min(this.field_146216_j.length(), this.field_146224_r + count));
		int start = Math.min(target, this.field_146224_r);
		int end = Math.max(target, this.field_146224_r);
		this.field_146216_j = this.field_146216_j.substring(0, start) + this.field_146216_j.substring(end);
		this.func_146190_e(start);
	}

	public void func_146190_e(int position) {
		this.field_146224_r = Math.max(0, Math.min(this.field_146216_j.length(), position));
		this.func_146199_i(this.field_146224_r);
	}

	public void func_146196_d() {
		this.func_146190_e(0);
	}

	public void func_146202_e() {
		this.func_146190_e(this.field_146216_j.length());
	}

	public void func_146199_i(int position) {
		// No scroll offset is kept here; the game scrolls the text so this end stays visible.
		this.field_146223_s = Math.max(0, Math.min(this.field_146216_j.length(), position));
	}

	// Key codes are LWJGL's: 14 backspace, 199 home, 203 left, 205 right, 207 end, 211 delete.
	public boolean func_146201_a(char typedChar, int keyCode) {
		if (!this.field_146213_o) {
			return false;
		}
		// No Ctrl shortcuts (select all, copy, paste, cut), Shift selection or Ctrl word moves
		// here, all of which the game's field handles.
		switch (keyCode) {
		case 14:
			if (this.field_146226_p) {
				this.func_146177_a(-1);
			}
			return true;
		case 199:
			this.func_146196_d();
			return true;
		case 203:
			this.func_146190_e(this.field_146224_r - 1);
			return true;
		case 205:
			this.func_146190_e(this.field_146224_r + 1);
			return true;
		case 207:
			this.func_146202_e();
			return true;
		case 211:
			if (this.field_146226_p) {
				this.func_146177_a(1);
			}
			return true;
		default:
			if (isTypeable(typedChar)) {
				if (this.field_146226_p) {
					this.func_146191_b(Character.toString(typedChar));
				}
				return true;
			}
			return false;
		}
	}

	// A press inside the box focuses it and puts the cursor under the pointer; a press outside
	// takes the focus away.
	public void func_146192_a(int mouseX, int mouseY, int mouseButton) {
		boolean inside = mouseX >= this.field_146209_f && mouseX < this.field_146209_f + this.field_146218_h
				&& mouseY >= this.field_146210_g && mouseY < this.field_146210_g + this.field_146219_i;
		// Focus always follows the press here; the game changes it only if the box may lose focus,
		// and measures the pointer from its scroll offset rather than the text start.
		this.func_146195_b(inside);
		if (this.field_146213_o && inside && mouseButton == 0) {
			int relX = mouseX - this.field_146209_f;
			if (this.field_146215_m) {
				relX -= 4;
			}
			this.func_146190_e(this.field_146211_a.func_78269_a(this.field_146216_j, relX).length());
		}
	}

	/**
	 * Draws nothing here; the game draws the box, its text, cursor and selection.
	 */
	public void func_146194_f() {
	}

	public void func_146203_f(int length) {
		this.field_146217_k = length;
		if (this.field_146216_j.length() > length) {
			this.field_146216_j = this.field_146216_j.substring(0, length);
			this.func_146190_e(this.field_146224_r);
		}
	}

	public void func_146185_a(boolean enable) {
		this.field_146215_m = enable;
	}

	public void func_146193_g(int color) {
		this.field_146222_t = color;
	}

	public void func_146204_h(int color) {
		this.field_146221_u = color;
	}

	public void func_146195_b(boolean focused) {
		this.field_146213_o = focused;
	}

	public boolean func_146206_l() {
		return this.field_146213_o;
	}

	public void func_146184_c(boolean enabled) {
		this.field_146226_p = enabled;
	}

	public void func_146189_e(boolean visible) {
		this.field_146220_v = visible;
	}

	private static boolean isTypeable(char c) {
		return c >= ' ' && c != 127 && c != '\u00a7';
	}
}
