/*
 * Harvests a block for a unit entity: the block's drops from getDrops go into the unit's inner
 * inventory, what does not fit is spilled as item entities, and func_147468_f and func_72926_e are
 * then called at that position. sendItemListToInventory hands each non-null stack to
 * sendItemToInventory and drops the remainder, and only the first putEnableInvNum slots are ever
 * filled.
 */
package jp.mc.ancientred.jointblock.action;

import java.util.ArrayList;

import jp.mc.ancientred.jointblock.api.IJBEntityState;

import net.minecraft.block.Block;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class JBHarvestUtil {
public static void harvestBlockToInventoryDropItem(World world, EntityPlayer entityPlayer, 
		IJBEntityState baseEntity, int x, int y, int z, Block harvestBlockId,
		 int putEnableInvNum) {
	// Passed to getDrops as its fortune argument, and is taken from the player rather than from
	// the unit.
	int fortune = EnchantmentHelper.func_77517_e(entityPlayer);
	// read metadata before the block is removed, so the break effect shows the right variant
	int meta = world.func_72805_g(x, y, z);
	ArrayList<ItemStack> itemstacks = harvestBlockId.getDrops(world, x, y, z, meta, fortune);
	sendItemListToInventory(world, baseEntity, itemstacks, x, y, z, putEnableInvNum);
	world.func_147468_f(x, y, z);
	// Packs the block id with meta shifted 12 bits into one int: id 1 and meta 3 give 1 + 3*4096 =
	// 12289.
	world.func_72926_e(2001, x, y, z, Block.func_149682_b(harvestBlockId) 
			+ (meta << 12));
	
}
private static void sendItemListToInventory(World world, IJBEntityState baseEntity, 
		ArrayList<ItemStack> itemList, int x, int y, int z, int putEnableInvNum){
	IInventory inventory = baseEntity.getInnerInventory();
	for(int i = 0 ; i < itemList.size() ; i++){
		ItemStack istack = itemList.get(i);
		if(istack == null){
			continue;
		}
		// Comes back null when everything fit, otherwise holds the part that was not placed.
		istack = sendItemToInventory(inventory, itemList.get(i), putEnableInvNum);
		if(istack != null){
	        // drop what did not fit at a random spot inside the block
	        float f = 0.7F;
	        // nextFloat()*0.7 + 0.15 keeps each offset within [0.15, 0.85) of the block.
	        double offsetX = world.field_73012_v.nextFloat() * f + (1.0F - f) * 0.5D;
	        double offsetY = world.field_73012_v.nextFloat() * f + (1.0F - f) * 0.5D;
	        double offsetZ = world.field_73012_v.nextFloat() * f + (1.0F - f) * 0.5D;
	        EntityItem entityitem = new EntityItem(world, (double)x + offsetX, (double)y + offsetY, 
	        		(double)z + offsetZ, istack);
	        entityitem.field_145804_b = 10;
	        world.func_72838_d(entityitem);
		}
	}
}
private static ItemStack sendItemToInventory(IInventory intentory, ItemStack itemStack, int putEnableInvNum){
	// Ends at whichever comes first: the func_70302_i_ bound, the putEnableInvNum limit, or the
	// stack running out. A putEnableInvNum of zero or less places nothing.
	for (int slot = 0; slot < intentory.func_70302_i_() && slot < putEnableInvNum
			&& itemStack != null && itemStack.field_77994_a > 0; slot ++){
		ItemStack istack = intentory.func_70301_a(slot);
        if (intentory.func_94041_b(slot, itemStack))
        {
        	boolean flag = false;
            if (istack == null)
            {
                int maxStack = Math.min(itemStack.func_77976_d(), intentory.func_70297_j_());
                // A stack that fits is stored whole and nulled, which ends the loop. Otherwise the
                // stack from func_77979_a(maxStack) is stored and itemStack goes on to later
                // slots.
                if (maxStack >= itemStack.field_77994_a){
                	intentory.func_70299_a(slot, itemStack);
                	itemStack = null;
                }else{
                	intentory.func_70299_a(slot, itemStack.func_77979_a(maxStack));
                }
                flag = true;
            }
            else if (isSameItemStack(istack, itemStack))
            {
                int maxStack = Math.min(itemStack.func_77976_d(), intentory.func_70297_j_());

                if (maxStack > istack.field_77994_a)
                {
                    // Moves only as much as the slot has room for: with a cap of 64, 60 in the
                    // slot and 10 incoming, 4 move and 6 go on to the next slot.
                    int moved = Math.min(itemStack.field_77994_a, maxStack - istack.field_77994_a);
                    itemStack.field_77994_a -= moved;
                    istack.field_77994_a += moved;
                    flag = moved > 0;
                }
            }
            if(flag)
            	intentory.func_70296_d();
        }
	}
	
	// A stack emptied by merging returns as null, so the caller spawns nothing.
	return itemStack != null && itemStack.field_77994_a == 0? null : itemStack;
}
private static boolean isSameItemStack(ItemStack compareA, ItemStack compareB){
    // False if func_77973_b or func_77960_j differ, or if the slot stack already exceeds its own
    // func_77976_d. Otherwise ItemStack.func_77970_a decides.
    return compareA.func_77973_b() != compareB.func_77973_b()
    		? false : compareA.func_77960_j() != compareB.func_77960_j()
		    		? false : compareA.field_77994_a > compareA.func_77976_d()
		            ? false : ItemStack.func_77970_a(compareA, compareB);
}
}
