/*
 * Drives a joint's extend rate from a seat's extended keys or used items, with keyOrItem choosing
 * the input kind and seatNum choosing the seat. Six joint parameters hold the setup: slots 0 and 2
 * name a key or item, slots 1 and 3 hold the amount each one adds per update, and slots 4 and 5
 * bound the result. needsJointUpdate reports whether either trigger is active, and
 * doUpdateJointState then applies both amounts in turn. setGuiEntryState and setParamsInitialValue
 * describe and fill the same six slots.
 */
package jp.mc.ancientred.jointblock.motion.common;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.motion.EntryFormats;

import net.minecraft.entity.EntityLivingBase;

/**
 * モーションのベースとなる共通処理実装。
 */
public abstract class AbstractComplexKeyItemExtenderScalerHandler implements IJBMotionBinderItem.IJBMotionHandler
{
	/** ボタン出し分け用定数：キー */
	public static final int FOR_KEY = 0;
	/** ボタン出し分け用定数：アイテム */
	public static final int FOR_ITEM = 1;

	/**
	 * FOR_KEY selects key input; any other value, including FOR_ITEM, takes the item branch in
	 * every method.
	 */
	public int keyOrItem;
	/**
	 * Index passed to getSeatEntity; the handler does nothing while that seat is null or refuses
	 * key and item use.
	 */
	public int seatNum;

	@Override
	public String getMotionHandlerName() {
		if(this.keyOrItem == FOR_KEY){
			return "mhndl.keyresponse.complex.name";
		}else{
			return "mhndl.itemresponse.complex.name";
		}
	}

	/**
	 * Both trigger slots start at 0 with no amount. Joint type 12 gets the range 0 to 100 and
	 * every other type gets 100 to 200, which fits inside the GUI limits of 0 to 100 and 0 to 300
	 * set below.
	 */
	@Override
	public void setParamsInitialValue(int jointType, int[] params){
		params[0] = 0;	//key
		params[1] = 0;	//add
		params[2] = 0;	//key
		params[3] = 0;	//add
		switch(jointType){
			case 12:
				params[4] = 0;	//min
				params[5] = 100;	//max
				break;
			case 10:
			default:
				params[4] = 100;	//min
				params[5] = 200;	//max
		}
	}

	@Override
	public void onInitParts(IJBJointParameterHolder.IJBJoint joint, short[] initValues){}
	
