/*
 * Maps bind numbers to motion handlers for the basic motion set, and tells which bind numbers each
 * joint type offers. getBindNumberList picks a list of numbers by joint-type code, and
 * getBindMotionHandler resolves a number to one static handler instance. Any unlisted number falls
 * back to the still handler. Each joint's settings live in its int params: setParamsInitialValue
 * fills them, setGuiEntryState labels them, and the update methods read them. CommonActHandler
 * drives rotator joints by adding params to rotation and extender/scaler joints by bouncing the
 * extend rate between min and max. The slider and Ex rotator handlers configure slots for
 * AbstractPendulumActHandler.
 */
package jp.mc.ancientred.jointblock.motion;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder.IJBJoint;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem.IJBMotionBinder;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem.IJBMotionHandler;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.motion.common.AbstractPendulumActHandler;
import jp.mc.ancientred.jointblock.motion.common.CommonDescriptionDummyHandler;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;

/**
 * ベーシックなモーションの定義クラス。
 * JointType単位でバインド番号リストを設定してある。
 */
public class BasicMotionBinder implements IJBMotionBinder {

	/** シングルトンのbinder */
	public static BasicMotionBinder instance;

	@Override
	public String getBinderName() {
		return "mbinder.basic.name";
	}

	/**
	 * itemDamage is not consulted. The per-axis arrays are indexed 0=X, 1=Y, 2=Z, so each case
	 * returns the handler whose getBindNum reports the same number.
	 */
	@Override
	public IJBMotionHandler getBindMotionHandler(int bindNum, int itemDamage) {
		switch (bindNum) {
			case BIND_TYPE_ACTIONTICK: return bindActOnTickHandler;
			case BIND_TYPE_ACTIONMOVE: return bindActOnMoveHandler;
			case BIND_TYPE_SCALER_ACTIONTICK_X: return BASIC_SLIDER_TICK_LIST[0];
			case BIND_TYPE_SCALER_ACTIONTICK_Y: return BASIC_SLIDER_TICK_LIST[1];
			case BIND_TYPE_SCALER_ACTIONTICK_Z: return BASIC_SLIDER_TICK_LIST[2];
			case BIND_TYPE_SCALER_ACTIONMOVE_X: return BASIC_SLIDER_MOVE_LIST[0];
			case BIND_TYPE_SCALER_ACTIONMOVE_Y: return BASIC_SLIDER_MOVE_LIST[1];
			case BIND_TYPE_SCALER_ACTIONMOVE_Z: return BASIC_SLIDER_MOVE_LIST[2];
			case BIND_TYPE_ROTATOR_ACTIONTICK_EX_X: return BASIC_ROTATOR_TICK_EX_LIST[0];
			case BIND_TYPE_ROTATOR_ACTIONTICK_EX_Y: return BASIC_ROTATOR_TICK_EX_LIST[1];
			case BIND_TYPE_ROTATOR_ACTIONTICK_EX_Z: return BASIC_ROTATOR_TICK_EX_LIST[2];
			case BIND_TYPE_ROTATOR_ACTIONMOVE_EX_X: return BASIC_ROTATOR_MOVE_EX_LIST[0];
			case BIND_TYPE_ROTATOR_ACTIONMOVE_EX_Y: return BASIC_ROTATOR_MOVE_EX_LIST[1];
			case BIND_TYPE_ROTATOR_ACTIONMOVE_EX_Z: return BASIC_ROTATOR_MOVE_EX_LIST[2];
			// Covers BIND_TYPE_STILL and any number not listed above, so this method never returns
			// null.
			default: return bindStillHandler;
		}
	}

	///// about joint type motion binding /////

