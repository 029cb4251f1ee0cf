/*
 * Turns a click on a joint's tuning bar into a pending edit of one of the joint's initial values,
 * then checks that edit and applies it. createCommandFromTuningInf runs first: it looks the joint
 * up by ref id, stores the bar inputs in fields and picks a {value index, direction} row from the
 * static tables according to joint type. validaeAndCommitTuning must follow on the same instance.
 * It fetches the joint again, reads the chosen value, moves it by a power of ten in the row's
 * direction, clamps it to the type's range and hands the result to the joint, keeping the layer,
 * index and value it committed in fields.
 */
package jp.mc.ancientred.jointblock.assemble.tuning;

import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;

public class TuningCommand {

	/**
	 * Indices into the joint's initial-value array: the single-value types 10 and 12 use index 0,
	 * while rotators and sliders use X, Y and Z at 0, 1 and 2.
	 */
	private static final int AXIS_INDEX_0 = 0;
	private static final int AXIS_INDEX_X = 0;
	private static final int AXIS_INDEX_Y = 1;
	private static final int AXIS_INDEX_Z = 2;

	public boolean isCommandAccepted;	//コマンドとして受理されたならtrue

	/**
	 * Set only after the joint lookup succeeds, so a rejected command leaves the previous id here;
	 * validaeAndCommitTuning uses it to find the joint again.
	 */
	public short jointRefId;
	public int additionalBarNum;
	/**
	 * Exponent of the step size: the commit adds 10 to this power, so offset 0 steps by 1 and
	 * offset 2 steps by 100.
	 */
	public int additionalBarOffset;
	public int additionalBarSide;

	public int[] modifyCombination; //第1要素目はvalueRefを示す。第2要素目は増加幅を示す(+1/-1)
	/**
	 * These three are filled only on the commit path, just before the joint is updated.
	 */
	public byte initLayer;
	public byte initParamIndex;
	public short newValue;

	/**
	 * 渡されたjointRefIdと追加バー入力に対し、TuningCommandへの解釈を行う。
	 */
	public boolean createCommandFromTuningInf(EntityJointed entityJointed, short jointRefId, byte additionalBarNum, byte additionalBarOffset, byte additionalBarSide){

		// Cleared first so that a failed lookup or an unmatched joint type returns false, even if
		// an earlier call on this instance succeeded.
		this.isCommandAccepted = false;

		JointParts joint = entityJointed.getJointPartsFromRefId(jointRefId);
		//コマンドが消化される条件を確認（関節が無い、破壊されている、自身が消滅している、ならばコマンド失敗）
		if( joint == null || joint.isDestructed || entityJointed.field_70128_L ) return false;

		//変数を覚えておく
		this.jointRefId = jointRefId;
		this.additionalBarNum = additionalBarNum;
		this.additionalBarOffset = additionalBarOffset;
		this.additionalBarSide = additionalBarSide;

		// Only null is checked here; whether the chosen index fits the array is checked at commit
		// time.
		short[] initVals = joint.getCurrentInitVals();
		if( initVals == null ) return false;

		// Joint types other than 8, 14, 10 and 12 match no case, so the command stays rejected.
		switch( joint.getJointType() ){
			case 8: //回転
				this.modifyCombination = getModCombForRotator(this.additionalBarNum, this.additionalBarSide);
				if(this.modifyCombination != null) this.isCommandAccepted = true;
				break;

			case 14: //移動
				this.modifyCombination = getModCombForSlider(this.additionalBarNum, this.additionalBarSide);
				if(this.modifyCombination != null) this.isCommandAccepted = true;
				break;

			// These types hold one value at index 0: bar 0 raises it and bar 1 lowers it, the side
			// is ignored, and any other bar is rejected.
			case 10:
			case 12:
				if(this.additionalBarNum == 0) {
					this.modifyCombination = EX_SC_MOD_COMB_ARY[0];
					this.isCommandAccepted = true;
				}
				if(this.additionalBarNum == 1) {
					this.modifyCombination = EX_SC_MOD_COMB_ARY[1];
					this.isCommandAccepted = true;
				}
				break;
		}

		return this.isCommandAccepted;
	}

	/**
	 * createCommandFromTuningInf()で準備されたコマンドをvalidateして、問題なければコミットする
	 */
	public boolean validaeAndCommitTuning(EntityJointed entityJointed){

		JointParts joint = entityJointed.getJointPartsFromRefId(jointRefId);

		//コマンドが消化される条件を確認（関節が無い、破壊されている、自身が消滅している、ならばコマンド失敗）
		if( joint == null || joint.isDestructed || entityJointed.field_70128_L ) return false;

		int valueMin=0, valueMax=0;

		switch( joint.getJointType() ){
			case 8: //回転
				valueMin = -359;
				valueMax = 359;
				break;
			case 14: //移動
				valueMin = -128;
				valueMax = 128;
				break;
			case 10:
				valueMin = 0;
				valueMax = 300;
				break;
			case 12:
				valueMin = 0;
				valueMax = 100;
				break;
			default:
				//以上のタイプ以外でここまで来たなら失敗確定だ
				return false;
		}

		//初期化値の最大最小がわかったので、値をテーブルから取り出して..
		short[] initVals = joint.getCurrentInitVals();
		if( initVals == null ) return false;

		//テーブルを元にして、更に新しい値を計算する
		if( this.modifyCombination == null || this.modifyCombination[0] >= initVals.length ) return false;
		int targetInitParamIndex = this.modifyCombination[0];
		int numberDirection = this.modifyCombination[1];
		int valueOLd = initVals[targetInitParamIndex];

		//範囲外エラーが確定しているなら、即時脱出
		if( (numberDirection<0 && valueOLd<=valueMin) ||
				(numberDirection>0 && valueOLd>=valueMax) ) return false;

		// Example: offset 2 and direction -1 give -100, so a rotator at -300 becomes -400 and the
		// clamp below lifts it to -359. Offset 0 gives Math.pow 1.0, which is a step of 1.
		int modValue = ((int)Math.pow(10d, this.additionalBarOffset)) * numberDirection;

		int valueNew = valueOLd + modValue;

		//指定可能範囲に収める
		if(valueNew < valueMin) valueNew = valueMin;
		if(valueNew > valueMax) valueNew = valueMax;

		//準備が整ったようなのでコミットする
		this.initLayer      = entityJointed.getInitLayerMode();
		this.initParamIndex = (byte)targetInitParamIndex;
		this.newValue       = (short) valueNew;

		return joint.updateAndForceInitValue(this.initLayer , this.initParamIndex , this.newValue , JBConfig.maxInitLayers -1 );

	}


