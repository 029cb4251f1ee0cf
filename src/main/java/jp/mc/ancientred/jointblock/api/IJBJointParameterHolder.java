/*
 * Read and write access to a joint's parameters: its type, bind count, connect and render sides,
 * indexed params with their initial values, and carving data. IJBJoint adds the following: current
 * and previous rotations on three axes and the extend rate, each with setters; parent and per-side
 * child links; model and motion item ids and metas; model action dispatch; a transform for world
 * positions; and extra action variables that are initialised from four values.
 */
package jp.mc.ancientred.jointblock.api;

import net.minecraft.entity.player.EntityPlayer;

public interface IJBJointParameterHolder {
	int getJointType();
	int getBindNum();
	int getConnectSide();
	int getRenderSide();
	int getParam(int index);
	void setParam(int index, int newValue);
	int getInitValue(int index);
	int[] getCarvinData();
	public static interface IJBJoint extends IJBJointParameterHolder{
		int getRotationX();
		int getPrevRotationX();
		int getRotationY();
		int getPrevRotationY();
		int getRotationZ();
		int getPrevRotationZ();
		int getExtendRate();
		int getPrevExtendRate();
		int setNewRotationX(int newValue);
		int setNewRotationY(int newValue);
		int setNewRotationZ(int newValue);
		int setNewExtendRate(int newValue);
		void setRotatePoint(int val);
		void setResetParentRotation();
		boolean getMotionCommonFlag();
		void setMotionCommonFlag(boolean flg);
		IJBJoint getParentJoint();
		IJBJoint getChildJoint(int side);
		int getModelItemId();
		int getModelItemMeta();
		int getMotionItemId();
		int getMotionItemMeta();
		boolean hasModelAction();
		void dispatchModelAction(EntityPlayer instance);
		IJBVectorTransformer getTransformMatrix();
		boolean hasInitExtraActionVars();
		void initExtraActionVars(int first, int second, int third, int fourth);
		int getExtraActionVars(int index);
		void setExtraActionVars(int index, int value);
	}
}
