/*
 * Implements a single-stack item that keeps a flip mode in its NBT under FLIPWAY_NBT_TAG and
 * advances it on each use: LR, then UD, then DISABLED, then LR again. The static isMirrorItem
 * checks read that mode, and the icon methods pick one of three icons from it. A stack without a
 * tag reads as DISABLED, so its first use sets LR, the same step that follows DISABLED.
 */
package jp.mc.ancientred.jointblock.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public class ItemJBMirrorTool extends Item {

	public static final String FLIPWAY_NBT_TAG = "jb.flipway";
	/**
	 * Mode values; DISABLED is 9, not 2, so it is not an icon index, and the icon methods map each
	 * mode to its slot one by one.
	 */
	private static final int FLIPWAY_LR = 0;
	private static final int FLIPWAY_UD = 1;
	private static final int FLIPWAY_DISABLED = 9;
	
	/**
	 * 使う画像は0:LR, 1:UD, 2:Disabledの順で置く
	 */
	private IIcon[] itemIconPrivate = new IIcon[3];
	
	public ItemJBMirrorTool() {
		super();
		
		this.func_111206_d("dummy");
		this.func_77625_d(1);
	}
	
	public ItemStack func_77659_a(ItemStack itemStack, World world, EntityPlayer player) {
		NBTTagCompound tag = itemStack.func_77978_p();
		int flipWay;
		if (tag == null) {
			tag = new NBTTagCompound();
			itemStack.func_77982_d(tag);
			flipWay = FLIPWAY_LR;
		} else {
			// Any stored value other than 0, 1 or 9 matches no branch and is written back
			// unchanged.
			flipWay = tag.func_74762_e(FLIPWAY_NBT_TAG);
			if (flipWay == FLIPWAY_LR) {
				flipWay = FLIPWAY_UD;
			} else if (flipWay == FLIPWAY_UD) {
				flipWay = FLIPWAY_DISABLED;
			} else if (flipWay == FLIPWAY_DISABLED) {
				flipWay = FLIPWAY_LR;
			}
		}
		tag.func_74768_a(FLIPWAY_NBT_TAG, flipWay);
		return itemStack;
	}

    @SideOnly(Side.CLIENT)
    public IIcon getIcon(ItemStack itemStack, int pass) {
    	// Same mapping as func_77650_f; a mode that matches no case falls back to the LR icon.
    	switch (this.getFlipWayFormStack(itemStack)) {
    		case FLIPWAY_LR: return itemIconPrivate[0];
			case FLIPWAY_UD: return itemIconPrivate[1];
			case FLIPWAY_DISABLED: return itemIconPrivate[2];
    	}
        return itemIconPrivate[0];
    }
    @SideOnly(Side.CLIENT)
	@Override
	public IIcon func_77617_a(int damage)
    {
        // Looked up by damage value, this always gives the UD icon, whatever mode the stack holds.
        return itemIconPrivate[1];
    }
	@Override
    @SideOnly(Side.CLIENT)
    public IIcon func_77650_f(ItemStack itemStack) {
		switch (this.getFlipWayFormStack(itemStack)) {
			case FLIPWAY_LR: return itemIconPrivate[0];
			case FLIPWAY_UD: return itemIconPrivate[1];
			case FLIPWAY_DISABLED: return itemIconPrivate[2];
		}
		return itemIconPrivate[0];
    }
	
	//registerIcon to itemIconPrivate
	@Override
	@SideOnly(Side.CLIENT)
	public void func_94581_a(IIconRegister iconRegister) {
		this.itemIconPrivate[0] = iconRegister.func_94245_a("jointblock:mirrortool_lr");
		this.itemIconPrivate[1] = iconRegister.func_94245_a("jointblock:mirrortool_ud");
		this.itemIconPrivate[2] = iconRegister.func_94245_a("jointblock:mirrortool_disabled");
	}
	
	/**
	 * Each check returns false for null and checks the item class before the mode is read, so a
	 * stack of another item never matches.
	 */
	public static boolean isMirrorItemLeftRight(ItemStack itemStack) {
		return itemStack != null && itemStack.func_77973_b() instanceof ItemJBMirrorTool && ItemJBMirrorTool.getFlipWayFormStack(itemStack) == ItemJBMirrorTool.FLIPWAY_LR;
	}
	public static boolean isMirrorItemUpDown(ItemStack itemStack) {
		return itemStack != null && itemStack.func_77973_b() instanceof ItemJBMirrorTool && ItemJBMirrorTool.getFlipWayFormStack(itemStack) == ItemJBMirrorTool.FLIPWAY_UD;
	}
	public static boolean isMirrorItemDisabled(ItemStack itemStack) {
		return itemStack != null && itemStack.func_77973_b() instanceof ItemJBMirrorTool && ItemJBMirrorTool.getFlipWayFormStack(itemStack) == ItemJBMirrorTool.FLIPWAY_DISABLED;
	}
	
	private static int getFlipWayFormStack(ItemStack itemStack) {
		// A stack with a tag returns the stored value as it is, with no range check.
		if (itemStack.func_77942_o()) {
			NBTTagCompound tag = itemStack.func_77978_p();
			return tag.func_74762_e(ItemJBMirrorTool.FLIPWAY_NBT_TAG);
		} else {
			return ItemJBMirrorTool.FLIPWAY_DISABLED;
		}
	}
	
}
