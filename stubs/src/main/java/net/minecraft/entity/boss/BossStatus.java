// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity.boss;

public class BossStatus {
	public static float field_82826_b;
	public static String field_82827_c;
}
