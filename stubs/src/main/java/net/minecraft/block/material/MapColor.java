// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.block.material;

public class MapColor {
	public static final MapColor field_151649_A = new MapColor(0, 0);

	public final int field_151662_L;
	public final int field_151663_M;

	public MapColor(int index, int color) {
		this.field_151663_M = index;
		this.field_151662_L = color;
	}
}
