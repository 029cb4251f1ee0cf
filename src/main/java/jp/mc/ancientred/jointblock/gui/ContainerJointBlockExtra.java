/*
 * Holds the state behind the joint block's extra settings screen. The container shows only the
 * player's nine hotbar slots; its real work is applying button and memo messages to the tile
 * entity it was opened for. The block position is copied once at construction. That position is
 * used to check that the block still exists and to fetch the tile entity again, so a button
 * message is applied only on the server and only when the same tile entity object still sits
 * there. Button changes and memo updates end with markUpdateThis, while screen-switch buttons open
 * another GUI at the same position instead.
 */
package jp.mc.ancientred.jointblock.gui;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointAttracter;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ContainerJointBlockExtra extends Container implements IContainerActionReceiver {
	/** defines where the main inventory starts in the slot structure */
	public static final int USER_INV_STARTSLOT = 2;
	

	public static final int GUIPAGE_INIT = 0;
	public static final int GUIPAGE_MOTION = 1;
	
	public static final int ROW_MAX = 4;	//maximum 4 rows
	
	/** the TileEntityJoint this container edits */
	public TileEntityJoint te;
	
	/** player using this container */
	public EntityPlayer entityplayer;
	
	/** world of the container */
	private World world;
	
	/**
	 * Block coordinates copied from the tile entity at construction; the range check and the tile
	 * entity lookup use these copies.
	 */
	private int posX;
	private int posY;
	private int posZ;
	
	/**
	 * Only the nine hotbar slots are added, so container slot indexes 0–8 equal player inventory
	 * indexes 0–8.
	 */
	public ContainerJointBlockExtra(EntityPlayer player, TileEntityJoint tileEntity) {
		entityplayer = player;
		InventoryPlayer inventoryPlayer = player.field_71071_by;
		te = tileEntity;
		world = tileEntity.func_145831_w();
		
		posX = tileEntity.field_145851_c;
		posY = tileEntity.field_145848_d;
		posZ = tileEntity.field_145849_e;
		
		//add slots. start slots
		
		//bottom of inventory. hotbar
		int yOffset = 37;
		// Each slot sits 18 pixels right of the previous one, starting at x = 8, and every slot
		// has y = 160 + 1 + 37 = 198.
		for (int j = 0; j < 9; j++) {
			this.func_75146_a(new Slot(inventoryPlayer, j, 8 + j * 18, 160+ 1 + yOffset));
		}
	}
	
	
	/**
	 * whether the player may still use this container
	 */
	@Override
	public boolean func_75145_c(EntityPlayer entityPlayer) {
		//judge whether player can deal with host block
		//true on exist and approach enough distance
		if(!(world.func_147439_a(posX, posY, posZ) instanceof BlockJointBase)){
			return false;
		}
		
		// This is the straight-line distance to the block centre, so the screen stays usable up to
		// just under 32 blocks away.
		return entityPlayer.func_70011_f((double)posX + 0.5D, (double)posY + 0.5D, (double)posZ + 0.5D) < 32.0D;
	}

	
	/**<br>Process of when a mouse click moves an item stack into or out of a slot<br>
	 * this method is not currently used.<br>
	 * <br><br>
	 * クリックなどによりスロット間でのアイテムの移動処理を行う<br>
	 * 現状ではこのメソッドを使ってはいない<br>
	 * */
	@Override
	public ItemStack func_82846_b(EntityPlayer player, int slotNum) {
		// Returning null reports that nothing moved, so shift-clicking a hotbar slot has no
		// effect.
		return null;
	}
	
	//GUIボタン操作は通信経由で操作する
	@Override
	public void receiveButtonAction(EntityPlayer player, int ID, int startIndex, int amount) {
		// On the client the call does nothing.
		if (world.field_72995_K) return;
		
		// The three checks below drop the message if no joint tile entity is found, if this
		// container holds none, or if a different tile entity now occupies the position.
		TileEntityJoint te = BlockJointBase.getTileEntityJointerBase(world, posX, posY, posZ);

		if (te == null) return;
		if (this.te == null) return;//[JB]サーバ側、クライアント側でコンテナ・teIDがずれた場合必要
		if (te != this.te) return;
		
		te.getJointType();
		boolean hasChanged = false;
		// Core joints take the view buttons 20–27; attracter joints and joints whose jointType is
		// 2 take the toggles 41 and 42; any joint can still reach the common switch below.
		if (te instanceof TileEntityJointCore) {
			TileEntityJointCore teCore = (TileEntityJointCore)te;
			switch(ID){
				case 20:
					// Here amount works as a toggle: 1 sets the flag bit and any other value
					// clears it.
					if(amount==1){
						teCore.boardViewFlags |= EntityJointed.FORCE_TPSV;
					}else{
						teCore.boardViewFlags &= ~EntityJointed.FORCE_TPSV;
					}
					hasChanged = true;
					break;
				case 22:
					if(amount==1){
						teCore.boardViewFlags |= EntityJointed.FORCE_TPSV_FAR;
					}else{
						teCore.boardViewFlags &= ~EntityJointed.FORCE_TPSV_FAR;
					}
					hasChanged = true;
					break;
				case 24:
					//low 4 bits hold the slide position
					teCore.boardViewFlags &= ~EntityJointed.TPSV_FAR_LEVEL;
					if(amount==1){
						teCore.boardViewFlags |= 0;
					}
					hasChanged = true;
					break;
				case 25:
					teCore.boardViewFlags &= ~EntityJointed.TPSV_FAR_LEVEL;
					if(amount==1){
						teCore.boardViewFlags |= 1;
					}
					hasChanged = true;
					break;
				case 26:
					teCore.boardViewFlags &= ~EntityJointed.TPSV_FAR_LEVEL;
					if(amount==1){
						teCore.boardViewFlags |= 2;
					}
					hasChanged = true;
					break;
				case 27:
					teCore.boardViewFlags &= ~EntityJointed.TPSV_FAR_LEVEL;
					if(amount==1){
						teCore.boardViewFlags |= 3;
					}
					hasChanged = true;
					break;
				default:
					break;
			}

		}else if (te instanceof TileEntityJointAttracter || te.jointType == 2) {
			//move here
			switch (ID) {
			// Same toggle rule as the core buttons: amount 1 turns the setting on, anything else
			// turns it off.
			case 41:
				if (amount == 1) {
					te.setExtraFlagsTypeSpecCommonA(true);
				} else {
					te.setExtraFlagsTypeSpecCommonA(false);
				}
				hasChanged = true;
				break;
			case 42:
				if (amount == 1) {
					te.setExtraFlagsTypeSpecCommonB(true);
				} else {
					te.setExtraFlagsTypeSpecCommonB(false);
				}
				hasChanged = true;
				break;
			default:
				break;
			}
		}
		
		// This switch runs for every joint kind after the type-specific one, and its default case
		// decides whether a type-specific change gets saved.
		switch(ID){
		case 10:
		case 12:
		case 14:
			//set only the three common bits
			te.extraJointStateFlags = (te.extraJointStateFlags & ~0xe0000000) | (amount & 0xe0000000);
			break;
		// Screen switches return without marking the tile entity; 7223 on a non-core joint does
		// nothing.
		case 7221:
			if (this.te instanceof TileEntityJointCore) {
				entityplayer.openGui(JBModContainer.instance, JBModContainer.guiJointCoreId, world, posX, posY, posZ);
			} else {
				entityplayer.openGui(JBModContainer.instance, JBModContainer.guiJointBlockId, world, posX, posY, posZ);
			}
			return;
		case 7223:
			if (this.te instanceof TileEntityJointCore) {
				entityplayer.openGui(JBModContainer.instance, JBModContainer.guiJointChestFromBlockId, world, posX, posY, posZ);
			}
			return;
		default:
			// Unknown IDs, and type-specific IDs that did not match the joint kind, stop here
			// without an update.
			if (!hasChanged) return;
			break;
		}
		te.markUpdateThis();
	}

	 

	/**
	 * On close, the server calls setMirrorBlock for the block with its current metadata and the
	 * closing player.
	 */
	@Override
	public void func_75134_a(EntityPlayer player) {

		super.func_75134_a(player);

		World world = this.te.func_145831_w();
		if ((!world.field_72995_K ) && (player != null) && (world != null) ){
			int metadata = world.func_72805_g(this.te.field_145851_c, this.te.field_145848_d, this.te.field_145849_e);
			TileEntityJoint.setMirrorBlock(world, this.te.field_145851_c, this.te.field_145848_d, this.te.field_145849_e, metadata, player, false);

		}

	}


	/**
	 * Keeps at most the first 5 characters, e.g. "abcdefg" becomes "abcde"; null and shorter
	 * strings are stored as given, and the tile entity is marked on every call.
	 */
	public void receiveMemoStrUpdate(String stringFromPacket) {
		//メモ欄のサイズ制限
		if((stringFromPacket != null) && (stringFromPacket.length() > 5)){
			te.memoStr = stringFromPacket.substring(0,5);
		}else{
			te.memoStr = stringFromPacket;
		}
		te.markUpdateThis();
	}

}
