// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.dispenser.BehaviorDefaultDispenseItem;
import net.minecraft.dispenser.IBlockSource;
import net.minecraft.dispenser.IPosition;
import net.minecraft.dispenser.PositionImpl;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IRegistry;
import net.minecraft.util.RegistryDefaulted;

public abstract class BlockDispenser extends BlockContainer {
	public static final IRegistry field_149943_a = new RegistryDefaulted(new BehaviorDefaultDispenseItem());

	protected BlockDispenser() {
		super(Material.field_151576_e);
	}

	public static IPosition func_149939_a(IBlockSource source) {
		EnumFacing facing = func_149937_b(source.func_82620_h());
		return new PositionImpl(source.func_82615_a() + 0.7D * facing.func_82601_c(), source.func_82617_b() + 0.7D * facing.func_96559_d(), source.func_82616_c() + 0.7D * facing.func_82599_e());
	}

	public static EnumFacing func_149937_b(int meta) {
		return EnumFacing.values()[(meta & 7) % 6];
	}
}