	/**
	 * Key and item modes differ only in the titles and value formats of slots 0 and 2; the amounts
	 * in slots 1 and 3 may range from -100 to 100 in both modes.
	 */
	@Override
	public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings){
		if(this.keyOrItem == FOR_KEY){
			guiSettings.setParamEntryState(0, "keymot.key.title", EntryFormats.keyValueFormat, 0, 7);	//key
			guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
			guiSettings.setParamEntryState(1, "basicmot.extend.move.title", "jbcommon.percentage.valueformat", -100, 100);	//add
			guiSettings.setParamEntryState(2, "keymot.key.title", EntryFormats.keyValueFormat, 0, 7);	//key
			guiSettings.setParamButtonToggleAry(2, EntryFormats.selectLRButtonStates, 0);
			guiSettings.setParamEntryState(3, "basicmot.extend.move.title", "jbcommon.percentage.valueformat", -100, 100);	//add
		}else{
			guiSettings.setParamEntryState(0, "itemmot.act.title", EntryFormats.itemValueFormat, 0, 7);	//key
			guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
			guiSettings.setParamEntryState(1, "basicmot.extend.move.title", "jbcommon.percentage.valueformat", -100, 100);	//add
			guiSettings.setParamEntryState(2, "itemmot.act.title", EntryFormats.itemValueFormat, 0, 7);	//key
			guiSettings.setParamButtonToggleAry(2, EntryFormats.selectLRButtonStates, 0);
			guiSettings.setParamEntryState(3, "basicmot.extend.move.title", "jbcommon.percentage.valueformat", -100, 100);	//add
		}
		switch(jointType){
			case 12:
				guiSettings.setParamEntryState(4, "basicmot.extend.min.tilte", "jbcommon.percentage.valueformat", 0, 100);	//min
				guiSettings.setParamEntryState(5, "basicmot.extend.max.title", "jbcommon.percentage.valueformat", 0, 100);	//max
				break;
			case 10:
			default:
				guiSettings.setParamEntryState(4, "basicmot.extend.min.tilte", "jbcommon.percentage.valueformat", 0, 300);	//min
				guiSettings.setParamEntryState(5, "basicmot.extend.max.title", "jbcommon.percentage.valueformat", 0, 300);	//max
		}
	}
	
	@Override
	public void onJointFlip(IJBJointParameterHolder joint, int flipWay){}

	@Override
	public void onJointPositionUpdate(IJBJointParameterHolder.IJBJoint joint, EntityLivingBase entityLiving, IJBVectorTransformer matrixUtil){}

	/**
	 * entityLiving must be an EntityJointed, or the cast throws. Key mode checks the seat's
	 * pressed keys and item mode checks its used items, using the values in slots 0 and 2.
	 */
	@Override
	public boolean needsJointUpdate(EntityLivingBase entityLiving, IJBJointParameterHolder.IJBJoint joint){
		EntitySeatPart entitySeats = ((EntityJointed)entityLiving).getSeatEntity(seatNum);
		if(entitySeats == null || !entitySeats.canKeyItemUsed()){
			return false;
		}
		if(this.keyOrItem == FOR_KEY){
			return entitySeats.isRiddenbyPressingExKey(joint.getParam(0)) || entitySeats.isRiddenbyPressingExKey(joint.getParam(2));
		}else{
			return entitySeats.isRiddenbyUsedItem(joint.getParam(0)) || entitySeats.isRiddenbyUsedItem(joint.getParam(2));
		}
	}

	@Override
	public void doUpdateJointState(EntityLivingBase entityLiving, IJBJointParameterHolder.IJBJoint joint){
		EntitySeatPart entitySeats = ((EntityJointed)entityLiving).getSeatEntity(seatNum);
		if(entitySeats == null || !entitySeats.canKeyItemUsed()){
			return;
		}

		// A range whose max is not above min pins the extend rate to min and applies no amount;
		// for example, min 150 and max 120 sets 150.
		int min = joint.getParam(4);
		int max = joint.getParam(5);
		int minmaxDiff = max - min;
		if(minmaxDiff <= 0){
			joint.setNewExtendRate(min);
			return;
		}

		// Slot 0 is applied before slot 2 and each step is clamped, so the order matters: from 150
		// with range 100 to 200, amounts +30 and +40 give 180, then 230 clamped to 200; if only
		// slot 2 fires with -80, 150 becomes 70 and is raised to 100.
		int nowValue = joint.getExtendRate();
		nowValue = addExtendForKeyItem(0, nowValue, joint, entitySeats, min, max);
		nowValue = addExtendForKeyItem(2, nowValue, joint, entitySeats, min, max);

		joint.setNewExtendRate(nowValue);
	}

	/**
	 * Adds the amount stored in the slot just after the trigger (keyItemNum + 1) when that trigger
	 * is active, clamping the sum to min and max; an inactive trigger returns nowValue unchanged.
	 */
	protected int addExtendForKeyItem(int keyItemNum, int nowValue, IJBJointParameterHolder.IJBJoint joint, EntitySeatPart entitySeats, int min, int max){
		if(this.keyOrItem == FOR_KEY){
			if(entitySeats.isRiddenbyPressingExKey(joint.getParam(keyItemNum))){
				int amount = joint.getParam(keyItemNum + 1);
				nowValue = nowValue + amount;
				if( nowValue < min ) nowValue = min;
				if( nowValue > max ) nowValue = max;
			}
		}else{
			// The item check reads isRiddenbyUsedItemList directly with the slot value as its
			// index, so that value must lie within the array's bounds.
			if(entitySeats.isRiddenbyUsedItemList[joint.getParam(keyItemNum)]){
				int amount = joint.getParam(keyItemNum + 1);
				nowValue = nowValue + amount;
				if( nowValue < min ) nowValue = min;
				if( nowValue > max ) nowValue = max;
			}
		}
		return nowValue;
	}
	
}