	/** 基本のバインド番号。StillHandlerのバインド番号 */
	public static final int BIND_TYPE_STILL = 0;
	/** モーションの基本系 Actナントカ、"Act"接頭辞のあるバインド番号 */
	public static final int BIND_TYPE_ACTIONTICK = 1;
	public static final int BIND_TYPE_ACTIONMOVE = 2;
	/** スライダータイプの、移動量読み取り無しのモーション */
	public static final int BIND_TYPE_SCALER_ACTIONTICK_X = 30;
	public static final int BIND_TYPE_SCALER_ACTIONTICK_Y = 31;
	public static final int BIND_TYPE_SCALER_ACTIONTICK_Z = 32;
	/** スライダータイプの、移動量読み取り付きのモーション */
	public static final int BIND_TYPE_SCALER_ACTIONMOVE_X = 40;
	public static final int BIND_TYPE_SCALER_ACTIONMOVE_Y = 41;
	public static final int BIND_TYPE_SCALER_ACTIONMOVE_Z = 42;
	/** 回転タイプのEx型、移動量読み取り無しのモーション */
	public static final int BIND_TYPE_ROTATOR_ACTIONTICK_EX_X = 50;
	public static final int BIND_TYPE_ROTATOR_ACTIONTICK_EX_Y = 51;
	public static final int BIND_TYPE_ROTATOR_ACTIONTICK_EX_Z = 52;
	/** 回転タイプのEx型、移動量読み取り付きのモーション */
	public static final int BIND_TYPE_ROTATOR_ACTIONMOVE_EX_X = 60;
	public static final int BIND_TYPE_ROTATOR_ACTIONMOVE_EX_Y = 61;
	public static final int BIND_TYPE_ROTATOR_ACTIONMOVE_EX_Z = 62;

	/** 拡張・伸縮ジョイント用のモーションハンドラーリスト */
	private static final int[] motionJointBindList = {
			BIND_TYPE_STILL,
			BIND_TYPE_ACTIONTICK,
			BIND_TYPE_ACTIONMOVE,
	};
	/** スライダーモーションハンドラーリスト */
	private static final int[] sliderJointBlindList = {
			BIND_TYPE_STILL,
			BIND_TYPE_SCALER_ACTIONTICK_X, BIND_TYPE_SCALER_ACTIONTICK_Y, BIND_TYPE_SCALER_ACTIONTICK_Z,
			BIND_TYPE_SCALER_ACTIONMOVE_X, BIND_TYPE_SCALER_ACTIONMOVE_Y, BIND_TYPE_SCALER_ACTIONMOVE_Z,
	};
	/** 回転・既定のモーションハンドラーリスト */
	private static final int[] rotatorJointBlindList = {
			BIND_TYPE_STILL, BIND_TYPE_ACTIONTICK, BIND_TYPE_ACTIONMOVE,
			BIND_TYPE_ROTATOR_ACTIONTICK_EX_X, BIND_TYPE_ROTATOR_ACTIONTICK_EX_Y,
			BIND_TYPE_ROTATOR_ACTIONTICK_EX_Z, BIND_TYPE_ROTATOR_ACTIONMOVE_EX_X,
			BIND_TYPE_ROTATOR_ACTIONMOVE_EX_Y,BIND_TYPE_ROTATOR_ACTIONMOVE_EX_Z
	};
	/** その他のジョイント用モーションハンドラーリスト */
	private static final int[] staticJointBindList = {
			BIND_TYPE_STILL,
	};
	/** モーション対応ジョイントによるバインドリスト振り分け */
	@Override
	public int[] getBindNumberList(int jointType, int itemDamage) {
		// Joint-type codes match the description keys in bindStillHandler: 14 slider, 8 rotator,
		// 10 extender, 12 scaler. Every other type is offered only the still entry.
		if(jointType == 14) {
			return sliderJointBlindList;
		} else if(jointType == 8) {
			return rotatorJointBlindList;
		} else if(jointType == 10 || jointType == 12) {
			return motionJointBindList;
		} else {
			return staticJointBindList;
		}
	}

