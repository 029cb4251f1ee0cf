/*
 * Implements four colored variants, damage 0..3, of an item that acts only while its holder rides
 * an EntitySeatPart. Swinging and using the item each set one flag in the seat's
 * isRiddenbyUsedItemList, at index damage * 2 for a swing and damage * 2 + 1 for a use, and only
 * where the world's field_72995_K is false. mouseNames and mouseColors are indexed by damage value
 * to give the name suffix and the color.
 */
package jp.mc.ancientred.jointblock.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import jp.mc.ancientred.jointblock.entity.EntitySeatPart;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemJBMouse extends Item {

	public static final String[] mouseNames = new String[] {"blue", "red", "green", "yellow"};
	public static final int[] mouseColors = new int[] {0x005555bb, 0x00bb5555, 0x0055bb55, 0x00ffff55};
	
	public ItemJBMouse() {
		super();
		this.func_77625_d(1);
	}
	
	/**
	 * クリック時
	 */
	public ItemStack func_77659_a(ItemStack itemStack,	World world, EntityPlayer player) {
		if (player.field_70154_o instanceof EntitySeatPart) {
			int damage = itemStack.func_77960_j();
			// A use maps to the odd slot: damage 2 gives 2 * 2 + 1 = 5.
			this.onMouseItemClicked(player, (EntitySeatPart) player.field_70154_o, damage * 2 + 1);
		}
		return itemStack;
	}
	
	/**
	 * Eventが呼ばれているので
	 * HIT時
	 */
	public boolean onEntitySwing(EntityLivingBase entityLiving, ItemStack itemStack) {
		if (entityLiving instanceof EntityPlayer && entityLiving.field_70154_o instanceof EntitySeatPart) {
			int damage = itemStack.func_77960_j();
			// A swing maps to the even slot: damage 2 gives 4.
			this.onMouseItemClicked((EntityPlayer)entityLiving, (EntitySeatPart)entityLiving.field_70154_o, damage * 2 + 0);
		}
		// True is returned even when no seat is ridden.
		return true;//通常通りの処理を無視するためTrue返す
	}
	
	/**
	 * マウスがクリックされた動作
	 */
	private void onMouseItemClicked(EntityPlayer player, EntitySeatPart seatPart, int act) {
		World world = player.field_70170_p;
		
		if (!world.field_72995_K) {
			seatPart.isRiddenbyUsedItemList[act] = true;
		}
	}
	
	@SideOnly(Side.CLIENT)
	public void func_150895_a(Item item, CreativeTabs creativeTabs, List list) {
		// Four entries, matching the length of mouseNames and mouseColors.
		for (int i = 0; i < 4; ++i) {
			list.add(new ItemStack(item, 1, i));
		}
	}
	
    public int func_82790_a(ItemStack itemStack, int pass) {
    	int i = itemStack.func_77960_j();
        // Damage outside 0..3 falls back to the superclass color, not to index 0 as the name below
        // does.
        if (i >= 0 && i < ItemJBMouse.mouseColors.length) {
        	return ItemJBMouse.mouseColors[i];
        }
        return super.func_82790_a(itemStack, pass);
    }
	
	//get unLocalizedName
	public String func_77667_c(ItemStack itemStack) {
		int i = itemStack.func_77960_j();
		if (i < 0 || i >= ItemJBMouse.mouseNames.length) {i = 0;}
		return super.func_77658_a() + "." + ItemJBMouse.mouseNames[i];
	}

}
