/*
 * Animates insect-style leg sections (trochanter or femur, front or back leg, left or right side)
 * with a cosine gait driven by the entity's walk values, and switches to set poses while jumping
 * or airborne. onInitParts and doUpdateJointState both use getFixedInitZ, which offsets the
 * initial Z angle by a side-dependent amount. The update runs every time and recomputes Y and Z
 * from the initial values, so no swing state is kept between calls. Side comes from parameter 0;
 * type and subType are fixed per instance.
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
 * 昆虫型の脚各部回転
 */
public abstract class InsectsLegRotationHandler extends AbstractCommonMotionHandler{
	//パラメータ番号
	protected static final int LR_PARAM_NUM = 0;
	/**
	 * The swing coefficient is a percentage from -500 to 500 that scales the peak angles; 100
	 * gives 50 degrees on Y and 30 on Z. The cycle delay is a percentage from -100 to 100 of an
	 * extra half-cycle added to the left trochanter's phase.
	 */
	protected static final int SWING_COEFF_PARAM_NUM = 1;
	protected static final int CYCLE_DELAY_PARAM_NUM = 2;
	/**
	 * Range is 0 to 8. 0 uses built-in jump poses. 1 to 4 use the jump tests, and 5 to 8 the
	 * airborne tests. Bits of (value - 1) choose which phases use the angle at index 4.
	 */
	protected static final int ONJUMP_PARAM_NUM = 3;
	protected static final int JUMPDEGREES_PARAM_NUM = 4;
	
	/**
	 * Any other type produces no walking swing, and getFixedInitZ returns 0 for it.
	 */
	public static final int TYPE_TROCHANTER = 4;
	public static final int TYPE_FEMUR = 6;
	
	private int type;		//脚の部位（TYPE_TROCHANTER / TYPE_FEMUR）
	private int subType;	//後ろ足（１），前足（２）
	
	public InsectsLegRotationHandler(int type, int subType) {
		this.type = type;
		this.subType = subType;
	}

	@Override
	public void setGuiEntryState(int jointType,
			IJBGuiSettings guiSettings) {
		guiSettings.setParamEntryState(LR_PARAM_NUM, "cmnmot.selectlr.title", 
				EntryFormats.commonLRSelectValueFormat, 0, 1);
		guiSettings.setParamButtonToggleAry(LR_PARAM_NUM, 
				EntryFormats.selectLRButtonStates, 0);
		guiSettings.setParamEntryState(SWING_COEFF_PARAM_NUM, "cmnmot.swingcoeff.title", 
				"jbcommon.percentage.valueformat", -500, 500);
		guiSettings.setParamEntryState(CYCLE_DELAY_PARAM_NUM, "cmnmot.cycledelay.title", 
				"jbcommon.percentage.valueformat", -100, 100);
		guiSettings.setParamEntryState(ONJUMP_PARAM_NUM, EntryFormats.insectsOnJumpTitleFormat, 
				EntryFormats.insectsOnJumpValueFormat, 
				0, 8);
		guiSettings.setParamButtonToggleAry(ONJUMP_PARAM_NUM, 
				EntryFormats.selectLRButtonStates, 0);
		guiSettings.setParamEntryState(JUMPDEGREES_PARAM_NUM, "cmnmot.onjumpangle.title", 
				"jbcommon.angledegreese.format", -180, 180);
	}

	@Override
	public void onJointFlip(IJBJointParameterHolder joint, int flipWay) {
		// Left and right swap only when the flip has bit 2 set and the target is a
		// TileEntityJoint. A value of 1 becomes 0, and any other value becomes 1.
		if((flipWay & 2) != 0 && joint instanceof TileEntityJoint){
			//TE上のみ。L0R1順に並ぶので
			joint.setParam(LR_PARAM_NUM, joint.getParam(LR_PARAM_NUM) == 1 ? 0 : 1);
		}
	}
	
	@Override
	public void onInitParts(IJBJointParameterHolder.IJBJoint joint, short[] initValues) {
		// Only the Z init value (index 2) is changed, to the side-offset angle.
		initValues[2] = getFixedInitZ(joint, initValues[2]);
	}
	
