/*
 * Swings a limb joint's X rotation with the entity's walk cycle. The curve is chosen by the
 * constructor's joint type, and for four-legged types a subType can shift the phase. Each update
 * reads the entity's field_70754_ba as phase and field_70721_aZ as amount, then scales by the
 * per-joint coefficient in parameter 1. The jump setting in parameters 2 and 3 may then replace
 * the result while the entity is rising or falling. The final degree is added to the joint's
 * initial X value.
 */
package jp.mc.ancientred.jointblock.motion.common;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.motion.EntryFormats;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;

/**
 * 共通モーション：スイング.
 */
public abstract class CommonSwingRotationHandler extends AbstractCommonMotionHandler {

	/** パラメータ・方向フラグ. 0=LEFT,1=RIGHT */
	protected static final int LR_PARAM_NUM = 0;
	/** パラメータ：スイングの係数。 */
	protected static final int SWING_COEFF_PARAM_NUM = 1;
	/** パラメータ・ジャンプ時の動作. */
	protected static final int ONJUMP_PARAM_NUM = 2;
	/** パラメータ・ジャンプ時の回転角度. */
	protected static final int JUMPDEGREES_PARAM_NUM = 3;

	/** 接続タイプ：肩. */
	public static final int TYPE_SHOLDER = 0;
	/** 接続タイプ：肘. */
	public static final int TYPE_ELBOW = 2;
	/** 接続タイプ：足・付け根. */
	public static final int TYPE_COXA = 4;
	/** 接続タイプ：膝関節. */
	public static final int TYPE_KNEE = 6;
	/** 接続タイプ：足首. */
	public static final int TYPE_ANKLE = 8;
	/** 接続タイプ：足・付け根（4足歩行）. */
	public static final int TYPE_BEAST_COXA = 10;
	/** 接続タイプ：膝関節（4足歩行）. */
	public static final int TYPE_BEAST_KNEE = 12;
	/** 接続タイプ：足先（4足歩行）. */
	public static final int TYPE_BEAST_ANKLE = 14;

	/** 接続タイプ。 */
	private int type;

	/** サブ接続タイプ。 */
	private int subType;


	/**
	 * subType defaults to 0; only the beast coxa, knee and ankle types read it, and only the value
	 * 1 changes anything.
	 */
	public CommonSwingRotationHandler(int type){
		this(type,0);
	}
	public CommonSwingRotationHandler(int type, int subType){
		this.type = type;
		this.subType = subType;
	}

