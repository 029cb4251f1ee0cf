/*
 * Turns a neck joint to follow a rider's view. Parameter 0 picks the seat (1 to 4, one-based, so
 * the rider lookup uses seat minus 1). Parameter 1 turns on cancelling of the parent bone's
 * rotation at part init. needsJointUpdate and doUpdateJointState resolve the connected master the
 * same way, and each update adds the rider's angles onto the joint's initial X and Y values.
 */
package jp.mc.ancientred.jointblock.motion.common;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.motion.EntryFormats;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

/**
 * 首回転用モーション。搭乗者の視点に合わせて動く.
 */
public abstract class CommonNeckRotatorHandler extends AbstractCommonMotionHandler {

	/** シートパラメータ */
	private static final int SEAT_PARAM_NUM = 0;
	/** パラメータ：親の回転の影響を打ち消すか */
	private static final int CANCEL_PARENT_ROT_PARAM_NUM = 1;

	@Override
	public void setParamsInitialValue(int jointType, int[] params) {
		// Defaults to seat 1 with parent-rotation cancelling turned on.
		params[SEAT_PARAM_NUM] = 1;
		params[CANCEL_PARENT_ROT_PARAM_NUM] = 1;
	}

	@Override
	public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
		guiSettings.setParamEntryState(SEAT_PARAM_NUM, "basicmot.seat.seatnum.title", EntryFormats.seatNumValueFormat, 1, 4);
		guiSettings.setParamButtonToggleAry(SEAT_PARAM_NUM, EntryFormats.oneOnlyButtonStates, 0);
		guiSettings.setParamEntryState(CANCEL_PARENT_ROT_PARAM_NUM, "cmnmot.resetrot.title", EntryFormats.commonOnOffValueFormat, 0, 1);
		guiSettings.setParamButtonToggleAry(CANCEL_PARENT_ROT_PARAM_NUM, EntryFormats.selectLRButtonStates, 0);
	}

	@Override
	public void onInitParts(IJBJointParameterHolder.IJBJoint joint, short[] initValues){
		//骨の親が動いていても、その影響を受けずに、本体と同様に回転するように調整する
		if( !(initValues[3] == 1) && joint.getParam(CANCEL_PARENT_ROT_PARAM_NUM) == 1){
			joint.setResetParentRotation();
		}
	}

	@Override
	public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint) {
		EntityJointed targetEJ = (EntityJointed) entityLivingBase;
		Entity targetEJOrMaster = targetEJ.getMasterEntityIfConnected();
		// Returns false only when the master is a jointed entity with nobody in the chosen seat; a
		// player master or any other master yields true.
		if(targetEJOrMaster instanceof EntityJointed){
			targetEJ = (EntityJointed) targetEJOrMaster;
			EntityPlayer entityPlayer = targetEJ.getRidingPlayer(joint.getParam(SEAT_PARAM_NUM)-1);
			if(entityPlayer == null){
				return false;
			}
		}else if(targetEJOrMaster instanceof EntityPlayer){
			return true;
		}

		return true;
	}

	@Override
	public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint) {

		EntityJointed targetEJ = (EntityJointed) entityLivingBase;
		Entity targetEJOrMaster = targetEJ.getMasterEntityIfConnected();
		// When the master is a jointed entity, the rider comes from its seat; when it is a player,
		// that player drives the joint directly; any other master leaves the joint untouched.
		if(targetEJOrMaster instanceof EntityJointed){
			targetEJ = (EntityJointed) targetEJOrMaster;
			EntityPlayer entityPlayer = targetEJ.getRidingPlayer(joint.getParam(SEAT_PARAM_NUM)-1);
			if(entityPlayer == null){
				return;
			}
			boolean isTeConnected = targetEJ.isMasterTeConnected();
			if(isTeConnected || joint.getParam(SEAT_PARAM_NUM)-1 != 0){
				// X follows the rider's field_70125_A; Y takes the rider's field_70759_as relative
				// to the master's field_70177_z, each truncated to int.
				joint.setNewRotationX( joint.getInitValue(0) + (int)(entityPlayer.field_70125_A) );
				joint.setNewRotationY( joint.getInitValue(1) + (int)(entityPlayer.field_70759_as - targetEJ.field_70177_z) );
			}else{
				//TE非接続時の座席1だけは、搭乗者自身の体の向きを基準にする
				joint.setNewRotationX( joint.getInitValue(0) + (int)(entityPlayer.field_70125_A) );
				// Here the order flips to the rider's own field_70177_z minus field_70759_as, the
				// same formula used when the master is a player.
				joint.setNewRotationY( joint.getInitValue(1) + (int)(entityPlayer.field_70177_z - entityPlayer.field_70759_as) );
			}
		}else if(targetEJOrMaster instanceof EntityPlayer){
			EntityPlayer entityPlayer = (EntityPlayer) targetEJOrMaster;
			joint.setNewRotationX( joint.getInitValue(0) + (int)(entityPlayer.field_70125_A) );
			joint.setNewRotationY( joint.getInitValue(1) + (int)(entityPlayer.field_70177_z - entityPlayer.field_70759_as) );
		}
	}
}
