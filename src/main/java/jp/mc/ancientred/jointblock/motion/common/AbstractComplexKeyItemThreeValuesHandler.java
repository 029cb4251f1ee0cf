/*
 * Turns one rotation axis of a joint, chosen by axis, in response to a seat's extended keys or
 * used items, with keyOrItem choosing the input kind and seatNum choosing the seat. Slots 0 and 2
 * name the triggers, slots 1 and 3 hold the amount each one adds per update, and slots 4 and 5
 * bound the result. setGuiEntryState labels those slots as degrees for hinge joints (type 8) and
 * as slide amounts otherwise. onJointFlip mirrors the amounts and the range when the joint is
 * flipped. needsJointUpdate and doUpdateJointState apply the amounts to the chosen axis's rotation
 * value.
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
public abstract class AbstractComplexKeyItemThreeValuesHandler implements IJBMotionBinderItem.IJBMotionHandler, IJBMotionBinderItem.IJBMotionIgnoreRotationPrevFix
{
	/**
	 * Same input-kind values as the extender handler: FOR_KEY means keys, and any other value
	 * takes the item branch.
	 */
	public static final int FOR_KEY = 0;
	public static final int FOR_ITEM = 1;

	/**
	 * Axis selectors; any axis value other than AXIS_X or AXIS_Y falls through to the Z case in
	 * every switch below.
	 */
	public static final int AXIS_X = 0;
	public static final int AXIS_Y = 1;
	public static final int AXIS_Z = 2;
	public int keyOrItem;
	public int seatNum;
	public int axis;
	
	/**
	 * Returns the key or item name key with the axis label appended after a comma, for example
	 * "mhndl.keyresponse.complex.name, [X]" for key mode on AXIS_X.
	 */
	@Override
	public String getMotionHandlerName() {
		if(this.keyOrItem == FOR_KEY){
			switch(axis){
				case AXIS_X:
					return "mhndl.keyresponse.complex.name, [X]";
				case AXIS_Y:
					return "mhndl.keyresponse.complex.name, [Y]";
				case AXIS_Z:
				default:
					return "mhndl.keyresponse.complex.name, [Z]";
			}
		}else{
			switch(axis){
				case AXIS_X:
					return "mhndl.itemresponse.complex.name, [X]";
				case AXIS_Y:
					return "mhndl.itemresponse.complex.name, [Y]";
				case AXIS_Z:
				default:
					return "mhndl.itemresponse.complex.name, [Z]";
			}
		}
	}

	@Override
	public void onInitParts(IJBJointParameterHolder.IJBJoint joint, short[] initValues){}
	
	/**
	 * Trigger slots 0 and 2 are set the same way for every joint type, and the amount and range
	 * slots then depend on the type. Hinge type 8 shows the amounts as -180 to 180 degrees and the
	 * range as -359 to 359. Every other type shows the amounts and the range as -128 to 128, with
	 * the slider amount toggle buttons.
	 */
	@Override
	public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings){
		if(this.keyOrItem == FOR_KEY){
			guiSettings.setParamEntryState(0, "keymot.key.title", EntryFormats.keyValueFormat, 0, 7);	//key
			guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
			guiSettings.setParamEntryState(2, "keymot.key.title", EntryFormats.keyValueFormat, 0, 7);	//key
			guiSettings.setParamButtonToggleAry(2, EntryFormats.selectLRButtonStates, 0);
		}else{
			guiSettings.setParamEntryState(0, "itemmot.act.title", EntryFormats.itemValueFormat, 0, 7);	//key
			guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
			guiSettings.setParamEntryState(2, "itemmot.act.title", EntryFormats.itemValueFormat, 0, 7);	//key
			guiSettings.setParamButtonToggleAry(2, EntryFormats.selectLRButtonStates, 0);
		}
		if(jointType == 8){	//hinge
			switch(axis){
				case AXIS_X:
					guiSettings.setParamEntryState(1, EntryFormats.rotateXTitleFormat, "jbcommon.xangledegreese.format", -180, 180);	//degree
					guiSettings.setParamEntryState(3, EntryFormats.rotateXTitleFormat, "jbcommon.xangledegreese.format", -180, 180);	//degree
					break;
				case AXIS_Y:
					guiSettings.setParamEntryState(1, EntryFormats.rotateYTitleFormat, "jbcommon.yangledegreese.format", -180, 180);	//degree
					guiSettings.setParamEntryState(3, EntryFormats.rotateYTitleFormat, "jbcommon.yangledegreese.format", -180, 180);	//degree
					break;
				case AXIS_Z:
				default:
					guiSettings.setParamEntryState(1, EntryFormats.rotateZTitleFormat, "jbcommon.zangledegreese.format", -180, 180);	//degree
					guiSettings.setParamEntryState(3, EntryFormats.rotateZTitleFormat, "jbcommon.zangledegreese.format", -180, 180);	//degree
			}
			guiSettings.setParamEntryState(4, "basicmot.rotate.min.tilte", "jbcommon.percentage.valueformat", -359, 359);	//min
			guiSettings.setParamEntryState(5, "basicmot.rotate.max.title", "jbcommon.percentage.valueformat", -359, 359);	//max
		}else{	//slider
			switch(axis){
				case AXIS_X:
					guiSettings.setParamEntryState(1, EntryFormats.slideXTitleFormat, "jbcommon.xslideramount.format", -128, 128);	//amount
					guiSettings.setParamEntryState(3, EntryFormats.slideXTitleFormat, "jbcommon.xslideramount.format", -128, 128);	//amount
					break;
				case AXIS_Y:
					guiSettings.setParamEntryState(1, EntryFormats.slideYTitleFormat, "jbcommon.yslideramount.format", -128, 128);	//amount
					guiSettings.setParamEntryState(3, EntryFormats.slideYTitleFormat, "jbcommon.yslideramount.format", -128, 128);	//amount
					break;
				case AXIS_Z:
				default:
					guiSettings.setParamEntryState(1, EntryFormats.slideZTitleFormat, "jbcommon.zslideramount.format", -128, 128);	//amount
					guiSettings.setParamEntryState(3, EntryFormats.slideZTitleFormat, "jbcommon.zslideramount.format", -128, 128);	//amount
			}
			guiSettings.setParamButtonToggleAry(1, EntryFormats.sliderAmountButtonStates, 0);
			guiSettings.setParamButtonToggleAry(3, EntryFormats.sliderAmountButtonStates, 0);
			guiSettings.setParamEntryState(4, "basicmot.slider.min.tilte", "jbcommon.slideramount.format", -128, 128);	//min
			guiSettings.setParamButtonToggleAry(4, EntryFormats.sliderAmountButtonStates, 0);
			guiSettings.setParamEntryState(5, "basicmot.slider.max.tilte", "jbcommon.slideramount.format", -128, 128);	//max
			guiSettings.setParamButtonToggleAry(5, EntryFormats.sliderAmountButtonStates, 0);
		}
	}
	
	/**
	 * Mirrors the amounts in slots 1 and 3 for a hinge (type 8) or a slider (type 14) when flipWay
	 * is 1 or 2; other types or flip ways change nothing. For a hinge, flipWay 2 keeps the X
	 * amounts and negates Y and Z, and flipWay 1 keeps Y and negates X and Z. For a slider,
	 * flipWay 2 negates only X and flipWay 1 negates only Y. Branches that keep a value write it
	 * back unchanged.
	 */
	@Override
	public void onJointFlip(IJBJointParameterHolder joint, int flipWay){
		boolean doMinMaxFlip = false;
		if(joint.getJointType() == 8){	//hinge
			
			if(flipWay == 2){
				switch(axis){
					case AXIS_X:
						joint.setParam(1, joint.getParam(1));
						joint.setParam(3, joint.getParam(3));
						break;
					case AXIS_Y:
						joint.setParam(1, -joint.getParam(1));
						joint.setParam(3, -joint.getParam(3));
						doMinMaxFlip = true;
						break;
					case AXIS_Z:
					default:
						joint.setParam(1, -joint.getParam(1));
						joint.setParam(3, -joint.getParam(3));
						doMinMaxFlip = true;
				}
			}else if(flipWay == 1){
				switch(axis){
					case AXIS_X:
						joint.setParam(1, -joint.getParam(1));
						joint.setParam(3, -joint.getParam(3));
						doMinMaxFlip = true;
						break;
					case AXIS_Y:
						joint.setParam(1, joint.getParam(1));
						joint.setParam(3, joint.getParam(3));
						break;
					case AXIS_Z:
					default:
						joint.setParam(1, -joint.getParam(1));
						joint.setParam(3, -joint.getParam(3));
						doMinMaxFlip = true;
				}
			}
		}else if(joint.getJointType() == 14){	//slider
			if(flipWay == 2){
				switch(axis){
					case AXIS_X:
						joint.setParam(1, -joint.getParam(1));
						joint.setParam(3, -joint.getParam(3));
						doMinMaxFlip = true;
						break;
					case AXIS_Y:
						joint.setParam(1, joint.getParam(1));
						joint.setParam(3, joint.getParam(3));
						break;
					case AXIS_Z:
					default:
						joint.setParam(1, joint.getParam(1));
						joint.setParam(3, joint.getParam(3));
				}
			}else if(flipWay == 1){
				switch(axis){
					case AXIS_X:
						joint.setParam(1, joint.getParam(1));
						joint.setParam(3, joint.getParam(3));
						break;
					case AXIS_Y:
						joint.setParam(1, -joint.getParam(1));
						joint.setParam(3, -joint.getParam(3));
						doMinMaxFlip = true;
						break;
					case AXIS_Z:
					default:
						joint.setParam(1, joint.getParam(1));
						joint.setParam(3, joint.getParam(3));
				}
			}
		}
		// When the amounts were negated the range is mirrored too, swapping the bounds so that min
		// stays below max: min -30 and max 90 become min -90 and max 30.
		if(doMinMaxFlip){
			int swp = joint.getParam(4);
			joint.setParam(4, -joint.getParam(5));
			joint.setParam(5, -swp);
		}
	}

	@Override
	public void onJointPositionUpdate(IJBJointParameterHolder.IJBJoint joint, EntityLivingBase entityLiving, IJBVectorTransformer matrixUtil){}

	/**
	 * entityLiving must be an EntityJointed. The result is true when the seat accepts key and item
	 * use and either trigger in slot 0 or slot 2 is active.
	 */
	@Override
	public boolean needsJointUpdate(EntityLivingBase entityLiving, IJBJointParameterHolder.IJBJoint joint){
		if(this.keyOrItem == FOR_KEY){
			EntitySeatPart entitySeats = ((EntityJointed)entityLiving).getSeatEntity(seatNum);
			if(entitySeats == null || !entitySeats.canKeyItemUsed()){
				return false;
			}
			return entitySeats.isRiddenbyPressingExKey(joint.getParam(0)) || entitySeats.isRiddenbyPressingExKey(joint.getParam(2));
		}else{
			EntitySeatPart entitySeats = ((EntityJointed)entityLiving).getSeatEntity(seatNum);
			if(entitySeats == null || !entitySeats.canKeyItemUsed()){
				return false;
			}
			return entitySeats.isRiddenbyUsedItem(joint.getParam(0)) || entitySeats.isRiddenbyUsedItem(joint.getParam(2));
		}
	}

	@Override
	public void doUpdateJointState(EntityLivingBase entityLiving, IJBJointParameterHolder.IJBJoint joint){
		EntitySeatPart entitySeats = ((EntityJointed)entityLiving).getSeatEntity(seatNum);
		if(entitySeats == null || !entitySeats.canKeyItemUsed()){
			return;
		}

		// An empty or inverted range, where max is not above min, pins the chosen axis's rotation
		// value to min without applying any amount.
		int min = joint.getParam(4);
		int max = joint.getParam(5);
		int minmaxDiff = max - min;
		if(minmaxDiff <= 0){
			switch(axis){
				case AXIS_X:
					joint.setNewRotationX(min);
					break;
				case AXIS_Y:
					joint.setNewRotationY(min);
					break;
				case AXIS_Z:
				default:
					joint.setNewRotationZ(min);
			}
			return;
		}

		// Reads the current rotation of the chosen axis, applies slot 0 and then slot 2 with
		// clamping after each, and writes the result back to the same axis. With min -90, max 90
		// and a start of 80, amounts +20 and -45 give 100 clamped to 90, then 45.
		int nowValue;
		switch(axis){
			case AXIS_X:
				nowValue = joint.getRotationX();
				break;
			case AXIS_Y:
				nowValue = joint.getRotationY();
				break;
			case AXIS_Z:
			default:
				nowValue = joint.getRotationZ();
		}
		nowValue = addExtendForKeyItem(0, nowValue, joint, entitySeats, min, max);
		nowValue = addExtendForKeyItem(2, nowValue, joint, entitySeats, min, max);

		switch(axis){
			case AXIS_X:
				joint.setNewRotationX(nowValue);
				break;
			case AXIS_Y:
				joint.setNewRotationY(nowValue);
				break;
			case AXIS_Z:
			default:
				joint.setNewRotationZ(nowValue);
		}
	}

	/**
	 * Adds the amount from slot keyActNum + 1 when the trigger in slot keyActNum is active and
	 * clamps the sum to min and max; otherwise nowValue is returned as is. In item mode the
	 * trigger value indexes isRiddenbyUsedItemList directly, so it must lie within that array's
	 * bounds.
	 */
	protected int addExtendForKeyItem(int keyActNum, int nowValue, IJBJointParameterHolder.IJBJoint joint, EntitySeatPart entitySeats, int min, int max){
		if(this.keyOrItem == FOR_KEY){
			if(entitySeats.isRiddenbyPressingExKey(joint.getParam(keyActNum))){
				int amount = joint.getParam(keyActNum + 1);
				nowValue = nowValue + amount;
				if( nowValue < min ) nowValue = min;
				if( nowValue > max ) nowValue = max;
			}
		}else{
			if(entitySeats.isRiddenbyUsedItemList[joint.getParam(keyActNum)]){
				int amount = joint.getParam(keyActNum + 1);
				nowValue = nowValue + amount;
				if( nowValue < min ) nowValue = min;
				if( nowValue > max ) nowValue = max;
			}
		}
		return nowValue;
	}
	
}
