// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import cpw.mods.fml.common.registry.GameData;
import net.minecraft.block.Block;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IIcon;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public class Item {
	static final Map<Block, Item> itemOfBlock = new HashMap<Block, Item>();

	protected static Random field_77697_d = new Random();

	protected int field_77777_bU = 64;
	private int field_77699_b;
	protected boolean field_77787_bX;
	protected IIcon field_77791_bV;
	protected String field_111218_cA;
	private String field_77774_bZ;
	private CreativeTabs field_77701_a;

	public static int func_150891_b(Item item) {
		return item == null ? 0 : GameData.idOf(GameData.getItemRegistry(), item);
	}

	public static Item func_150899_d(int id) {
		return (Item) GameData.getItemRegistry().func_148754_a(id);
	}

	/**
	 * This stub maps a block to the ItemBlock last built for it, and only the ItemBlock
	 * constructor fills that map. The game instead takes the item whose registry id equals the
	 * block's id, so here a block with no ItemBlock made in this run gives null.
	 */
	public static Item func_150898_a(Block block) {
		return itemOfBlock.get(block);
	}

	public Item func_77655_b(String name) {
		this.field_77774_bZ = name;
		return this;
	}

	public String func_77658_a() {
		return "item." + this.field_77774_bZ;
	}

	public String func_77667_c(ItemStack itemStack) {
		return "item." + this.field_77774_bZ;
	}

	public String func_77653_i(ItemStack itemStack) {
		return StatCollector.func_74838_a(this.func_77667_c(itemStack) + ".name");
	}

	public Item func_111206_d(String textureName) {
		this.field_111218_cA = textureName;
		return this;
	}

	public Item func_77637_a(CreativeTabs tab) {
		this.field_77701_a = tab;
		return this;
	}

	public Item func_77625_d(int maxStackSize) {
		this.field_77777_bU = maxStackSize;
		return this;
	}

	public int func_77639_j() {
		return this.field_77777_bU;
	}

	public Item func_77656_e(int maxDamage) {
		this.field_77699_b = maxDamage;
		return this;
	}

	public Item func_77627_a(boolean hasSubtypes) {
		this.field_77787_bX = hasSubtypes;
		return this;
	}

	public int func_77619_b() {
		return 0;
	}

	public void func_150895_a(Item item, CreativeTabs tab, List list) {
		list.add(new ItemStack(item, 1, 0));
	}

	public IIcon func_77617_a(int damage) {
		return this.field_77791_bV;
	}

	public IIcon func_77650_f(ItemStack itemStack) {
		return this.func_77617_a(itemStack.func_77960_j());
	}

	public IIcon func_77618_c(int damage, int pass) {
		return this.func_77617_a(damage);
	}

	public IIcon getIcon(ItemStack itemStack, int pass) {
		return this.func_77618_c(itemStack.func_77960_j(), pass);
	}

	public void func_94581_a(IIconRegister iconRegister) {
		this.field_77791_bV = iconRegister.func_94245_a(this.field_111218_cA);
	}

	public boolean func_77623_v() {
		return false;
	}

	public int func_82790_a(ItemStack itemStack, int pass) {
		return 0xFFFFFF;
	}

	public ItemStack func_77659_a(ItemStack itemStack, World world, EntityPlayer player) {
		return itemStack;
	}

	public boolean func_77648_a(ItemStack itemStack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
		return false;
	}

	public void func_77624_a(ItemStack itemStack, EntityPlayer player, List list, boolean advanced) {
	}

	public void func_77663_a(ItemStack itemStack, World world, Entity entity, int slot, boolean isCurrentItem) {
	}

	public boolean onItemUseFirst(ItemStack itemStack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
		return false;
	}

	public boolean doesSneakBypassUse(World world, int x, int y, int z, EntityPlayer player) {
		return false;
	}

	public boolean onEntitySwing(EntityLivingBase entityLiving, ItemStack itemStack) {
		return false;
	}

	public boolean onBlockStartBreak(ItemStack itemStack, int x, int y, int z, EntityPlayer player) {
		return false;
	}

	public int getEntityLifespan(ItemStack itemStack, World world) {
		return 6000;
	}

	public float getDigSpeed(ItemStack itemStack, Block block, int metadata) {
		return 1.0F;
	}
}
