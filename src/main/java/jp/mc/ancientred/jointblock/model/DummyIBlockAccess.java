/*
 * Stands in for a world that holds a single block. The block and metadata given to setDummyBlock
 * answer only at position 0,0,0, and every other query gets a fixed default. BasicJointRenderer
 * sets it before each plain-block render, so a block drawn at the origin sees only default
 * neighbours. The instance is mutable and shared, so each setDummyBlock call replaces the previous
 * block.
 */
package jp.mc.ancientred.jointblock.model;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.util.ForgeDirection;

public class DummyIBlockAccess implements IBlockAccess	{

	public Block block;
	public int meta;

    /**
     * Returns itself so it can be assigned straight to a renderer in one expression.
     */
    public DummyIBlockAccess setDummyBlock(Block block, int meta) {
    	this.block = block;
    	this.meta = meta;
    	return this;
    }

    private boolean isDummyTarget(int parX, int parY, int parZ) {
    	return (parX == 0 && parY == 0 && parZ == 0);
    }

	@Override
	public Block func_147439_a(int parX, int parY, int parZ) {
		if (isDummyTarget(parX, parY, parZ)) {
			return block;
		}
		return Blocks.field_150350_a;
	}

	@Override
	public TileEntity func_147438_o(int parX, int parY, int parZ) {
		return null;
	}

	@Override
	public int func_72802_i(int parX, int parY, int parZ, int lightType) {
		lightType = EnumSkyBlock.Sky.field_77198_c;
		// The same packed value, 15 << 20 | 15 << 4 = 15728880, is returned for every position,
		// whatever lightType is passed.
		return 15 << 20 | 15 << 4;
	}

	@Override
	public int func_72805_g(int parX, int parY, int parZ) {
		if (isDummyTarget(parX, parY, parZ)) {
			return meta;
		}
		return 0;
	}

	@Override
	public int func_72879_k(int parX, int parY, int parZ, int side) {
		return 0;
	}

	@Override
	public boolean func_147437_c(int parX, int parY, int parZ) {
		// True everywhere except the origin, matching func_147439_a, which returns the block only
		// at the origin.
		return !isDummyTarget(parX, parY, parZ);
	}

	@Override
	public BiomeGenBase func_72807_a(int parX, int parZ) {
		return BiomeGenBase.field_76772_c;
	}

	@Override
	public int func_72800_K() {
		return 0;
	}

	@Override
	public boolean func_72806_N() {
		return false;
	}

	@Override
	public boolean isSideSolid(int parX, int parY, int parZ, ForgeDirection side,
			boolean _default) {
		// Every side of the origin counts as solid whatever _default says; all other positions are
		// not solid.
		return isDummyTarget(parX, parY, parZ);
	}

}
