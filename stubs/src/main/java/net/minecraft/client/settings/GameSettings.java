// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.settings;

import org.lwjgl.input.Keyboard;

public class GameSettings {
	public KeyBinding field_74311_E = new KeyBinding("key.sneak", Keyboard.KEY_LSHIFT, "key.categories.movement");
	public KeyBinding field_151445_Q = new KeyBinding("key.inventory", Keyboard.KEY_E, "key.categories.inventory");
	public int field_74320_O;
	public String field_74363_ab = "en_US";

	public static String func_74298_c(int keyCode) {
		// Minecraft names negative, mouse codes separately; this does not.
		return Keyboard.getKeyName(keyCode);
	}
}
