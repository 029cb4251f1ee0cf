/*
 * Turns a joint around Y toward the entity's horizontal movement heading, measured relative to
 * field_70177_z. needsJointUpdate asks for an update only when the X/Z delta between the paired
 * entity fields is longer than 0.1, and not when clamping is on with a zero range.
 * doUpdateJointState wraps the heading difference into [-180, 180], optionally clamps it, and adds
 * it to the initial Y value.
 */
package jp.mc.ancientred.jointblock.motion.common;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.motion.EntryFormats;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;

/**
 * 移動方向に合わせた腰回転
 */
public abstract class CommonWaistRotatorHandler extends AbstractCommonMotionHandler{
	//パラメータ番号
	protected static final int LIMIT_ROT_PARAM_NUM = 0;
	/**
	 * Index 1 is the clamp range in degrees (0 to 170 in the GUI). Index 2 decides what an
	 * out-of-range angle becomes: 0 pins it to the range edge, and any other value resets it to 0.
	 */
	protected static final int LIMIT_ROT_RANGE_PARAM_NUM = 1;
	protected static final int LIMIT_ROT_FIX_PARAM_NUM = 2;
	
	@Override
	public void setParamsInitialValue(int jointType, int[] params) {
		// Defaults are clamping on, a 110 degree range, and out-of-range angles reset to 0.
		params[LIMIT_ROT_PARAM_NUM] = 1;
		params[LIMIT_ROT_RANGE_PARAM_NUM] = 110;
		params[LIMIT_ROT_FIX_PARAM_NUM] = 1;
	}

	@Override
	public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
		guiSettings.setParamEntryState(LIMIT_ROT_PARAM_NUM, "cmnmot.limitrot.title", 
				EntryFormats.commonOnOffValueFormat, 0, 1);
		guiSettings.setParamButtonToggleAry(LIMIT_ROT_PARAM_NUM, 
				EntryFormats.selectLRButtonStates, 0);
		guiSettings.setParamEntryState(LIMIT_ROT_RANGE_PARAM_NUM, "cmnmot.limitrotrange.title", 
				"cmnmot.limitrotrange.valueformat", 0, 170);
		guiSettings.setParamEntryState(LIMIT_ROT_FIX_PARAM_NUM, "cmnmot.limitfix.title", 
				EntryFormats.limitRotFixValueFormat, 0, 1);
		guiSettings.setParamButtonToggleAry(LIMIT_ROT_FIX_PARAM_NUM, 
				EntryFormats.selectLRButtonStates, 0);
	}

	@Override
	public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint) {
		// With clamping on and a range of 0, every angle ends up as 0, so updating would change
		// nothing. With clamping off, a zero range does not block the update.
		if(joint.getParam(LIMIT_ROT_PARAM_NUM) == 1 && joint.getParam(LIMIT_ROT_RANGE_PARAM_NUM) == 0){
			return false;
		}
		double partsVelX = entityLivingBase.field_70165_t - entityLivingBase.field_70169_q;
		double partsVelZ = entityLivingBase.field_70161_v - entityLivingBase.field_70166_s;
		// The speed is the length of the X/Z delta. For example, deltas of 0.06 and 0.08 give
		// exactly 0.1, which is not above the threshold, so no update happens.
		float partsVel = MathHelper.func_76133_a(partsVelX * partsVelX + partsVelZ * partsVelZ);
		if(partsVel > 0.1D){
			return true;
		}
		//それ以外は変化なし
		return false;
	}

	@Override
	public void doUpdateJointState(EntityLivingBase entityLivingBase,
			IJBJointParameterHolder.IJBJoint joint) {
		double partsVelX = entityLivingBase.field_70165_t - entityLivingBase.field_70169_q;
		double partsVelZ = entityLivingBase.field_70161_v - entityLivingBase.field_70166_s;
		// atan2 gives the heading in degrees from the +X axis, and -90 shifts it. For example,
		// moving along +Z gives 90 - 90 = 0.
		double partsVelAng = -90.0D +  Math.atan2(partsVelZ, partsVelX) * 180.0D / Math.PI;
		// The % keeps the sign of field_70177_z. The loops below shift the difference by whole
		// turns, e.g. 170 - (-190) = 360 becomes 0.
		float velAngMinusRotY = (float)partsVelAng - (entityLivingBase.field_70177_z % 360.0F);
		while (velAngMinusRotY < -180.0F) {
			velAngMinusRotY += 360.0F;
		}
		while (velAngMinusRotY > 180.0F) {
			velAngMinusRotY -= 360.0F;
		}
		//左右回転制限があるかどうかの判定
		if(joint.getParam(LIMIT_ROT_PARAM_NUM) == 1){	//0は制限なし 1のみ制限OK
			int limitrotRange = joint.getParam(LIMIT_ROT_RANGE_PARAM_NUM);
			// With range 110, a difference of -130 becomes -110 when the fix parameter is 0, or 0
			// otherwise. Values within [-110, 110] pass through unchanged.
			if(velAngMinusRotY < -limitrotRange){
				velAngMinusRotY = joint.getParam(LIMIT_ROT_FIX_PARAM_NUM) == 0 ? -limitrotRange : 0;
			}
			if(velAngMinusRotY > limitrotRange){
				velAngMinusRotY = joint.getParam(LIMIT_ROT_FIX_PARAM_NUM) == 0 ? limitrotRange : 0;
			}
		}
		//初期値からの下駄を適用
		joint.setNewRotationY(joint.getInitValue(1) + (int)velAngMinusRotY);
	}


}
