/*
 * Spring-back motion for a joint driven by a key or an item. While the seat rider presses the key
 * or uses the item chosen in parameter 0, the parent handler's motion runs; otherwise each of the
 * joint's X, Y and Z rotations is stepped back toward its fixedInitVals entry on every update.
 * Parameter 2 picks the spring-back type (0 steps by a fixed amount, 1 by a percentage) and
 * parameter 3 gives that amount. keyOrItem, axis and seatNum come from the parent class and select
 * the name, the GUI layout, the flip behaviour and the seat.
 */
package jp.mc.ancientred.jointblock.motion.common;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.motion.EntryFormats;

import net.minecraft.entity.EntityLivingBase;

public abstract class AbstractSpringKeyItemThreeValuesHandler extends AbstractComplexKeyItemThreeValuesHandler {

	@Override
	public String getMotionHandlerName() {
		// keyOrItem 0 selects the key-response name and any other value selects the item-response
		// one; axis 0 is X, 1 is Y and every other value falls to Z.
		if(this.keyOrItem == 0 ){
			switch (this.axis) {
			case 0:
				return "mhndl.keyresponse.spring.name, [X]";
			case 1:
				return "mhndl.keyresponse.spring.name, [Y]";
			default:
				return "mhndl.keyresponse.spring.name, [Z]" ;
			}
		} else {
			switch (this.axis) {
			case 0:
				return "mhndl.itemresponse.spring.name, [X]";
			case 1:
				return "mhndl.itemresponse.spring.name, [Y]";
			default:
				return "mhndl.itemresponse.spring.name, [Z]" ;
			}
		}
	}

	@Override
	public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {

		// Parameter slots: 0 is the key or item selector (0 to 7), 1 the motion amount, 2 the
		// spring-back type (0 or 1), 3 the spring-back amount (0 to 180), and 4 and 5 the minimum
		// and maximum.
		if(this.keyOrItem == 0 ){
			guiSettings.setParamEntryState(0, "keymot.key.title",EntryFormats.keyValueFormat, 0, 7);
			guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
		}else{
			guiSettings.setParamEntryState(0, "itemmot.act.title",EntryFormats.itemValueFormat, 0, 7);
			guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
		}
		guiSettings.setParamEntryState(2, "cmnmot.springbacktype.title", EntryFormats.springBackTypeFormat, 0, 1);
		guiSettings.setParamButtonToggleAry(2, EntryFormats.selectLRButtonStates, 0);

		guiSettings.setParamEntryState(3, "cmnmot.springbackamount.title", "jbcommon.simplenum.valueformat", 0, 180);

		// Joint type 8 takes rotation angles from -180 to 180 for parameters 1, 4 and 5; every
		// other joint type takes slide amounts from -128 to 128, with extra amount buttons on the
		// min and max.
		if(jointType == 8){
			switch (this.axis) {
			case 0:
				guiSettings.setParamEntryState(1, EntryFormats.rotateXTitleFormat, "jbcommon.xangledegreese.format", -180, 180);
				break;
			case 1:
				guiSettings.setParamEntryState(1, EntryFormats.rotateYTitleFormat, "jbcommon.yangledegreese.format", -180, 180);
				break;
			default:
				guiSettings.setParamEntryState(1, EntryFormats.rotateZTitleFormat, "jbcommon.zangledegreese.format", -180, 180);
				break;
			}
			guiSettings.setParamEntryState(4, "basicmot.rotate.min.tilte", "jbcommon.percentage.valueformat", -180, 180);
			guiSettings.setParamEntryState(5, "basicmot.rotate.max.title", "jbcommon.percentage.valueformat", -180, 180);
		}else{
			switch (this.axis) {
			case 0:
				guiSettings.setParamEntryState(1, EntryFormats.slideXTitleFormat, "jbcommon.xslideramount.format", -128, 128);
				break;
			case 1:
				guiSettings.setParamEntryState(1, EntryFormats.slideYTitleFormat, "jbcommon.yslideramount.format", -128, 128);
				break;
			default:
				guiSettings.setParamEntryState(1, EntryFormats.slideZTitleFormat, "jbcommon.zslideramount.format", -128, 128);
				break;
			}
			guiSettings.setParamEntryState(4, "basicmot.slider.min.tilte", "jbcommon.slideramount.format", -128, 128);
			guiSettings.setParamButtonToggleAry(4, EntryFormats.sliderAmountButtonStates, 0);
			guiSettings.setParamEntryState(5, "basicmot.slider.max.tilte", "jbcommon.slideramount.format", -128, 128);
			guiSettings.setParamButtonToggleAry(5, EntryFormats.sliderAmountButtonStates, 0);
		}
	}

