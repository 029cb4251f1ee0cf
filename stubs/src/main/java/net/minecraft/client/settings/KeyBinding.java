// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
	private static final List<KeyBinding> field_74516_a = new ArrayList<KeyBinding>();
	private final String field_74515_c;
	private final String field_151471_f;
	private int field_74512_d;
	private boolean field_74513_e;

	public KeyBinding(String description, int keyCode, String category) {
		this.field_74515_c = description;
		this.field_74512_d = keyCode;
		this.field_151471_f = category;
		field_74516_a.add(this);
	}

	// A key goes down or up on the keyboard: every binding on that key follows it.
	public static void func_74510_a(int keyCode, boolean pressed) {
		// In Minecraft only one binding per key, the one in its key table, follows.
		for (KeyBinding binding : field_74516_a) {
			if (binding.field_74512_d == keyCode) {
				binding.field_74513_e = pressed;
			}
		}
	}

	public boolean func_151470_d() {
		return this.field_74513_e;
	}

	public int func_151463_i() {
		return this.field_74512_d;
	}

}
