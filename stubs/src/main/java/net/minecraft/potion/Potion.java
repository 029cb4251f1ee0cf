// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.potion;

public class Potion {
	public static final Potion[] field_76425_a = new Potion[32];
	public final int field_76415_H;

	protected Potion(int id) {
		this.field_76415_H = id;
		// A duplicate id overwrites here; the host throws.
		field_76425_a[id] = this;
	}

	public boolean func_76403_b() {
		return false;
	}
}