	@Override
	public void onJointFlip(IJBJointParameterHolder joint, int flipWay){
		// Only joint types 8 and 14 react to a flip, and only for flipWay 1 or 2, where the axis
		// decides whether parameter 1 is negated; axes that keep it unchanged also leave min and
		// max alone.
		boolean doMinMaxFlip = false;
		if(joint.getJointType() == 8){
			if(flipWay == 2){
				switch (this.axis) {
				case 0:
					joint.setParam(1, joint.getParam(1));
					break;
				case 1:
					joint.setParam(1, -joint.getParam(1));
					doMinMaxFlip = true;
					break;
				default:
					joint.setParam(1, -joint.getParam(1));
					doMinMaxFlip = true;
					break;
				}
			}else if(flipWay == 1){
				switch (this.axis) {
				case 0:
					joint.setParam(1, -joint.getParam(1));
					doMinMaxFlip = true;
					break;
				case 1:
					joint.setParam(1, joint.getParam(1));
					break;
				default:
					joint.setParam(1, -joint.getParam(1));
					doMinMaxFlip = true;
					break;
				}
			}
		}else if(joint.getJointType() == 14){
			if(flipWay == 2){
				switch (this.axis) {
				case 0:
					joint.setParam(1, -joint.getParam(1));
					doMinMaxFlip = true;
					break;
				case 1:
					joint.setParam(1, joint.getParam(1));
					break;
				default:
					joint.setParam(1, joint.getParam(1));
					break;
				}
			}else if(flipWay == 1){
				switch (this.axis) {
				case 0:
					joint.setParam(1,joint.getParam(1));
					break;
				case 1:
					joint.setParam(1, -joint.getParam(1));
					doMinMaxFlip = true;
					break;
				default:
					joint.setParam(1, joint.getParam(1));
					break;
				}
			}
		}
		// Negating the motion mirrors its range too, so min and max swap and change sign: min -30,
		// max 90 becomes min -90, max 30, which keeps min below max.
		if(doMinMaxFlip){
			int swp = joint.getParam(4);
			joint.setParam(4, -joint.getParam(5));
			joint.setParam(5, -swp);
		}
	}

