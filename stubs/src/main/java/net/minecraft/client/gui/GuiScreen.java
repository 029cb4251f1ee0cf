// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderItem;

import org.lwjgl.input.Keyboard;

public class GuiScreen extends Gui {
	protected static RenderItem field_146296_j = new RenderItem();
	public Minecraft field_146297_k;
	public int field_146294_l;
	public int field_146295_m;
	protected List field_146292_n = new ArrayList();
	public boolean field_146291_p;
	protected FontRenderer field_146289_q;
	private GuiButton field_146290_a;

	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		for (int i = 0; i < this.field_146292_n.size(); ++i) {
			((GuiButton) this.field_146292_n.get(i)).func_146112_a(this.field_146297_k, mouseX, mouseY);
		}
	}

	protected void func_73869_a(char typedChar, int keyCode) {
		// Escape closes the screen; the game also hands the mouse focus back to the world here.
		if (keyCode == 1) {
			this.field_146297_k.func_147108_a(null);
		}
	}

	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
		if (mouseButton == 0) {
			for (int i = 0; i < this.field_146292_n.size(); ++i) {
				GuiButton button = (GuiButton) this.field_146292_n.get(i);
				if (button.func_146116_c(this.field_146297_k, mouseX, mouseY)) {
					this.field_146290_a = button;
					button.func_146113_a(this.field_146297_k.func_147118_V());
					this.func_146284_a(button);
				}
			}
		}
	}

	protected void func_146284_a(GuiButton button) {
	}

	public void func_146280_a(Minecraft mc, int width, int height) {
		this.field_146297_k = mc;
		this.field_146289_q = mc.field_71466_p;
		this.field_146294_l = width;
		this.field_146295_m = height;
		this.field_146292_n.clear();
		this.func_73866_w_();
	}

	public void func_73866_w_() {
	}

	public void func_146282_l() {
		if (Keyboard.getEventKeyState()) {
			this.func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
		}
		this.field_146297_k.func_152348_aa();
	}

	// Shift held: false while LWJGL's keyboard is not created, as here without a display.
	public static boolean func_146272_n() {
		return Keyboard.isCreated() && (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT));
	}

	public void func_73876_c() {
	}

	public void func_146281_b() {
	}

	/**
	 * Draws nothing here; the game darkens the world behind the screen, or tiles a background when
	 * no world is loaded.
	 */
	public void func_146276_q_() {
	}

	public boolean func_73868_f() {
		return true;
	}
}