	/** 何もしない奴。ジョイントタイプの説明文のみ表示する */
	private static final CommonDescriptionDummyHandler bindStillHandler = new CommonDescriptionDummyHandler() {
		@Override
		public String getMotionHandlerName() {
			return "mhndl.basic.bindstill.name";
		}
		@Override
		public int getBindNum() {
			return BIND_TYPE_STILL;
		}
		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings buttonSettings) {
			// Types outside these seven cases get no description text set.
			switch(jointType) {
			case 4: buttonSettings.setDescriptionText("jointtype.normal.desc", 0); break;
			case 15: buttonSettings.setDescriptionText("jointtype.attracter.desc", 0); break;
			case 2: buttonSettings.setDescriptionText("jointtype.seat.desc", 0); break;
			case 8: buttonSettings.setDescriptionText("jointtype.rotator.desc", 0); break;
			case 14: buttonSettings.setDescriptionText("jointtype.slider.desc", 0); break;
			case 10: buttonSettings.setDescriptionText("jointtype.extender.desc", 0); break;
			case 12: buttonSettings.setDescriptionText("jointtype.scaler.desc", 0); break;
			default: break;
			}
		}
	};
	/** OnTick - 毎tick動く奴 */
	private static final IJBMotionHandler bindActOnTickHandler = new CommonActHandler() {
		@Override public int getBindNum() { return BIND_TYPE_ACTIONTICK; }
		@Override public String getMotionHandlerName() { return "mhndl.basic.bindactontick.name"; }
		@Override
		public boolean needsJointUpdate(EntityLivingBase entity, IJBJoint joint) {
			// Always true, so doUpdateJointState runs on every update check.
			return true;
		}
	};
	/** OnMove - 動いた時のみ動く奴 */
	private static final IJBMotionHandler bindActOnMoveHandler = new CommonActHandler() {
		@Override public int getBindNum() { return BIND_TYPE_ACTIONMOVE; }
		@Override public String getMotionHandlerName() { return "mhndl.basic.bindactonmove.name"; }
		@Override
		public boolean needsJointUpdate(EntityLivingBase entity, IJBJoint joint) {
			// Sums the squared differences of three pairs of entity position fields; the update
			// runs only when the value MathHelper returns for that sum exceeds 0.1.
			double x = entity.field_70165_t - entity.field_70169_q;
			double y = entity.field_70163_u - entity.field_70167_r;
			double z = entity.field_70161_v - entity.field_70166_s;
			float dist = MathHelper.func_76133_a(x*x + y*y + z*z);
			return dist > 0.1;
		}
	};

	/**
	 * 各アクションハンドラー共通のベースクラス。
	 */
	private static abstract class CommonActHandler implements IJBMotionHandler {

		/** 回転・伸縮のハンドラ共通の初期値設定 */
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			// Fills speed (0), min (1) and max (2) per joint type. For example, an extender starts
			// at speed 0 with a 100–200 band, so nothing moves until speed is set. Other types
			// leave the array as given.
			switch(jointType){
			case 10: {
				params[0] = 0; params[1] = 100; params[2] = 200; break;
			}
			case 12: {
				params[0] = 0; params[1] = 0; params[2] = 100; break;
			}
			case 8: {
				params[0] = 0; params[1] = 0; params[2] = 0; break;
			}
			default: break;
			}
		}

		@Override
		public void onInitParts(IJBJoint joint, short[] size) {
			// 処理なし
		}

		/** 回転・拡張・伸縮ジョイントのみ処理する。それ以外は処理なし */
		@Override
		public void doUpdateJointState(EntityLivingBase entity, IJBJoint joint) {
			// Type 10 falls through to 12, so extender and scaler share the same bounce logic.
			switch(joint.getJointType()) {
			case 10: /* ehco to scaler */
			case 12: handleExtenderMotion(entity, joint); break;
			case 8: handleRotatorMotion(entity, joint); break;
			default: break;
			}
		}

		/** 回転ジョイントのモーションアニメ処理。各軸の回転にパラメータ値を加算する */
		private void handleRotatorMotion(Entity entity, IJBJoint joint){
			// Params are added to the current angles on every update, so they act as a per-update
			// step. The rotator's initial params of 0 give no motion.
			joint.setNewRotationX(joint.getRotationX() + joint.getParam(0));
			joint.setNewRotationY(joint.getRotationY() + joint.getParam(1));
			joint.setNewRotationZ(joint.getRotationZ() + joint.getParam(2));
		}

		/** 拡張および伸縮ジョイントのモーションアニメ処理。
		 * min～maxの間を往復するように拡張率を進める */
		private void handleExtenderMotion(Entity entity, IJBJoint joint){
			// Param slots: 0 is the step per update (may be negative), 1 is the lower bound, and 2
			// is the upper bound.
			int speed = joint.getParam(0);
			int min = joint.getParam(1);
			int max = joint.getParam(2);			
			// A speed of 0 leaves the current extend rate untouched.
			if (speed == 0){return;}

			int range = max - min; // minとmaxの間の距離
			// An empty or inverted band pins the rate at min.
			if (range <= 0){ joint.setNewExtendRate(min); return; }

			int allrange = range * 2; // 往復分の距離(=range+range)
			// The unnumbered lines below strip min from the rate's magnitude; a rate strictly
			// between -min and min resets to 0.
			int rate = joint.getExtendRate();
			
			//// オフセット調整 ////
			if (rate >= min){ rate -= min; }
			else if (rate <= -min){ rate += min; }
			else{rate = 0;}
			
			// Adding range shifts the position into a 0..2*range cycle. The first half of that
			// cycle is the return leg, and the second half is the forward leg.
			rate += range + speed; // 足し合わせ
			rate %= allrange; // オーバーシュートの処理
			// Java's % keeps the dividend's sign, so a negative speed can leave a negative
			// remainder; adding allrange brings it back into 0..allrange-1.
			if (rate < 0){ rate = allrange + rate; } // マイナス値→プラス値への切り替え
			// Trace with min=100, max=200, speed=10: rate 150 → 50 → 160 → 160 stays forward. Rate
			// 195 → 95 → 205 %200 = 5 → 5-200 = -195. The return leg is stored as negatives whose
			// magnitude falls toward min, and -105 becomes 105 again.
			if (rate >= range) {
				rate = rate - range + min;
			} else {
				rate = rate - max;
			}

			joint.setNewExtendRate(rate);
		}

		/** 回転・拡張・伸縮ジョイントの共通GUI設定。 */
		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			// The extender allows bounds of 0–300 while the scaler allows 0–100; both allow speed
			// -100..100. Any other type gets no entries.
			switch(jointType) {
			case 10:
				guiSettings.setParamEntryState(0, "basicmot.extend.move.title", "jbcommon.percentage.valueformat", -100, 100);
				guiSettings.setParamEntryState(1, "basicmot.extend.min.tilte", "jbcommon.percentage.valueformat", 0, 300);
				guiSettings.setParamEntryState(2, "basicmot.extend.max.title", "jbcommon.percentage.valueformat", 0, 300);
				break;
			case 12:
				guiSettings.setParamEntryState(0, "basicmot.extend.move.title", "jbcommon.percentage.valueformat", -100, 100);
				guiSettings.setParamEntryState(1, "basicmot.extend.min.tilte", "jbcommon.percentage.valueformat", 0, 100);
				guiSettings.setParamEntryState(2, "basicmot.extend.max.title", "jbcommon.percentage.valueformat", 0, 100);
				break;
			case 8:
				// Rotator entries come from the shared EntryFormats defaults.
				EntryFormats.setDefaultJointTypeButtonState(guiSettings, false, jointType); break;
			default: break;
			}
		}

		@Override
		public void onJointPositionUpdate(IJBJoint joint, EntityLivingBase entity, IJBVectorTransformer vectorTransformer) {
			// 処理無し
		}

		/**
		 * Only rotator joints adjust params. flipWay 2 negates Y and Z, flipWay 1 negates X and Z,
		 * and any other flipWay leaves params unchanged.
		 */
		@Override
		public void onJointFlip(IJBJointParameterHolder joint, int flipWay) {
			// フリップ時の回転の数字合わせ（回転タイプのみ）
			if (joint.getJointType() == 8){
				if (flipWay == 2) {
					joint.setParam(0, joint.getParam(0));
					joint.setParam(1, -(joint.getParam(1)));
					joint.setParam(2, -(joint.getParam(2)));
				} else if (flipWay == 1) {
					joint.setParam(0, -(joint.getParam(0)));
					joint.setParam(1, joint.getParam(1));
					joint.setParam(2, -(joint.getParam(2)));
				}
			}
		}
		
	}

	///// Basic motion handler - Slider /////

	/* slider motion */
	private static final IJBMotionHandler[] BASIC_SLIDER_TICK_LIST = {
			new BasicSliderActHandler(0, 0), new BasicSliderActHandler(0, 1), new BasicSliderActHandler(0, 2) };
	/**
	 * Index in each array is the axis (0=X, 1=Y, 2=Z). The TICK array uses type 0 and the MOVE
	 * array uses type 1.
	 */
	private static final IJBMotionHandler[] BASIC_SLIDER_MOVE_LIST = {
			new BasicSliderActHandler(1, 0), new BasicSliderActHandler(1, 1), new BasicSliderActHandler(1, 2)};
	/**
	 * 基本モーション - スライダータイプ移動
	 * type(0==OnTick, 1==OnMove), axis(0==X/1==Y/2==Z軸)
	 */
	private static class BasicSliderActHandler extends AbstractPendulumActHandler {
		/**
		 * Param slots: 0 is amount, 1 is min, 2 is max and 3 is pattern; the superclass reads
		 * these slot numbers.
		 */
		public BasicSliderActHandler(int type, int axis) {
			this.type = type;
			this.axis = axis;
			amountEntryNum = 0; minEntryNum = 1; maxEntryNum = 2; patternEntryNum = 3;
			// Only OnMove handlers enable the auto-back option, stored in slot 4.
			if (type == 1) {
				enableAutoBackOnKeyItemUpEntry = true;
				autoBackEntryNum = 4;
			}
		}

		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			// Slider bounds start at -64..64 with amount 0; the superclass then fills its common
			// slots.
			params[amountEntryNum] = 0; params[minEntryNum] = -64; params[maxEntryNum] = 64;
			super.setCommonParamsInitialValue(jointType, params);
		}

		@Override
		public int getBindNum() {
			// Inverse of getBindMotionHandler; an axis outside 0..2 reports the Z number.
			if (type == 0) {
				switch(axis) {
				case 0: return BIND_TYPE_SCALER_ACTIONTICK_X;
				case 1: return BIND_TYPE_SCALER_ACTIONTICK_Y;
				default : case 2: return BIND_TYPE_SCALER_ACTIONTICK_Z;
				}
			}else {
				switch(axis) {
				case 0: return BIND_TYPE_SCALER_ACTIONMOVE_X;
				case 1: return BIND_TYPE_SCALER_ACTIONMOVE_Y;
				default : case 2: return BIND_TYPE_SCALER_ACTIONMOVE_Z;
				}
			}
		}

		@Override
		public String getMotionHandlerName() {
			// Returns the shared OnTick/OnMove name key with an axis suffix appended.
			if (type == 0) {
				switch(axis) {
				case 0: return "mhndl.basic.bindactontick.name" + ", [X]";
				case 1: return "mhndl.basic.bindactontick.name" + ", [Y]";
				default : case 2: return "mhndl.basic.bindactontick.name" + ", [Z]";
				}
			}else {
				switch(axis) {
				case 0: return "mhndl.basic.bindactonmove.name" + ", [X]";
				case 1: return "mhndl.basic.bindactonmove.name" + ", [Y]";
				default : case 2: return "mhndl.basic.bindactonmove.name" + ", [Z]";
				}
			}
		}

		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {

			//// 移動量設定 ////
			switch(axis) {
			// Only the amount entry's title and format differ per axis; all three allow -128..128.
			case 0: guiSettings.setParamEntryState(amountEntryNum, EntryFormats.slideXTitleFormat,
					"jbcommon.xslideramount.format", -128, 128); break;
			case 1: guiSettings.setParamEntryState(amountEntryNum, EntryFormats.slideYTitleFormat,
					"jbcommon.yslideramount.format", -128, 128); break;
			default : case 2: guiSettings.setParamEntryState(amountEntryNum, EntryFormats.slideZTitleFormat,
					"jbcommon.zslideramount.format", -128, 128); break;
			}
			// Amount, min and max all get the same toggle-button states starting at index 0.
			guiSettings.setParamButtonToggleAry(amountEntryNum, EntryFormats.sliderAmountButtonStates, 0);

			//// 最小値設定 ////
			guiSettings.setParamEntryState(minEntryNum, "basicmot.slider.min.tilte",
					"jbcommon.slideramount.format", -128, 128);
			guiSettings.setParamButtonToggleAry(minEntryNum, EntryFormats.sliderAmountButtonStates, 0);

			//// 最大値設定 ////
			guiSettings.setParamEntryState(maxEntryNum, "basicmot.slider.max.tilte",
					"jbcommon.slideramount.format", -128, 128);
			guiSettings.setParamButtonToggleAry(maxEntryNum, EntryFormats.sliderAmountButtonStates, 0);

			// The superclass adds its common entries after the three set here.
			super.setCommonGuiEntryState(jointType, guiSettings);
		}

	}

	///// Basic motion Handler - Rotator Motion /////

	/* rotate motion */
	private static final IJBMotionHandler[] BASIC_ROTATOR_TICK_EX_LIST = {
			new BasicRotatorActHandlerEx(0, 0), new BasicRotatorActHandlerEx(0, 1), new BasicRotatorActHandlerEx(0, 2) };
	/**
	 * Same axis-indexed layout as the slider arrays: the TICK array is type 0 and the MOVE array
	 * is type 1.
	 */
	private static final IJBMotionHandler[] BASIC_ROTATOR_MOVE_EX_LIST = {
			new BasicRotatorActHandlerEx(1, 0), new BasicRotatorActHandlerEx(1, 1), new BasicRotatorActHandlerEx(1, 2)};

	/**
	 * 基本モーション - 回転タイプ
	 * type(0==OnTick, 1==OnMove), axis(0==X/1==Y/2==Z軸)
	 */
	private static class BasicRotatorActHandlerEx extends AbstractPendulumActHandler {

		/** コンストラクタ。 */
		public BasicRotatorActHandlerEx(int type, int axis) {
			// Uses the same slot layout as BasicSliderActHandler, including auto-back in slot 4
			// only for OnMove.
			this.type = type;
			this.axis = axis;
			amountEntryNum = 0; minEntryNum = 1; maxEntryNum = 2; patternEntryNum = 3;
			if (type == 1) {
				enableAutoBackOnKeyItemUpEntry = true;
				autoBackEntryNum = 4;
			}
		}

		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			// Rotation bounds start at -90..90 with amount 0 before the common slots are filled.
			params[amountEntryNum] = 0; params[minEntryNum] = -90; params[maxEntryNum] = 90;
			super.setCommonParamsInitialValue(jointType, params);
		}

		@Override
		public int getBindNum() {
			// Mirrors getBindMotionHandler; an axis outside 0..2 reports the Z number.
			if (type == 0) {
				switch(axis) {
				case 0: return BIND_TYPE_ROTATOR_ACTIONTICK_EX_X;
				case 1: return BIND_TYPE_ROTATOR_ACTIONTICK_EX_Y;
				default : case 2: return BIND_TYPE_ROTATOR_ACTIONTICK_EX_Z;
				}
			}else {
				switch(axis) {
				case 0: return BIND_TYPE_ROTATOR_ACTIONMOVE_EX_X;
				case 1: return BIND_TYPE_ROTATOR_ACTIONMOVE_EX_Y;
				default : case 2: return BIND_TYPE_ROTATOR_ACTIONMOVE_EX_Z;
				}
			}
		}

		@Override
		public String getMotionHandlerName() {
			// Uses the pendulum name keys, unlike the slider's act keys, plus an axis suffix.
			if (type == 0) {
				switch(axis) {
				case 0: return "mhndl.basic.pendulumtick.name" + ", [X]";
				case 1: return "mhndl.basic.pendulumtick.name" + ", [Y]";
				default : case 2: return "mhndl.basic.pendulumtick.name" + ", [Z]";
				}
			}else {
				switch(axis) {
				case 0: return "mhndl.basic.pendulummove.name" + ", [X]";
				case 1: return "mhndl.basic.pendulummove.name" + ", [Y]";
				default : case 2: return "mhndl.basic.pendulummove.name" + ", [Z]";
				}
			}
		}

		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			//// 移動量設定 ////
			switch(axis) {
			// The amount entry allows -180..180 per axis, while min and max below allow -359..359.
			case 0: guiSettings.setParamEntryState(amountEntryNum, EntryFormats.rotateXTitleFormat,
					"jbcommon.xangledegreese.format", -180, 180); break;
			case 1: guiSettings.setParamEntryState(amountEntryNum, EntryFormats.rotateYTitleFormat,
					"jbcommon.yangledegreese.format", -180, 180); break;
			default : case 2: guiSettings.setParamEntryState(amountEntryNum, EntryFormats.rotateZTitleFormat,
					"jbcommon.zangledegreese.format", -180, 180); break;
			}

			//// 最小値設定 ////
			guiSettings.setParamEntryState(minEntryNum, "basicmot.rotate.min.tilte",
					"jbcommon.percentage.valueformat", -359, 359);

			//// 最大値設定 ////
			guiSettings.setParamEntryState(maxEntryNum, "basicmot.rotate.max.title",
					"jbcommon.percentage.valueformat", -359, 359);

			super.setCommonGuiEntryState(jointType, guiSettings);
		}
	}
	
}