	@Override
	public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint) {
		return true;
	}

	@Override
	public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint) {

		// Seat lookup uses seatNum; if there is no seat, canKeyItemUsed is false, or the selected
		// key or item is not active, control falls through to the spring-back below.
		EntitySeatPart entitySeats = ((EntityJointed)entityLivingBase).getSeatEntity( this.seatNum );
		if(entitySeats != null && entitySeats.canKeyItemUsed() ){
			if (this.keyOrItem == 0) {
				if ( entitySeats.isRiddenbyPressingExKey(joint.getParam(0) ) ) {
					super.doUpdateJointState(entityLivingBase, joint);
					return;
				}
			} else {
				if( entitySeats.isRiddenbyUsedItem(joint.getParam(0)) ){
					super.doUpdateJointState(entityLivingBase, joint);
					return;
				}
			}
		}

		JointParts jointParts = (JointParts) joint;
		// Parameter 3 is the spring-back strength; a value of 0 or less disables it and leaves the
		// joint wherever the key or item motion left it.
		int backAmount = jointParts.getParam(3);
		if(backAmount <= 0){
			return;
		}
		// Fixed type moves each axis by at most backAmount per update and never past the initial
		// value. With init 0, now 50 and amount 20, diff is -50 and the new value is 30; with now
		// 10, diff is -10, which is within the amount, so the value lands exactly on 0.
		if(jointParts.getParam(2) == 0/*TYPE_FIXED*/){
			int nowValue = jointParts.getRotationX();
			if(jointParts.fixedInitVals[0] != nowValue){
				int diff = jointParts.fixedInitVals[0] - nowValue;
				int fixValue;
				if(diff > 0){
					if(backAmount >= diff){
						fixValue = diff;
					}else{
						fixValue = backAmount;
					}
				}else{
					if(backAmount >= -diff){
						fixValue = diff;
					}else{
						fixValue = -backAmount;
					}
				}
				jointParts.setNewRotationX(nowValue + fixValue);
			}
			nowValue = jointParts.getRotationY();
			if(jointParts.fixedInitVals[1] != nowValue){
				int diff = jointParts.fixedInitVals[1] - nowValue;
				int fixValue;
				if(diff > 0){
					if(backAmount >= diff){
						fixValue = diff;
					}else{
						fixValue = backAmount;
					}
				}else{
					if(backAmount >= -diff){
						fixValue = diff;
					}else{
						fixValue = -backAmount;
					}
				}

				jointParts.setNewRotationY(nowValue + fixValue);
			}
			nowValue = jointParts.getRotationZ();
			if(jointParts.fixedInitVals[2] != nowValue){
				int diff = jointParts.fixedInitVals[2] - nowValue;
				int fixValue;
				if(diff > 0){
					if(backAmount >= diff){
						fixValue = diff;
					}else{
						fixValue = backAmount;
					}
				}else{
					if(backAmount >= -diff){
						fixValue = diff;
					}else{
						fixValue = -backAmount;
					}
				}
				jointParts.setNewRotationZ(nowValue + fixValue);
			}
		}else{
			// Percentage type closes a share of the remaining gap on each update; amounts above
			// 100 are capped so the step never exceeds the gap. Amount 20 with diff 50 moves by
			// round(10.0) = 10.
			if(backAmount > 100){
				backAmount = 100;
			}
			float backRateF = (float) backAmount / 100.0F;

			int nowValue = jointParts.getRotationX();
			if(jointParts.fixedInitVals[0] != nowValue){
				int diff = jointParts.fixedInitVals[0] - nowValue;
				int fixValue = Math.round( diff * backRateF);
				// Rounding can give 0 for small gaps (diff 3 at rate 0.1 rounds 0.3 to 0), so a
				// step of 1 toward the initial value keeps the joint from stalling short of it.
				if(fixValue == 0){
					fixValue = diff > 0 ? 1: -1;
				}
				jointParts.setNewRotationX(nowValue + fixValue);
			}
			nowValue = jointParts.getRotationY();
			if(jointParts.fixedInitVals[1] != nowValue){
				int diff = jointParts.fixedInitVals[1] - nowValue;
				int fixValue = Math.round( diff * backRateF);
				if(fixValue == 0){
					fixValue = diff > 0 ? 1: -1;
				}
				jointParts.setNewRotationY(nowValue + fixValue);
			}
			nowValue = jointParts.getRotationZ();
			if(jointParts.fixedInitVals[2] != nowValue){
				int diff = jointParts.fixedInitVals[2] - nowValue;
				int fixValue = Math.round( diff * backRateF);
				if(fixValue == 0){
					fixValue = diff > 0 ? 1: -1;
				}
				jointParts.setNewRotationZ(nowValue + fixValue);
			}
		}
	}

	@Override
	protected int addExtendForKeyItem(int keyActNum, int nowValue, IJBJointParameterHolder.IJBJoint joint, EntitySeatPart entitySeats,int min, int max){
		// Only keyActNum 0 passes through to the parent's extension; any other value returns
		// nowValue untouched.
		if(keyActNum != 0)
			return nowValue;
		return super.addExtendForKeyItem(keyActNum, nowValue, joint, entitySeats, min, max);
	}
}
