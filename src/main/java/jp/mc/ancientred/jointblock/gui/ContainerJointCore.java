/*
 * Holds the state behind the joint core screen. The container shows one core item slot from the
 * tile entity plus the player's hotbar. It turns button messages into changes of the unit
 * selection, assembly flags and slave slot count, or into unit test and assembly runs. Like the
 * extra settings container, it remembers the block position and applies a button message only on
 * the server and only while the same tile entity is at that position. Assembly can use unit parts
 * from the hotbar: they are counted, the count is passed to assemble, and the number it reports
 * used is then removed from the hotbar slots in order.
 */
package jp.mc.ancientred.jointblock.gui;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.AssembleFlagsUtil;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.block.BlockJointCore;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;
import jp.mc.ancientred.jointblock.unit.AbstractUnitBase;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ContainerJointCore extends Container {
	//slots count. 1 for unit parts.
	public static final int USER_INV_STARTSLOT = 1;

	public static final int GUIPAGE_STANDARD = 0;
	public static final int GUIPAGE_UNITRESULT = 1;
	

	/**
	 * Unit names longer than this keep only their first 15 characters.
	 */
	public static final int UNITNAME_MAX = 15;

	/** the TileEntityJointCore this container edits */
	public TileEntityJointCore te;
	
	/** player using this container */
	public EntityPlayer entityplayer;
	
	/** world of the container */
	private World world;
	
	private int posX;
	private int posY;
	private int posZ;
	
	/**
	 * Container slot 0 is the core's inventory index 0 and slots 1–9 are hotbar indexes 0–8, which
	 * is why USER_INV_STARTSLOT is 1 and the user-slot loops start at 1.
	 */
	public ContainerJointCore(EntityPlayer player, TileEntityJointCore tileEntity) {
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
		
		//core
		this.func_75146_a(new Slot(tileEntity, 0, 11, 22));
		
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
		if(!(world.func_147439_a(posX, posY, posZ) instanceof BlockJointCore)){
			return false;
		}
		
		return entityPlayer.func_70011_f((double)posX + 0.5D, (double)posY + 0.5D, (double)posZ + 0.5D) < 32.0D;
	}

	
	/**<br>Process of when a mouse click moves an item stack into or out of a slot<br>
	 * <br><br>
	 * クリックなどによりスロット間でのアイテムの移動処理を行う<br>
	 * */
	@Override
	public ItemStack func_82846_b(EntityPlayer player, int slotNum) {

		// Shift-clicking the core slot merges its stack into the hotbar, searching from the last
		// slot backwards. Shift-clicking a hotbar slot moves exactly one item into the core, and
		// only when the core slot is empty and accepts it, e.g. a stack of 5 leaves 4 in the
		// hotbar and 1 in the core.
		ItemStack copied = null;
		Slot slot = (Slot) this.field_75151_b.get(slotNum);
		if ((slot != null) && (slot.func_75216_d())){
			
			ItemStack stackInSlot = slot.func_75211_c();
			copied = stackInSlot.func_77946_l();
			if(slotNum<1){
				if(!func_75135_a(stackInSlot, 1, this.field_75151_b.size(), true)){
					return null;
				}
			}else{
				//always judge putting item to core.
				//put from inventory to core.
				Slot slotTarget = (Slot) this.field_75151_b.get(0);
				if((!slotTarget.func_75216_d())&&(slotTarget.func_75214_a(stackInSlot))){
					slotTarget.func_75215_d(stackInSlot.func_77946_l());
					slotTarget.func_75218_e();
					stackInSlot.field_77994_a--;
				}
			}
			
			if (stackInSlot.field_77994_a == 0)
			{
				slot.func_75215_d((ItemStack) null);
			}
			else
			{
				slot.func_75218_e();
			}
			
			// An unchanged size means nothing moved, which null reports.
			if(stackInSlot.field_77994_a == copied.field_77994_a)
			{
				//don't put item to core if can't put.
			
				return null;
			}
		}
		return copied;
	}
	
	
	/**
	 * Sums every UnitPartsItem stack in slots 1 onward, so the core slot is never counted.
	 */
	private int getUnitPartsCountFromUserSlots() {
		int unitPartsCount = 0;
		Slot slot;
		ItemStack itemStack;
		for (int i = 1; i < this.field_75151_b.size(); i++) {
			slot = (Slot) this.field_75151_b.get(i);
			if (slot==null) continue;
			if (!slot.func_75216_d()) continue;
			itemStack = slot.func_75211_c();
			if (itemStack==null) continue;
			if (itemStack.func_77973_b() == JBModContainer.UnitPartsItem) {
				unitPartsCount = unitPartsCount + itemStack.field_77994_a;
			}
		}
		return unitPartsCount;
	}

	/**
	 * Removes the used count from UnitPartsItem stacks in slot order. For example, with stacks of
	 * 3 and 10 and 5 used, the first stack is emptied and cleared and the second drops to 8 and is
	 * marked changed; the loop stops once the count is met.
	 */
	private void collectUnitPartsCountFromUserSlots(int usedUnitPartsCount) {
		Slot slot;
		ItemStack itemStack;
		int savedStackSize;
		for (int i = 1; i < this.field_75151_b.size(); i++) {
			slot = (Slot) this.field_75151_b.get(i);
			if (slot == null) continue;
			if (!slot.func_75216_d()) continue;
			itemStack = slot.func_75211_c();
			if (itemStack == null) continue;
			if (itemStack.func_77973_b() == JBModContainer.UnitPartsItem) {
				savedStackSize = itemStack.field_77994_a;
				if (usedUnitPartsCount <= itemStack.field_77994_a) {
					itemStack.field_77994_a -= usedUnitPartsCount;
					usedUnitPartsCount = 0;
				} else {
					usedUnitPartsCount -= itemStack.field_77994_a;
					itemStack.field_77994_a = 0;
				}
				if (itemStack.field_77994_a == 0) {
					slot.func_75215_d(null);
				} else {
					if (savedStackSize != itemStack.field_77994_a) {
						slot.func_75218_e();
					}
				}
				if (usedUnitPartsCount <= 0) {
					break;
				}
			}
		}
	}
	
	
	/**
	 * The cast assumes the tile entity at this position is a core.
	 */
	public void receiveButtonAction(int ID, int startIndex, int flags, String unitName) {
		if (world.field_72995_K) return;
		
		TileEntityJointCore te = (TileEntityJointCore)BlockJointBase.getTileEntityJointerBase(world, posX, posY, posZ);

		if (te == null) return;
		if (this.te == null) return;//[JB]サーバ側、クライアント側でコンテナ・teIDがずれた場合必要
		if (te != this.te) return;

		// A name in the message is stored before the button is handled, so it is saved even for
		// IDs the switch ignores.
		if (unitName != null) {
			receiveUnitNameUpdate(unitName);
		}

		switch(ID){
		// Buttons 2 and 4 step the unit ID back or forward through AbstractUnitBase, discard the
		// previous test result and leave the result page.
		case 2://ユニットのIDを変更する
			te.clearUnitTestResult();
			te.unitId = AbstractUnitBase.getPrevUnitBaseId(te.unitId);
			if (te.guiPage == GUIPAGE_UNITRESULT) te.guiPage = GUIPAGE_STANDARD;
			break;
		case 4://ユニットのIDを変更する
			te.clearUnitTestResult();
			te.unitId = AbstractUnitBase.getNextUnitBaseId(te.unitId);
			if (te.guiPage == GUIPAGE_UNITRESULT) te.guiPage = GUIPAGE_STANDARD;
			break;

		// A test run passes false and no parts to assemble, and its return value is ignored.
		case 6://ユニットのテストを実行、テスト後一旦処理やめる
			te.clearUnitTestResult();
			te.assemble(this.entityplayer, false, 0);
			break;

		case 8://ユニットのテストを実行、テスト後に組立処理を実施して処理やめる
			// Button 8 alternates pages: on the standard page it assembles and shows the result
			// page, and on the result page it only goes back.
			if (te.guiPage==GUIPAGE_STANDARD) {
				te.clearUnitTestResult();
				int deployableUnitParts = 0;
				// Hotbar parts are offered only when the auto-deploy flag is set in the flags sent
				// with this message, not in the stored assembleFlags.
				if (AssembleFlagsUtil.autoDeployUnitParts((byte)flags)) {
					deployableUnitParts = getUnitPartsCountFromUserSlots();
				}
				int usedUnitParts = te.assemble(this.entityplayer, true, deployableUnitParts);
				// Parts leave the hotbar only after assemble reports how many it used, so a run
				// reporting 0 takes nothing.
				if (usedUnitParts>0) {
					collectUnitPartsCountFromUserSlots(usedUnitParts);
				}
				te.guiPage=GUIPAGE_UNITRESULT;
			} else {
				te.guiPage=GUIPAGE_STANDARD;
			}
			break;

			//finally. works on any page.
		case 12://customize option
		case 14:
		case 16:
			// Only the low byte of flags is kept.
			te.assembleFlags = (byte)flags;
			break;

		case 20:
			// slaveSlotNum is clamped to 0–10, e.g. pressing 20 at 10 leaves it at 10.
			te.slaveSlotNum++;
			if(te.slaveSlotNum > 10) te.slaveSlotNum = 10;
			break;
		case 21:
			te.slaveSlotNum--;
			if(te.slaveSlotNum < 0) te.slaveSlotNum = 0;
			break;

			//finally. works on any page.
		case 7222:
			// Screen switches return before markUpdateThis, since they change no stored state
			// here.
			entityplayer.openGui(JBModContainer.instance, JBModContainer.guiJointBlockExtraId, world, posX, posY, posZ);
			return;
		case 7223:
			entityplayer.openGui(JBModContainer.instance, JBModContainer.guiJointChestFromBlockId, world, posX, posY, posZ);
			return;
		default:
			break;
		}
		te.markUpdateThis();
	}

	/**
	 * A 20-character name keeps its first 15 characters, and null is stored as null; this path has
	 * no client-side check, and the tile entity is marked on every call.
	 */
	public void receiveUnitNameUpdate(String unitNameFromPacket) {
		//ユニット名のエリアのサイズ制限
		if((unitNameFromPacket != null) && (unitNameFromPacket.length() > UNITNAME_MAX)){
			te.unitName = unitNameFromPacket.substring(0,UNITNAME_MAX);
		}else{
			te.unitName = unitNameFromPacket;
		}
		te.markUpdateThis();
	}

}
