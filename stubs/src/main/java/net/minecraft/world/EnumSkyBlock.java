// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.world;

public enum EnumSkyBlock {
	Sky(15),
	Block(0);

	public final int field_77198_c;

	private EnumSkyBlock(int defaultLightValue) {
		this.field_77198_c = defaultLightValue;
	}
}