	@Override
	public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
		guiSettings.setParamEntryState(LR_PARAM_NUM, "cmnmot.selectlr.title", EntryFormats.commonLRSelectValueFormat, 0, 1);
		guiSettings.setParamButtonToggleAry(LR_PARAM_NUM, EntryFormats.selectLRButtonStates, 0);
		guiSettings.setParamEntryState(SWING_COEFF_PARAM_NUM, "cmnmot.swingcoeff.title", "jbcommon.percentage.valueformat", -500, 500);
		guiSettings.setParamEntryState(ONJUMP_PARAM_NUM, EntryFormats.commonOnJumpTitleFormat, EntryFormats.commonOnJumpValueFormat, 0, 7);
		guiSettings.setParamButtonToggleAry(ONJUMP_PARAM_NUM, EntryFormats.selectLRButtonStates, 0);
		guiSettings.setParamEntryState(JUMPDEGREES_PARAM_NUM, "cmnmot.onjumpangle.title", "jbcommon.angledegreese.format", -180, 180);
	}

	@Override
	public void onJointFlip(IJBJointParameterHolder joint, int flipWay){

		// Bit 1 of flipWay mirrors left and right, only for a TileEntityJoint holder, by toggling
		// parameter 0 between 0 and 1.
		if((flipWay & (1 << 1)) != 0 ){
			if(joint instanceof TileEntityJoint){
				joint.setParam(LR_PARAM_NUM, ( joint.getParam(LR_PARAM_NUM) == 1 ) ? 0 : 1 );
			}
		}
	}

	@Override
	public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint) {
		return true;
	}

	@Override
	public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint) {

		float limbSwingAmountF = entityLivingBase.field_70721_aZ;
		float limbSwing = entityLivingBase.field_70754_ba;

		// Capping the amount at 1 keeps each swing within its listed amplitude times the
		// coefficient.
		if(limbSwingAmountF > 1.0F){
			limbSwingAmountF = 1.0F;
		}

		float radSpeed = limbSwing * 0.32F;

		boolean isLeftCycle = joint.getParam(LR_PARAM_NUM) == 0 ? true : false ;
		// Parameter 1 is a percentage from -500 to 500, so 100 gives 1.0 and -250 gives -2.5,
		// which scales and can reverse the swing.
		double swingCoeff = (double) joint.getParam(SWING_COEFF_PARAM_NUM) / 100D;

		float radiansVal = 0F;

		switch(this.type){

		case TYPE_SHOLDER:
			//足のcos波に追従して動く
			if(isLeftCycle){
				// Shoulders add a half-turn of phase on the left cycle, whereas coxa types add it
				// on the right cycle.
				radSpeed += (float) Math.PI;
			}
			radiansVal = MathHelper.func_76134_b(radSpeed) * (float) Math.toRadians(-60D * swingCoeff) * limbSwingAmountF;
			break;

		case TYPE_ELBOW:
		{
			//腕は一定角度。
			float elbowRadiens = (float) Math.toRadians(-90D * swingCoeff);
			// Elbows ignore the phase: coefficient 0.5 at full amount gives about -45 degrees,
			// held steady.
			radiansVal = elbowRadiens * limbSwingAmountF;
			break;
		}

		case TYPE_COXA:
			if(!isLeftCycle){
				radSpeed += (float) Math.PI;
			}
			radiansVal = MathHelper.func_76134_b(radSpeed) * (float) Math.toRadians(50D * swingCoeff) * limbSwingAmountF;
			break;

		case TYPE_BEAST_COXA:
			if(!isLeftCycle){
				radSpeed += (float) Math.PI;
			}
			//サブタイプ1では位相を1/4周期ずらす
			if(this.subType == 1){
				radSpeed -= (float) Math.PI * 0.5F;
			}
			radiansVal = MathHelper.func_76134_b(radSpeed) * (float) Math.toRadians(60D * swingCoeff) * limbSwingAmountF;
			break;

		case TYPE_ANKLE:
			if(isLeftCycle){
				radSpeed += (float) Math.PI;
			}
			// Knee and ankle types shift the phase back a quarter turn and halve it before the
			// curve is taken; (x / -2 + 0.5) * 2 reduces to (1 - x) times the amplitude, with x
			// the func_76135_e of func_76134_b.
			radSpeed = (radSpeed - (float) (Math.PI * 0.5));
			radSpeed /= 2.0F;
			radiansVal = (MathHelper.func_76135_e(MathHelper.func_76134_b(radSpeed)) / -2.0F + 0.5F) * 2.0F * (float) Math.toRadians(90D * swingCoeff) * limbSwingAmountF;
			break;

		case TYPE_KNEE:
			if(isLeftCycle){
				radSpeed += (float) Math.PI;
			}
			radSpeed = (radSpeed - (float) (Math.PI * 0.5));
			radSpeed /= 2.0F;
			radiansVal = (MathHelper.func_76135_e(MathHelper.func_76134_b(radSpeed)) / -2.0F + 0.5F) * 2.0F * (float) Math.toRadians(80D * swingCoeff) * limbSwingAmountF;
			break;

		case TYPE_BEAST_ANKLE:
			if(isLeftCycle){
				radSpeed += (float) Math.PI;
			}
			//サブタイプ1では位相を1/4周期ずらす
			if(this.subType == 1){
				radSpeed -= (float) Math.PI * 0.5F;
			}
			radSpeed = (radSpeed - (float) (Math.PI * 0.5));
			radSpeed /= 2.0F;
			radiansVal = (MathHelper.func_76135_e(MathHelper.func_76134_b(radSpeed)) / -2.0F + 0.5F) * 2.0F * (float) Math.toRadians(90D * swingCoeff) * limbSwingAmountF;
			break;

		case TYPE_BEAST_KNEE:
			if(isLeftCycle){
				radSpeed += (float) Math.PI;
			}
			//サブタイプ1では位相を1/4周期ずらす
			if(this.subType == 1){
				radSpeed -= (float) Math.PI * 0.5F;
			}
			radSpeed = (radSpeed - (float) (Math.PI * 0.5));
			radSpeed /= 2.0F;
			radiansVal = (MathHelper.func_76135_e(MathHelper.func_76134_b(radSpeed)) / -2.0F + 0.5F) * 2.0F * (float) Math.toRadians(80D * swingCoeff) * limbSwingAmountF;
			break;

		default:
			break;
		}

		// Math.toDegrees followed by the int cast truncates toward zero; an unknown type leaves 0
		// radians and so 0 degrees.
		int degree = (int) Math.toDegrees(radiansVal);

		int onAirBend = joint.getParam(ONJUMP_PARAM_NUM);
		// Parameter 2 values 4 to 7 use the in-air checks and values 0 to 3 the jump checks. After
		// removing 4, bit 2 uses parameter 3 while rising and bit 1 uses it while falling;
		// otherwise the result is 0. For example, 6 becomes 2, so rising uses the jump angle and
		// falling holds 0.
		if(onAirBend > 3){
			onAirBend -= 4;
			//空中にいる時は飛び上がるか飛び降りるか
			if(JBCommonUtil.isAirUp(entityLivingBase)){
				if( (onAirBend & 2) != 0){
					degree = joint.getParam(JUMPDEGREES_PARAM_NUM);
				}else{
					degree = 0;
				}
			}
			// The falling check runs after the rising one, so if both report true, the falling
			// choice wins.
			if(JBCommonUtil.isAirDown(entityLivingBase)){
				if( (onAirBend & 1) != 0){
					degree = joint.getParam(JUMPDEGREES_PARAM_NUM);
				}else{
					degree = 0;
				}
			}
		}else{
			//ジャンプ中は飛び上がるか飛び降りるか
			if(JBCommonUtil.isJumpingUp(entityLivingBase)){
				if( (onAirBend & 2) != 0){
					degree = joint.getParam(JUMPDEGREES_PARAM_NUM);
				}else{
					degree = 0;
				}
			}
			if(JBCommonUtil.isJumpingDown(entityLivingBase)){
				if( (onAirBend & 1) != 0){
					degree = joint.getParam(JUMPDEGREES_PARAM_NUM);
				}else{
					degree = 0;
				}
			}
		}

		joint.setNewRotationX( joint.getInitValue(0) + degree );
	}
}
