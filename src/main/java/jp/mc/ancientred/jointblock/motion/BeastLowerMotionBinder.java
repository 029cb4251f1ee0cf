/*
 * Supplies six swing-rotation handlers for the front and rear coxa, knee and ankle, offered only
 * to joint type 8. getBindNumberList hands out the six bind numbers, and getBindMotionHandler
 * resolves each one to its static handler. Each handler is a CommonSwingRotationHandler subclass
 * that names itself, reports its bind number and seeds four params. Front and rear handlers of the
 * same part share identical initial params and differ only in the constructor's second argument.
 */
package jp.mc.ancientred.jointblock.motion;

import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem.IJBMotionBinder;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem.IJBMotionHandler;
import jp.mc.ancientred.jointblock.motion.common.CommonSwingRotationHandler;

/**
 * 前脚・後脚用のモーション対応する獣の下半身Binder。
 */
public class BeastLowerMotionBinder implements IJBMotionBinder {

	@Override
	public String getBinderName() {
		return "mbinder.beastlower.name";
	}

	/** 獣の下半身モーションのバインド番号 */
	public static final int BIND_TYPE_B_FRONT_COXA = 50;
	/**
	 * Bind numbers step by 10 from 50, giving 50, 60, 70, 80, 90 and 100.
	 */
	public static final int BIND_TYPE_B_FRONT_KNEE = BIND_TYPE_B_FRONT_COXA + 10;
	public static final int BIND_TYPE_B_FRONT_ANKLE = BIND_TYPE_B_FRONT_COXA + 20;
	public static final int BIND_TYPE_B_REAR_COXA = BIND_TYPE_B_FRONT_COXA + 30;
	public static final int BIND_TYPE_B_REAR_KNEE = BIND_TYPE_B_FRONT_COXA + 40;
	public static final int BIND_TYPE_B_REAR_ANKLE = BIND_TYPE_B_FRONT_COXA + 50;

	@Override
	public IJBMotionHandler getBindMotionHandler(int bindNum, int itemDamage) {
		// Unlike the basic binder, an unknown bind number returns null here, so callers must
		// handle a missing handler.
		switch(bindNum) {
		case BIND_TYPE_B_FRONT_COXA: return beasFrontCoxaMotionHandler;
		case BIND_TYPE_B_FRONT_KNEE: return beastFrontKneeMotionHandler;
		case BIND_TYPE_B_FRONT_ANKLE: return beastFrontAnkleMotionHandler;
		case BIND_TYPE_B_REAR_COXA: return beasRearCoxaMotionHandler;
		case BIND_TYPE_B_REAR_KNEE: return beastRearKneeMotionHandler;
		case BIND_TYPE_B_REAR_ANKLE: return beastRearAnkleMotionHandler;
		default: return null;
		}
	}

	/** 回転ジョイントのみ対応 */
	@Override
	public int[] getBindNumberList(int jointType, int dupItemDamage) {
		// Non-rotator types get null rather than an empty list. Rotators get a new array on each
		// call, in front-then-rear, coxa-knee-ankle order.
		if(jointType != 8) { return null; }
		else { return new int[] {BIND_TYPE_B_FRONT_COXA, BIND_TYPE_B_FRONT_KNEE, BIND_TYPE_B_FRONT_ANKLE,
				BIND_TYPE_B_REAR_COXA, BIND_TYPE_B_REAR_KNEE,BIND_TYPE_B_REAR_ANKLE }; }
	}

	/**
	 * Constructor arguments pair 10/12/14 with 0 for front parts and 1 for rear parts.
	 */
	private static final CommonSwingRotationHandler beasFrontCoxaMotionHandler = new CommonSwingRotationHandler(
			10, 0) {
		@Override public String getMotionHandlerName() { return "mhndl.beastlower.fcoxa.name"; }
		@Override public int getBindNum() { return BIND_TYPE_B_FRONT_COXA; }
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			// Seeds four params; only slot 3 differs by part: -60 for coxa, 120 for knee and 70
			// for ankle.
			params[0] = 0; params[1] = 100; params[2] = 3; params[3] = -60;
		}
	};
	private static final CommonSwingRotationHandler beastFrontKneeMotionHandler = new CommonSwingRotationHandler(
			12, 0) {
		@Override public String getMotionHandlerName() { return "mhndl.beastlower.fknee.name"; }
		@Override public int getBindNum() { return BIND_TYPE_B_FRONT_KNEE; }
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[0] = 0; params[1] = 100; params[2] = 3; params[3] = 120;
		}
	};
	private static final CommonSwingRotationHandler beastFrontAnkleMotionHandler = new CommonSwingRotationHandler(
			14, 0) {
		@Override public String getMotionHandlerName() { return "mhndl.beastlower.fankle.name"; }
		@Override public int getBindNum() { return BIND_TYPE_B_FRONT_ANKLE; }
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[0] = 0; params[1] = 100; params[2] = 3; params[3] = 70;
		}
	};
	private static final CommonSwingRotationHandler beasRearCoxaMotionHandler = new CommonSwingRotationHandler(
			10, 1) {
		@Override public String getMotionHandlerName() { return "mhndl.beastlower.rcoxa.name"; }
		@Override public int getBindNum() { return BIND_TYPE_B_REAR_COXA; }
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			// Rear params copy the front coxa values; only the constructor's second argument
			// distinguishes them.
			params[0] = 0; params[1] = 100; params[2] = 3; params[3] = -60;
		}
	};
	private static final CommonSwingRotationHandler beastRearKneeMotionHandler = new CommonSwingRotationHandler(
			12, 1) {
		@Override public String getMotionHandlerName() { return "mhndl.beastlower.rknee.name"; }
		@Override public int getBindNum() { return BIND_TYPE_B_REAR_KNEE; }
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[0] = 0; params[1] = 100; params[2] = 3; params[3] = 120;
		}
	};
	private static final CommonSwingRotationHandler beastRearAnkleMotionHandler = new CommonSwingRotationHandler(
			14, 1) {
		@Override public String getMotionHandlerName() { return "mhndl.beastlower.rankle.name"; }
		@Override public int getBindNum() { return BIND_TYPE_B_REAR_ANKLE; }
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[0] = 0; params[1] = 100; params[2] = 3; params[3] = 70;
		}
	};

}