	//========== ▼▼▼ 以下、回転・移動の別に足し引きテーブルを保持するセクション ▼▼▼ ==========

	/**
	 * 第1要素目はvalueRefを示す。第2要素目は増加幅を示す(+1/-1)
	 */
	private static final int[][] EX_SC_MOD_COMB_ARY = {
		{ AXIS_INDEX_0 , +1 } ,	//[0]
		{ AXIS_INDEX_0 , -1 } ,	//[1]
	};

	/**
	 * 第1要素目はvalueRefを示す。第2要素目は増加幅を示す(+1/-1)
	 */
	private static final int[][] ROTATOR_MOD_COMB_ARY = {
		{ AXIS_INDEX_X , +1 } ,	//[0]
		{ AXIS_INDEX_X , -1 } ,	//[1]
		{ AXIS_INDEX_Y , +1 } ,	//[2]
		{ AXIS_INDEX_Y , -1 } ,	//[3]
		{ AXIS_INDEX_Z , +1 } ,	//[4]
		{ AXIS_INDEX_Z , -1 } ,	//[5]
	};

	/**
	 * Maps a rotator's bar number and clicked side to a table row. Bars 0 and 1 respond to sides 2
	 * and 3 and change X, bars 2 and 3 respond to sides 4 and 5 and change Y, and bars 4 and 5
	 * respond to sides 0 and 1 and change Z. Within each pair, the two bars give opposite
	 * directions for the same side: bar 0 on side 2 is X -1, while bar 1 on side 2 is X +1. Any
	 * other pairing returns null.
	 */
	public static final int[] getModCombForRotator(int additionalBarNum, int additionalBarSide ){
		int[] modComb = null;

		switch(additionalBarNum){
			case 0:
				if( additionalBarSide == 2 ) modComb = ROTATOR_MOD_COMB_ARY[1];
				if( additionalBarSide == 3 ) modComb = ROTATOR_MOD_COMB_ARY[0];
				break;
			case 1:
				if( additionalBarSide == 2 ) modComb = ROTATOR_MOD_COMB_ARY[0];
				if( additionalBarSide == 3 ) modComb = ROTATOR_MOD_COMB_ARY[1];
				break;
			case 2:
				if( additionalBarSide == 4 ) modComb = ROTATOR_MOD_COMB_ARY[2];
				if( additionalBarSide == 5 ) modComb = ROTATOR_MOD_COMB_ARY[3];
				break;
			case 3:
				if( additionalBarSide == 4 ) modComb = ROTATOR_MOD_COMB_ARY[3];
				if( additionalBarSide == 5 ) modComb = ROTATOR_MOD_COMB_ARY[2];
				break;
			case 4:
				if( additionalBarSide == 0 ) modComb = ROTATOR_MOD_COMB_ARY[5];
				if( additionalBarSide == 1 ) modComb = ROTATOR_MOD_COMB_ARY[4];
				break;
			case 5:
				if( additionalBarSide == 0 ) modComb = ROTATOR_MOD_COMB_ARY[4];
				if( additionalBarSide == 1 ) modComb = ROTATOR_MOD_COMB_ARY[5];
				break;
		}

		// The table row itself is returned and is shared by every command, so it must not be
		// written to.
		return modComb;
	}


	/**
	 * 第1要素目はvalueRefを示す。第2要素目は増加幅を示す(+1/-1)
	 */
	private static final int[][] SLIDER_MOD_COMB_ARY = {
		{ AXIS_INDEX_X , +1 } ,	//[0]
		{ AXIS_INDEX_X , -1 } ,	//[1]
		{ AXIS_INDEX_Y , +1 } ,	//[2]
		{ AXIS_INDEX_Y , -1 } ,	//[3]
		{ AXIS_INDEX_Z , +1 } ,	//[4]
		{ AXIS_INDEX_Z , -1 } ,	//[5]
	};

	/**
	 * Chooses a row from the bar number alone and ignores the side: bars 0 and 1 give Y +1 and Y
	 * -1, bars 2 and 3 give Z -1 and Z +1, bars 4 and 5 give X -1 and X +1, and any other number
	 * returns null.
	 */
	public static final int[] getModCombForSlider(int additionalBarNum, int additionalBarSide ){
		int[] modComb = null;

		switch(additionalBarNum){
			case 0: modComb = ROTATOR_MOD_COMB_ARY[2]; break;
			case 1: modComb = ROTATOR_MOD_COMB_ARY[3]; break;
			case 2: modComb = ROTATOR_MOD_COMB_ARY[5]; break;
			case 3: modComb = ROTATOR_MOD_COMB_ARY[4]; break;
			case 4: modComb = ROTATOR_MOD_COMB_ARY[1]; break;
			case 5: modComb = ROTATOR_MOD_COMB_ARY[0]; break;
		}

		return modComb;
	}

}
