// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.block.material;

public class MaterialLogic extends Material {
	public MaterialLogic(MapColor mapColor) {
		super(mapColor);
	}

	public boolean func_76220_a() {
		return false;
	}

	public boolean func_76230_c() {
		return false;
	}
}
