/*
 * An item inventory that keeps its owner only through a weak reference, so holding the inventory
 * does not keep the owner alive. Usability is delegated to the owner and is refused when the
 * player is dead or the owner is gone. Typed getters return the owner as a tile entity or as an
 * entity. The read and write methods save and restore slots as a tag list keyed by a slot byte.
 */
package jp.mc.ancientred.jointblock.entity;

import java.lang.ref.WeakReference;

import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * Inventory whose holder ({@link IJointInventoryHolder}) is kept by a WeakReference.
 */
public class JointInventory extends InventoryBasic {

    /**
     * When the holder has been collected, the getters return null and the usability check fails.
     */
    private WeakReference<IJointInventoryHolder> inventoryHolderWeak;
    public static final int UNIT_INVENTORY_NUM = 45 ;


    public JointInventory(IJointInventoryHolder inventoryHolder, String inventoryTitle, int slotCount) {
		super(inventoryTitle, false, slotCount);
		this.inventoryHolderWeak = new WeakReference<IJointInventoryHolder>(inventoryHolder) ;
	}
    /** need when IJointInventoryHolder is newly created. */
    public void setNewHolder(IJointInventoryHolder inventoryHolder){
    	// Rebinding lets the same item contents follow a newly built holder.
    	this.inventoryHolderWeak = new WeakReference<IJointInventoryHolder>(inventoryHolder) ;
    }

    @Override
    public boolean func_70300_a(EntityPlayer entityPlayer){
    	// A dead player is refused before the holder is consulted.
    	if(entityPlayer.field_70128_L){
    		return false ;
    	}
    	IJointInventoryHolder holder ;
    	if (this.inventoryHolderWeak == null
    			|| (holder = this.inventoryHolderWeak.get()) == null
    			){
    		return false ;
    	}
    	return holder.isInventoryCurrentlyUsable(entityPlayer);
    }

	/**
	 * Returns null unless the live holder is a TileEntityJointCore;
	 * getInventoryHolderEntityJointed below works the same way for EntityJointed.
	 */
	public TileEntityJointCore getInventoryHolderTileEntityJointCore(){
		IJointInventoryHolder holder ;
		if(this.inventoryHolderWeak == null || (holder=this.inventoryHolderWeak.get()) == null || !(holder instanceof TileEntityJointCore)){
			return null ;
		}
		return (TileEntityJointCore) holder ;
    }
	public EntityJointed getInventoryHolderEntityJointed(){
		IJointInventoryHolder holder ;
		if(this.inventoryHolderWeak == null || (holder=this.inventoryHolderWeak.get()) == null || !(holder instanceof EntityJointed)){
			return null ;
		}
		return (EntityJointed) holder ;
    }




    /**
     * Appends one compound per non-empty slot to the given list and returns that same list, so the
     * caller can pass in an existing list.
     */
    public NBTTagList writeToNBT(NBTTagList nbttaglist)
    {
        for (int i = 0; i < this.func_70302_i_(); ++i)
        {
            ItemStack itemstack = this.func_70301_a(i);

            if (itemstack != null)
            {
                NBTTagCompound nbttagcompound1 = new NBTTagCompound();
                // The slot index is stored as one byte, so only indices up to 255 survive a round
                // trip; 45 slots fit easily.
                nbttagcompound1.func_74774_a("Slot", (byte)i);
                itemstack.func_77955_b(nbttagcompound1);
                nbttaglist.func_74742_a(nbttagcompound1);
            }
        }

        return nbttaglist;
    }

    /**
     * Reads from the given tag list and fills the slots in the inventory with the correct items.
     */
    public void readFromNBT(NBTTagList nbttaglist)
    {
        for (int i = 0; i < nbttaglist.func_74745_c(); ++i)
        {
            NBTTagCompound nbttagcompound1 = nbttaglist.func_150305_b(i);
            // Masking reads the byte as unsigned, e.g. slot 200 is stored as -56 and read back as
            // 200.
            int j = nbttagcompound1.func_74771_c("Slot") & 255;

            // Entries outside this inventory's size are skipped. Slots with no entry keep whatever
            // they already held.
            if (j >= 0 && j < this.func_70302_i_())
            {
                this.func_70299_a(j, ItemStack.func_77949_a(nbttagcompound1));
            }
        }
    }


    /** True if the inventory is a JointInventory held by a TileEntityJointCore. **/
	public static boolean isTileEntityInventory(IInventory lowerChestInventory) {
		// False for any other inventory type, and also for a JointInventory whose holder is gone
		// or is not a core tile entity.
		return (lowerChestInventory instanceof JointInventory) && (((JointInventory)lowerChestInventory).getInventoryHolderTileEntityJointCore() != null);
	}


	/**
	 * Implemented by owners of a JointInventory to decide, per player, whether it can currently be
	 * used.
	 */
	public static interface IJointInventoryHolder{
		public boolean isInventoryCurrentlyUsable(EntityPlayer entityPlayer) ;
	}


}
