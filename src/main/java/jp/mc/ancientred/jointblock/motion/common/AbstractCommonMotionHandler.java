/*
 * Supplies empty bodies for the initial-parameter, part-initialisation, GUI-entry, position-update
 * and flip callbacks of a motion handler, so a subclass overrides only the callbacks it uses, and
 * interface methods not defined here are left to subclasses. CONST_LEFT and CONST_RIGHT give the
 * two button choices as 0 and 1.
 */
package jp.mc.ancientred.jointblock.motion.common;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;

import net.minecraft.entity.EntityLivingBase;

/**
 * モーションのベースとなる共通処理実装。
 */
public abstract class AbstractCommonMotionHandler implements IJBMotionBinderItem.IJBMotionHandler
{
	/** ボタン出し分け用定数：左 */
	public static final int CONST_LEFT = 0;
	/** ボタン出し分け用定数：右 */
	public static final int CONST_RIGHT = 1;

	@Override
	public void setParamsInitialValue(int jointType, int[] params){}

	@Override
	public void onInitParts(IJBJointParameterHolder.IJBJoint joint, short[] initValues){}
	
	@Override
	public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings){}
	
	@Override
	public void onJointPositionUpdate(IJBJointParameterHolder.IJBJoint joint, EntityLivingBase entityLiving, IJBVectorTransformer matrixUtil){}

	@Override
	public void onJointFlip(IJBJointParameterHolder joint, int flipWay){}

}
