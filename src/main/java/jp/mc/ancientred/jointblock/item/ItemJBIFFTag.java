/*
 * Implements a tag item with two kinds by damage value, IFF (0) and MSB (1), that carry a random
 * nonzero long id and a position number in the stack's NBT. Using the item assigns the id once,
 * or, when func_70093_af is true, steps the position number through 0..4. setIFFTagToCore copies a
 * stack's id into a core tile's iffTagId or msbTagId, or clears that field to 0, and the
 * id-matching helpers compare a stack's id with a given one. getPlayerMSBSlavePositionNum reads
 * the position number from the first matching MSB stack in the player's first nine inventory
 * entries, and func_77663_a keeps the MasterSlot connection of a player holding an MSB stack
 * updated.
 */
package jp.mc.ancientred.jointblock.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;
import java.util.Random;

import jp.mc.ancientred.jointblock.common.JBBase64Util;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.masterslave.MasterSlot;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public class ItemJBIFFTag extends Item {
	
	/**
	 * One generator shared by every instance, used only to draw new ids.
	 */
	private static final Random rand = new Random();
	
	public static final String NBT_TAGNAME_IFF_ID = "jb:iffhash";
	/**
	 * Position numbers 0..4; POSNUM_NUM_MAX is the inclusive upper bound used both by the cycle in
	 * func_77659_a and by the range check in getPosNumFromStackNBT.
	 */
	public static final String NBT_TAGNAME_POSNUM = "jb:posnum";
	public static final int POSNUM_CENTER = 0;
	public static final int POSNUM_BACK = 1;
	public static final int POSNUM_BACK_BACK = 2;
	public static final int POSNUM_FRONT = 3;
	public static final int POSNUM_FRONT_FRONT = 4;
	public static final int POSNUM_NUM_MAX = 4;
	
	public static final int TYPE_IFF = 0;
	public static final int TYPE_MSB = 1;
	
	
	private String[] SUB_NAMES = new String[] {"iff", "msb"};
	private IIcon[] itemIconPrivate = new IIcon[2];
	
	
	public ItemJBIFFTag() {
		super();
		
		this.func_77625_d(64);
		this.func_77656_e(0);
		
		this.func_77627_a(true);
	}
	//msbを持っている時の位置問題判定継続
	public void func_77663_a(ItemStack itemStack, World world, Entity entity, int itemSlotIndex, boolean isCurrentItem) {
		// Runs only where field_72995_K is false, for a player holding an MSB stack.
		if (!world.field_72995_K && entity instanceof EntityPlayer) {
			if (isStackMSB(itemStack)) {
				MasterSlot masterSlot = MasterSlot.getFromEntity(entity, 0);
				// updatedTicksExisted stores the last field_70173_aa value handled, so
				// updateConnection runs at most once per value even if this is reached again with
				// the same value.
				if (entity.field_70173_aa != masterSlot.updatedTicksExisted) {
					masterSlot.updateConnection();
					masterSlot.updatedTicksExisted = entity.field_70173_aa;
				}
			}
		}
	}
	
	//get unLocalizedName
	public String func_77667_c(ItemStack itemStack) {
		int i = itemStack.func_77960_j();
		if (i < 0 || i >= this.SUB_NAMES.length) {i = 0;}
		return super.func_77658_a() + "." + this.SUB_NAMES[i];
	}
	
	//get Sub items
	@SideOnly(Side.CLIENT)
	public void func_150895_a(Item item, CreativeTabs creativeTabs, List list) {
		for (int i = 0; i < this.SUB_NAMES.length; ++i) {
			list.add(new ItemStack(item, 1, i));
		}
	}
	//get Sub items Icon
	@SideOnly(Side.CLIENT)
	public IIcon func_77617_a(int damageValue) {
		if (damageValue < 0 || damageValue >= this.SUB_NAMES.length) {damageValue = 0;}
		return this.itemIconPrivate[damageValue];
	}
	
	//registerIcon to itemIconPrivate
	@SideOnly(Side.CLIENT)
	public void func_94581_a(IIconRegister iconRegister) {
		this.itemIconPrivate[ItemJBIFFTag.TYPE_IFF] = iconRegister.func_94245_a("jointblock:jbiff");
		this.itemIconPrivate[ItemJBIFFTag.TYPE_MSB] = iconRegister.func_94245_a("jointblock:jbmsb");
	}
	
	
	public ItemStack func_77659_a(ItemStack itemStack, World world, EntityPlayer entityPlayer) {
		if (entityPlayer.func_70093_af()) {
			//shift right:change pos
			if (!itemStack.func_77942_o()) {
				itemStack.func_77982_d(new NBTTagCompound());
			}
			NBTTagCompound tag = itemStack.func_77978_p();
			byte patternNum;
			// The position cycles 1, 2, 3, 4, 0, 1 and so on; a stack with no stored value starts
			// at POSNUM_BACK, so its first use stores 1, and a stored value outside 0..4 is also
			// reset to 1.
			if (tag.func_74764_b(NBT_TAGNAME_POSNUM)) {
				patternNum = tag.func_74771_c(NBT_TAGNAME_POSNUM);
				if (patternNum >= POSNUM_CENTER && patternNum <= POSNUM_NUM_MAX) {
					patternNum += 1;
					// 4 + 1 = 5 exceeds POSNUM_NUM_MAX and wraps to POSNUM_CENTER.
					if (patternNum < POSNUM_CENTER || patternNum > POSNUM_NUM_MAX) {patternNum = POSNUM_CENTER;}
				} else {
					patternNum = POSNUM_BACK;
				}
			} else {
				patternNum = POSNUM_BACK;
			}
			
			tag.func_74774_a(NBT_TAGNAME_POSNUM, patternNum);
		} else {
			//right:random id
			if (!itemStack.func_77942_o()) {
				itemStack.func_77982_d(new NBTTagCompound());
			}
			NBTTagCompound tag = itemStack.func_77978_p();
			// The id is drawn only once, and this method never replaces an existing one; a draw of
			// 0 is repeated because setIFFTagToCore writes 0 to a tile to clear its id.
			if (!tag.func_74764_b(NBT_TAGNAME_IFF_ID)) {
				long id;
				do {
					id = ItemJBIFFTag.rand.nextLong();
				} while (id == 0L);
				
				tag.func_74772_a(NBT_TAGNAME_IFF_ID, id);
			}
			
		}
		return itemStack;
	}
	
	/**
	 * Returns POSNUM_CENTER for a stack without a tag or with a stored value outside 0..4, unlike
	 * the cycle in func_77659_a, which resets bad values to POSNUM_BACK.
	 */
	private static int getPosNumFromStackNBT(ItemStack stack) {
		int patternNum = 0;
		if (stack.func_77942_o()) {
			patternNum = stack.func_77978_p().func_74771_c(NBT_TAGNAME_POSNUM);
			if (patternNum < POSNUM_CENTER || patternNum > POSNUM_NUM_MAX) {patternNum = POSNUM_CENTER;}
		}
		return patternNum;
	}
	
	@SideOnly(Side.CLIENT)
	public void func_77624_a(ItemStack itemStack, EntityPlayer player, List list, boolean advanced) {
		NBTTagCompound tag = itemStack.func_77978_p();
		if (tag != null) {
			if (tag.func_74764_b(NBT_TAGNAME_IFF_ID)) {
				// Shows only the id, passed through JBBase64Util.longToBasd64; the position number
				// is not listed.
				list.add(String.valueOf(JBBase64Util.longToBasd64(tag.func_74763_f(NBT_TAGNAME_IFF_ID))));
			}
		}
	}
	
	
	//isSneaking時にTileEntityがあってもUseを横取りしない
	@Override
	public boolean doesSneakBypassUse(World world, int x, int y, int z, EntityPlayer player) {
		return true;
	}
	
	/**
	 * Acts only where the tile's world has field_72995_K false. With func_70093_af true it clears
	 * the field picked by isStackMSB to 0 and always marks the tile; otherwise it copies the
	 * stack's id into that field and marks the tile only when the value changes, and a stack
	 * without a tag does nothing.
	 */
	public static void setIFFTagToCore(ItemStack itemStack, TileEntityJointCore teJoint, EntityPlayer entityPlayer) {
		if (!teJoint.func_145831_w().field_72995_K) {
			if (entityPlayer.func_70093_af()) {
				if (isStackMSB(itemStack)) {
					teJoint.msbTagId = 0L;
				} else {
					teJoint.iffTagId = 0L;
				}
				teJoint.markUpdateThis();
			} else {
				if (itemStack.func_77942_o()) {
					long tagId = itemStack.func_77978_p().func_74763_f(ItemJBIFFTag.NBT_TAGNAME_IFF_ID);
					// Any damage other than TYPE_MSB writes iffTagId.
					if (isStackMSB(itemStack)) {
						if (teJoint.msbTagId != tagId) {
							teJoint.msbTagId = tagId;
							teJoint.markUpdateThis();
						}
					} else {
						if (teJoint.iffTagId != tagId) {
							teJoint.iffTagId = tagId;
							teJoint.markUpdateThis();
						}
					}
				}
			}
		}
	}
	
	/**
	 * False for null, another item or a stack without a tag; otherwise the stored id is compared
	 * with the given one.
	 */
	private static boolean isStackWithSameId(ItemStack itemStack, long iffTagId) {
		if (itemStack == null) {return false;}
		if (!(itemStack.func_77973_b() instanceof ItemJBIFFTag)) {return false;}
		if (!itemStack.func_77942_o()) {return false;}
		return itemStack.func_77978_p().func_74763_f(NBT_TAGNAME_IFF_ID) == iffTagId;
	}
	/**
	 * These two read the damage value alone, with no check of the item class.
	 */
	public static boolean isStackIFF(ItemStack itemStack) {
		return itemStack != null && itemStack.func_77960_j() == ItemJBIFFTag.TYPE_IFF;
	}
	public static boolean isStackMSB(ItemStack itemStack) {
		return itemStack != null && itemStack.func_77960_j() == ItemJBIFFTag.TYPE_MSB;
	}
	public static boolean isStackIFFWithSameId(ItemStack itemStack, long msbTagId) {
		return isStackWithSameId(itemStack, msbTagId) && itemStack.func_77960_j() == ItemJBIFFTag.TYPE_IFF;
	}
	public static boolean isStackMSBWithSameId(ItemStack itemStack, long msbTagId) {
		return isStackWithSameId(itemStack, msbTagId) && itemStack.func_77960_j() == ItemJBIFFTag.TYPE_MSB;
	}
	
	/**
	 * Scans entries 0..8 of field_70462_a and returns the position number of the first MSB stack
	 * whose id equals the slave's msbTagId; with no match, or a null array, it returns
	 * POSNUM_CENTER.
	 */
	public static int getPlayerMSBSlavePositionNum(EntityPlayer entityPlayer, EntityJointed slaveJointed) {
		ItemStack[] mainInv = entityPlayer.field_71071_by.field_70462_a;
		if (mainInv == null) {return ItemJBIFFTag.POSNUM_CENTER;}
		for (int i = 0;i < 9; ++i) {
			if (mainInv[i] != null && isStackMSBWithSameId(mainInv[i], slaveJointed.msbTagId)) {
				return ItemJBIFFTag.getPosNumFromStackNBT(mainInv[i]);
			}
		}
		return ItemJBIFFTag.POSNUM_CENTER;
	}

}
