// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public class MovementInput {
	public float field_78902_a;
	public float field_78900_b;
	public boolean field_78901_c;
	public boolean field_78899_d;
}
