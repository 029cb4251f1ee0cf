// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.block.material;

public class Material {
	public static final Material field_151579_a = new MaterialLogic(MapColor.field_151649_A).replaceable();
	public static final Material field_151577_b = new Material(MapColor.field_151649_A);
	public static final Material field_151578_c = new Material(MapColor.field_151649_A);
	public static final Material field_151576_e = new Material(MapColor.field_151649_A);
	public static final Material field_151586_h = new Material(MapColor.field_151649_A);
	public static final Material field_151585_k = new MaterialLogic(MapColor.field_151649_A);
	public static final Material field_151582_l = new MaterialLogic(MapColor.field_151649_A).replaceable();
	public static final Material field_151581_o = new Material(MapColor.field_151649_A);
	public static final Material field_151594_q = new MaterialLogic(MapColor.field_151649_A);
	public static final Material field_151590_u = new Material(MapColor.field_151649_A);
	public static final Material field_151597_y = new MaterialLogic(MapColor.field_151649_A).replaceable();
	public static final Material field_151570_A = new Material(MapColor.field_151649_A);
	public static final Material field_151572_C = new Material(MapColor.field_151649_A);
	public static final Material field_151567_E = new Material(MapColor.field_151649_A);
	public static final Material field_151575_d = new Material(MapColor.field_151649_A);

	private final MapColor mapColor;
	// A block of this material gives way to a block placed into it (air, vines and grass, snow layers).
	private boolean replaceable;

	public Material(MapColor mapColor) {
		this.mapColor = mapColor;
	}

	Material replaceable() {
		this.replaceable = true;
		return this;
	}

	public boolean func_76222_j() {
		return this.replaceable;
	}

	/**
	 * Every plain material here is solid and blocks movement, and all share one map color; in the
	 * game liquids, fire and portals are neither, and colors differ.
	 */
	public boolean func_76220_a() {
		return true;
	}

	public boolean func_76230_c() {
		return true;
	}
}
