// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.block;

import java.util.ArrayList;

import cpw.mods.fml.common.registry.GameData;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class Block {
	protected IIcon field_149761_L;
	protected String field_149768_d;
	public Block.SoundType field_149762_H = new Block.SoundType("stone", 1.0F, 1.0F);
	public float field_149765_K = 0.6F;
	protected double field_149759_B;
	protected double field_149760_C;
	protected double field_149754_D;
	protected double field_149755_E = 1.0D;
	protected double field_149756_F = 1.0D;
	protected double field_149757_G = 1.0D;
	protected float field_149782_v;
	protected float field_149781_w;
	protected final Material field_149764_J;
	private String field_149770_b;
	private CreativeTabs field_149772_a;

	public Block(Material material) {
		this.field_149764_J = material;
	}

	public static int func_149682_b(Block block) {
		return block == null ? 0 : GameData.idOf(GameData.getBlockRegistry(), block);
	}

	public static Block func_149729_e(int id) {
		return (Block) GameData.getBlockRegistry().func_148754_a(id);
	}

	public static Block func_149634_a(Item item) {
		return item instanceof ItemBlock ? ((ItemBlock) item).field_150939_a : null;
	}

	public Block func_149658_d(String textureName) {
		this.field_149768_d = textureName;
		return this;
	}

	public Block func_149663_c(String name) {
		this.field_149770_b = name;
		return this;
	}

	public Block func_149647_a(CreativeTabs tab) {
		this.field_149772_a = tab;
		return this;
	}

	/**
	 * This only stores the hardness, but the game's setHardness also raises resistance to at least
	 * five times it (hardness 2 gives 10).
	 */
	protected Block func_149711_c(float hardness) {
		this.field_149782_v = hardness;
		return this;
	}

	/**
	 * The value is stored as given, but the game's setResistance stores three times it.
	 */
	protected Block func_149752_b(float resistance) {
		this.field_149781_w = resistance;
		return this;
	}

	public float func_149712_f(World world, int x, int y, int z) {
		return this.field_149782_v;
	}

	public void func_149676_a(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
		this.field_149759_B = minX;
		this.field_149760_C = minY;
		this.field_149754_D = minZ;
		this.field_149755_E = maxX;
		this.field_149756_F = maxY;
		this.field_149757_G = maxZ;
	}

	public void func_149719_a(IBlockAccess world, int x, int y, int z) {
	}

	public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
		return AxisAlignedBB.func_72330_a(x + this.field_149759_B, y + this.field_149760_C, z + this.field_149754_D, x + this.field_149755_E, y + this.field_149756_F, z + this.field_149757_G);
	}

	public AxisAlignedBB func_149633_g(World world, int x, int y, int z) {
		return AxisAlignedBB.func_72330_a(x + this.field_149759_B, y + this.field_149760_C, z + this.field_149754_D, x + this.field_149755_E, y + this.field_149756_F, z + this.field_149757_G);
	}

	public MovingObjectPosition func_149731_a(World world, int x, int y, int z, Vec3 start, Vec3 end) {
		this.func_149719_a(world, x, y, z);
		MovingObjectPosition mop = AxisAlignedBB.func_72330_a(x + this.field_149759_B, y + this.field_149760_C, z + this.field_149754_D, x + this.field_149755_E, y + this.field_149756_F, z + this.field_149757_G).func_72327_a(start, end);
		if (mop != null) {
			mop.field_72311_b = x;
			mop.field_72312_c = y;
			mop.field_72309_d = z;
		}
		return mop;
	}

	public Material func_149688_o() {
		return this.field_149764_J;
	}

	public boolean func_149662_c() {
		return true;
	}

	public boolean func_149686_d() {
		return true;
	}

	// A normal cube: a full block of a material that blocks movement (not air, plants or torches).
	public boolean func_149721_r() {
		return this.field_149764_J.func_76230_c() && this.func_149662_c() && this.func_149686_d();
	}

	public int func_149645_b() {
		return 0;
	}

	public int func_149701_w() {
		return 0;
	}

	/**
	 * This is always 0 here, but the game returns the material's mobility flag.
	 */
	public int func_149656_h() {
		return 0;
	}

	public IIcon func_149691_a(int side, int meta) {
		return this.field_149761_L;
	}

	public void func_149651_a(IIconRegister iconRegister) {
		this.field_149761_L = iconRegister.func_94245_a(this.field_149768_d);
	}

	public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
		return false;
	}

	public int func_149660_a(World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ, int meta) {
		return meta;
	}

	public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack itemStack) {
	}

	public void func_149714_e(World world, int x, int y, int z, int meta) {
	}

	public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
	}

	public void func_149664_b(World world, int x, int y, int z, int meta) {
	}

	public void func_149724_b(World world, int x, int y, int z, Entity entity) {
	}

	/**
	 * This drops nothing in this stub, but the game drops the block's getDrops items here.
	 */
	public final void func_149697_b(World world, int x, int y, int z, int meta, int fortune) {
	}

	public ArrayList<ItemStack> getDrops(World world, int x, int y, int z, int metadata, int fortune) {
		// This gives one stack of the block's own item with damage 0, but the game asks
		// quantityDropped, getItemDropped and damageDropped.
		ArrayList<ItemStack> drops = new ArrayList<ItemStack>();
		Item item = Item.func_150898_a(this);
		if (item != null) {
			drops.add(new ItemStack(item, 1, 0));
		}
		return drops;
	}

	public boolean isReplaceable(IBlockAccess world, int x, int y, int z) {
		return this.field_149764_J.func_76222_j();
	}

	public int getFlammability(IBlockAccess world, int x, int y, int z, ForgeDirection face) {
		// This is always 0 here, but Forge asks the fire block for the flammability set for this
		// block.
		return 0;
	}

	public boolean isFlammable(IBlockAccess world, int x, int y, int z, ForgeDirection face) {
		return this.getFlammability(world, x, y, z, face) > 0;
	}

	public boolean canCreatureSpawn(EnumCreatureType type, IBlockAccess world, int x, int y, int z) {
		// This is always true here, but Forge allows spawning only on a solid top side, with its
		// own tests for slabs and stairs.
		return true;
	}

	public static class SoundType {
		public final String field_150501_a;
		public final float field_150499_b;
		public final float field_150500_c;

		public SoundType(String name, float volume, float pitch) {
			this.field_150501_a = name;
			this.field_150499_b = volume;
			this.field_150500_c = pitch;
		}

		public float func_150497_c() {
			return this.field_150499_b;
		}

		public float func_150494_d() {
			return this.field_150500_c;
		}

		public String func_150495_a() {
			return "dig." + this.field_150501_a;
		}

		public String func_150498_e() {
			return "step." + this.field_150501_a;
		}

		public String func_150496_b() {
			return this.func_150495_a();
		}
	}
}
