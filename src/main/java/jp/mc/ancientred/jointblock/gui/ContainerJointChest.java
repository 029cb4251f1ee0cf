/*
 * Chest-style container for a joint core's inventory. It lays out 45 chest slots in two groups,
 * above the player's 27 main-inventory slots and 9 hotbar slots. On shift-click it moves stacks
 * between the chest side and the player side. The chest inventory is opened in the constructor and
 * closed when the container closes, and its own usability check decides whether the container
 * stays open. Button messages are used only to switch to other screens of the core that owns the
 * inventory.
 */
package jp.mc.ancientred.jointblock.gui;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.entity.JointInventory;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class ContainerJointChest extends Container implements IContainerActionReceiver {
	private IInventory innerChestInventory;
	/**
	 * Chest size divided by 9; numRows*9 is taken as the first player slot index, e.g. a 45-slot
	 * chest gives 5 rows and player slots from index 45.
	 */
	private int numRows;
	/**
	 * The two-row chest group is at y 18 and the three-row group at y 69, with the main inventory
	 * at y 140 and the hotbar at y 198.
	 */
	public static final int ROW_1_YPOS = 18;
	public static final int ROW_2_YPOS = 69;//+51
	public static final int ROW_3_YPOS = 140;//+71
	public static final int ROW_4_YPOS = 140 +58;//+58
	
	public ContainerJointChest(IInventory playerInventory, IInventory jointChestInventory) {
		
		innerChestInventory = jointChestInventory;
		numRows = jointChestInventory.func_70302_i_() / 9;
 
		jointChestInventory.func_70295_k_();
		
		
		int yPos = ROW_1_YPOS;
		
		int j;
		for (j = 0; j < 2; j++) {
			for (int k = 0; k < 9; k++) {
				this.func_75146_a(new Slot(jointChestInventory, k + j * 9, 8 + k * 18, yPos + j * 18));
			}
		}
		
		//row2
		yPos = ROW_2_YPOS;
		for (j = 0; j < 3; j++) {
			for (int k = 0; k < 9; k++) {
				// Chest indexes continue at 18, after the first group's 2×9 slots, so 18 + k + j*9
				// runs 18–44 and each chest index equals its container slot index.
				this.func_75146_a(new Slot(jointChestInventory, 18 + k + j * 9, 8 + k * 18, yPos + j * 18));
			}
		}
		
		yPos = ROW_3_YPOS;
		//player inventory row
		for (j = 0; j < 3; j++) {
			for (int k = 0; k < 9; k++) {
				// The + 9 skips inventory indexes 0–8, the hotbar, which is added last.
				this.func_75146_a(new Slot(playerInventory, k + j * 9 + 9, 8 + k * 18, yPos + j * 18));
			}
		}
		
		yPos = ROW_4_YPOS;
		//bottom of inventory. hotbar
		for (j = 0; j < 9; j++) {
			this.func_75146_a(new Slot(playerInventory, j, 8 + j * 18, yPos));
		}
	}



	@Override
	public boolean func_75145_c(EntityPlayer entityPlayer) {
		return innerChestInventory.func_70300_a(entityPlayer); 
	}

	@Override
	public ItemStack func_82846_b(EntityPlayer player, int slotClicked){
		ItemStack copied = null;
		Slot slot = (Slot) this.field_75151_b.get(slotClicked);
		if ((slot != null) && (slot.func_75216_d()))
		{
			
			ItemStack stackInSlot = slot.func_75211_c();
			copied = stackInSlot.func_77946_l();
			//transfer from package to inventory row,
			if(slotClicked < numRows*9){
				if(!func_75135_a(stackInSlot, numRows * 9, this.field_75151_b.size(), true)){
					return null;
				}
			}else{
				//if inventory full, do nothing
				//transfer from inventory row to package
				if(!func_75135_a(stackInSlot, 0, numRows * 9, false)){
					return null;
				}
			}
			// A fully merged stack empties its slot; a partial merge only marks the slot changed.
			if (stackInSlot.field_77994_a == 0)
			{
				slot.func_75215_d((ItemStack) null);
			}
			else
			{
				slot.func_75218_e();
			}
		}
		
		return copied;
		
	}
	

	@Override
	public void func_75134_a(EntityPlayer entityPlayer){
		super.func_75134_a(entityPlayer);
		// Pairs with the open call made in the constructor.
		this.innerChestInventory.func_70305_f();
	}
	
	@Override
	public void receiveButtonAction(EntityPlayer player, int ID, int startIndex, int amount){
		
		// Switching is only possible when the inventory is a JointInventory that reports a core.
		// 7221 opens the core screen, 7222 the extra settings screen and 7223 the chest screen,
		// each at the core's position.
		if(player == null) return;
		
		TileEntityJointCore teCore = null;
		
		if(innerChestInventory instanceof JointInventory){
			teCore = ((JointInventory)innerChestInventory).getInventoryHolderTileEntityJointCore();
		}
		
		
		if(teCore != null){
			if(ID == 7221){
				player.openGui(JBModContainer.instance, JBModContainer.guiJointCoreId, player.field_70170_p, teCore.field_145851_c,teCore.field_145848_d,teCore.field_145849_e);
				return;
			}else if(ID == 7222){
				player.openGui(JBModContainer.instance, JBModContainer.guiJointBlockExtraId, player.field_70170_p, teCore.field_145851_c,teCore.field_145848_d,teCore.field_145849_e);
				return;
			}else if(ID == 7223){
				player.openGui(JBModContainer.instance, JBModContainer.guiJointChestFromBlockId, player.field_70170_p, teCore.field_145851_c,teCore.field_145848_d,teCore.field_145849_e);
				return;
			}
		}
		
	}

}
