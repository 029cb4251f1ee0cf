/*
 * Placeholder common motion that never asks for a joint update and does nothing if updated anyway,
 * so joints assigned to it keep their current pose.
 */
package jp.mc.ancientred.jointblock.motion.common;

import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;

import net.minecraft.entity.EntityLivingBase;

/**
 * 共通モーション：未設定その他表示時.
 */
public abstract class CommonDescriptionDummyHandler extends AbstractCommonMotionHandler {

	@Override
	public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint) {
		return false;
	}

	@Override
	public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint) {
	}
}