	/**
	 * 許容回転角の限界のうち、少ないほう（内角と呼ぶ）に免じた初期回転角を設定する。
	 * 腰回転、左右脚
	 */
	private short getFixedInitZ(IJBJointParameterHolder.IJBJoint joint, int initZ){
		// Left (param 0) adds the offset and right subtracts it: 30 for the trochanter, 45 for the
		// femur. For example, init 350 on a left femur gives 395 % 360 = 35. Java's % keeps the
		// sign, so right with init 0 gives -45.
		if(type == TYPE_TROCHANTER){
			int newInitZ;
			//内角度に応じた下駄を履かせる
			if(joint.getParam(LR_PARAM_NUM) == 0){
				newInitZ = initZ + 30;
			}else{
				newInitZ = initZ - 30;
			}
			newInitZ %= 360;
			return (short)newInitZ;
		}else if(type == TYPE_FEMUR){
			int newInitZ;
			//内角度に応じた下駄を履かせる
			if(joint.getParam(LR_PARAM_NUM) == 0){
				newInitZ = initZ + 45;
			}else{
				newInitZ = initZ - 45;
			}
			newInitZ %= 360;
			return (short)newInitZ;
		}
		//他はなにもしない
		return 0;
	}

	@Override
	public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint) {
		//常に更新
		return true;
	}

	@Override
	public void doUpdateJointState(EntityLivingBase entityLivingBase,
			IJBJointParameterHolder.IJBJoint joint) {
		boolean isBack = false;
		//移動方向と向きの差を取得
		double partsVelX = entityLivingBase.field_70165_t - entityLivingBase.field_70169_q;
		double partsVelZ = entityLivingBase.field_70161_v - entityLivingBase.field_70166_s;
		double partsVelAng = -90D +  Math.atan2(partsVelZ, partsVelX) * 180D / Math.PI;
		float velAngMinusRotY = (float)partsVelAng - (entityLivingBase.field_70177_z % 360F);
		while (velAngMinusRotY < -180.0F) {
			velAngMinusRotY += 360.0F;
		}
		while (velAngMinusRotY > 180.0F) {
			velAngMinusRotY -= 360.0F;
		}
		//180°に近い（120度以上）場合は後ろとみなす
		if(velAngMinusRotY > 120.0F || velAngMinusRotY < -120.0F){
			isBack = true;
		}
		float radiansValY = 0;
		float radiansValZ = 0;
		// field_70721_aZ, capped at 1, scales every swing. field_70754_ba times 0.32 is the phase,
		// so the cycle advances as that value grows.
		float moveAmount = entityLivingBase.field_70721_aZ;
		float moveSpeed = entityLivingBase.field_70754_ba;
		if(moveAmount > 1.0F){
			moveAmount = 1.0F;
		}
		float leftLegAng = moveSpeed * 0.32F;
		boolean isLeft = joint.getParam(LR_PARAM_NUM) == 0;
		// reverse sets the swing sign: -1 for left and +1 for right, flipped again for back legs
		// (subType 1). A left back leg therefore gets +1.
		int reverse = 1;
		if(isLeft){
			reverse = -1;
		}
		if(subType == 1){
			//後ろ足は逆にする
			reverse = -reverse;
		}
		double swingCoeff = joint.getParam(SWING_COEFF_PARAM_NUM) / 100D;
		double delayCoeff = joint.getParam(CYCLE_DELAY_PARAM_NUM) / 100D;
		switch(type){
		case TYPE_TROCHANTER:
			//左脚周期を遅らせる
			if(isLeft){
				// The left leg runs half a cycle behind the right, plus delayCoeff of another half
				// cycle. For example, a delay of 50 adds 1.5π in total.
				leftLegAng += (float)Math.PI + ((float)Math.PI * delayCoeff);
			}
			//初期角度の補正
			if(subType == 1){
				leftLegAng -= (float)Math.PI / 2;
			}
			// The Y swing peaks at 50 degrees times swingCoeff times moveAmount. At 100% and full
			// movement it reaches ±50 degrees.
			radiansValY = MathHelper.func_76134_b(leftLegAng)
					* (float)Math.toRadians(-50D * swingCoeff * reverse)
					* moveAmount;
			//左右Z回転は位相を1/4周ずらす
			leftLegAng += (float)Math.PI / 2;
			//後ろ向き移動時は半周ずらす
			if(isBack){
				leftLegAng += (float)Math.PI;
			}
			//左右逆（左はマイナス、右はプラス）
			radiansValZ = MathHelper.func_76134_b(leftLegAng)
				* (float)Math.toRadians(30D * swingCoeff * reverse) * moveAmount;
			// Z is clipped to one side: left keeps only values ≤ 0 and right only values ≥ 0. For
			// half of each cycle the leg stays at its offset angle.
			if(isLeft){
				radiansValZ = radiansValZ > 0 ? 0 : radiansValZ;
			}else{
				radiansValZ = radiansValZ < 0 ? 0 : radiansValZ;
			}
			break;
		// The femur has no Y swing. Its left phase shift ignores the delay parameter; otherwise
		// the Z rule matches the trochanter.
		case TYPE_FEMUR:
			//左脚周期を遅らせる
			//これ遅らせると片側だけ足が上がる
			if(isLeft){
				leftLegAng += (float)Math.PI;
			}
			//初期角度の補正
			if(subType == 1){
				leftLegAng -= (float)Math.PI / 2;
			}
			//左右Z回転
			leftLegAng += (float)Math.PI / 2;
			if(isBack){
				leftLegAng += (float)Math.PI;
			}
			//左右逆（左はマイナス、右はプラス）
			radiansValZ = MathHelper.func_76134_b(leftLegAng)
				* (float)Math.toRadians(30D * swingCoeff * reverse) * moveAmount;
			if(isLeft){
				radiansValZ = radiansValZ > 0 ? 0 : radiansValZ;
			}else{
				radiansValZ = radiansValZ < 0 ? 0 : radiansValZ;
			}
			break;
		default:
			//なにもしない（有り得ない）
			break;
		}
		// The casts truncate toward zero. For example, 0.5 rad is 28.6 degrees, which becomes 28.
		int degreeY = (int)Math.toDegrees(radiansValY);
		int degreeZ = (int)Math.toDegrees(radiansValZ);
		//空中にいる場合の姿勢
		//(onAirBend - 1) のビット2は上昇時、ビット1は下降時に指定角度へ反らす
		int onAirBend = joint.getParam(ONJUMP_PARAM_NUM);
		// For example, 7 becomes 3 here. (3 - 1) = 2 has bit 2 set, so rising applies the index 4
		// angle (as is on the left, negated on the right), while falling sets Z to 0.
		if(onAirBend > 4){
			onAirBend -= 4;	//実際の値に戻す
			if(JBCommonUtil.isAirUp(entityLivingBase)){
				if(((onAirBend - 1) & 2) != 0){
					degreeZ = isLeft ? joint.getParam(JUMPDEGREES_PARAM_NUM) : -joint.getParam(JUMPDEGREES_PARAM_NUM);
				}else{
					degreeZ = 0;
				}
				//Y回転もやめる
				degreeY = 0;
			}
			// If both tests hold, this falling branch runs second and overrides the first.
			if(JBCommonUtil.isAirDown(entityLivingBase)){
				if(((onAirBend - 1) & 1) != 0){
					degreeZ = isLeft ? joint.getParam(JUMPDEGREES_PARAM_NUM) : -joint.getParam(JUMPDEGREES_PARAM_NUM);
				}else{
					degreeZ = 0;
				}
				//Y回転もやめる
				degreeY = 0;
			}
		}else{
			//通常時
			//上昇時
			if(JBCommonUtil.isJumpingUp(entityLivingBase)){
				if(onAirBend > 0){
					if(((onAirBend - 1) & 2) != 0){
						degreeZ = isLeft ? joint.getParam(JUMPDEGREES_PARAM_NUM) : -joint.getParam(JUMPDEGREES_PARAM_NUM);
					}else{
						degreeZ = 0;
					}
				}else{
					// With value 0 the pose is fixed: the trochanter uses 110 on the left and -110
					// on the right, the femur -90 and 90.
					if(type == TYPE_TROCHANTER){
						degreeZ = isLeft ? 110 : -110;
					}else{
						degreeZ = isLeft ? -90 : 90;
					}
				}
				//Y回転もやめる
				degreeY = 0;
			}
			//下降時
			if(JBCommonUtil.isJumpingDown(entityLivingBase)){
				if(onAirBend > 0){
					if(((onAirBend - 1) & 1) != 0){
						degreeZ = isLeft ? joint.getParam(JUMPDEGREES_PARAM_NUM) : -joint.getParam(JUMPDEGREES_PARAM_NUM);
					}else{
						degreeZ = 0;
					}
				}else{
					if(type == TYPE_TROCHANTER){
						degreeZ = isLeft ? 110 : -110;
					}else{
						degreeZ = isLeft ? -90 : 90;
					}
				}
				//Y回転もやめる
				degreeY = 0;
			}
		}
		// Z is the offset init Z from getFixedInitZ plus the swing. Y is init value index 1 plus
		// its swing.
		joint.setNewRotationZ(getFixedInitZ(joint, joint.getInitValue(2)) + degreeZ);
		joint.setNewRotationY(joint.getInitValue(1) + degreeY);
	}


}
