// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.gui;

public class ScaledResolution {
	private int field_78333_a;
	private int field_78331_b;

	/**
	 * Takes the scaled size as given; the game derives it from the window and GUI scale.
	 */
	public ScaledResolution(int scaledWidth, int scaledHeight) {
		this.field_78333_a = scaledWidth;
		this.field_78331_b = scaledHeight;
	}

	public int func_78326_a() {
		return this.field_78333_a;
	}

	public int func_78328_b() {
		return this.field_78331_b;
	}
}
