// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public enum EnumFacing {
	DOWN(0, -1, 0),
	UP(0, 1, 0),
	NORTH(0, 0, -1),
	SOUTH(0, 0, 1),
	WEST(-1, 0, 0),
	EAST(1, 0, 0);

	private final int frontOffsetX;
	private final int frontOffsetY;
	private final int frontOffsetZ;

	private EnumFacing(int x, int y, int z) {
		this.frontOffsetX = x;
		this.frontOffsetY = y;
		this.frontOffsetZ = z;
	}

	public int func_82601_c() {
		return this.frontOffsetX;
	}

	public int func_96559_d() {
		return this.frontOffsetY;
	}

	public int func_82599_e() {
		return this.frontOffsetZ;
	}
}
