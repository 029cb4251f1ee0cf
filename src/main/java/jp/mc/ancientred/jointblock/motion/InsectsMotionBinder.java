/*
 * Maps four fixed bind numbers to static InsectsLegRotationHandler instances that are shared by
 * every instance of this binder. getBindNumberList offers all four only for joint type 8, and
 * getBindMotionHandler resolves each to its handler. Each handler is built with two constructor
 * arguments: the first is 4 for the two trochanter handlers and 6 for the two femur handlers, and
 * the second is 0 for the front handlers and 1 for the rear ones. Each setParamsInitialValue
 * writes five entries, so the parameter arrays passed in must hold at least five elements.
 */
package jp.mc.ancientred.jointblock.motion;

import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.motion.common.InsectsLegRotationHandler;

public class InsectsMotionBinder implements IJBMotionBinderItem.IJBMotionBinder {

	/**
	 * 50 and 60 equal the coxa and knee numbers in HumanoidLowerMotionBinder, so a number
	 * identifies a handler only together with the binder that returned it.
	 */
	public static final int BIND_TYPE_B_FRONT_TROCHANTER = 50;
	public static final int BIND_TYPE_B_FRONT_FEMUR = 60;
	public static final int BIND_TYPE_B_REAR_TROCHANTER = 80;
	public static final int BIND_TYPE_B_REAR_FEMUR = 90;


	@Override
	public String getBinderName() {
		return "mbinder.insects.name";
	}


	@Override
	public IJBMotionBinderItem.IJBMotionHandler getBindMotionHandler(int bindNum, int binderItemDamage) {
		// binderItemDamage is not read; 70 and every other unlisted number return null.
		switch(bindNum) {
			case BIND_TYPE_B_FRONT_TROCHANTER: {
				return insectsFrontTrochanterMotionHandler;
			}
			case BIND_TYPE_B_FRONT_FEMUR: {
				return insectsFrontFemurMotionHandler;
			}
			case BIND_TYPE_B_REAR_TROCHANTER: {
				return insectsRearTrochanterMotionHandler;
			}
			case BIND_TYPE_B_REAR_FEMUR: {
				return insectsRearFemurMotionHandler;
			}
			default:
				return null;
		}
	}


	@Override
	public int[] getBindNumberList(int jointType, int binderItemDamage) {
		// only joints of type 8 get these bindings
		if (jointType == 8) {
			// A new array is built on each call, listing front before rear.
			return new int[] { BIND_TYPE_B_FRONT_TROCHANTER, BIND_TYPE_B_FRONT_FEMUR,
								BIND_TYPE_B_REAR_TROCHANTER, BIND_TYPE_B_REAR_FEMUR };
		}
		return null;
	}


	private static final InsectsLegRotationHandler insectsFrontTrochanterMotionHandler =
			new InsectsLegRotationHandler(4, 0) {

		@Override public int getBindNum() {
			return BIND_TYPE_B_FRONT_TROCHANTER;
		}


		@Override public String getMotionHandlerName() {
			return "mhndl.insects.ftrochanter.name";
		}


		// Writes indices 0 to 4 in place, so a four-element array would throw
		// ArrayIndexOutOfBoundsException; jointType is ignored.
		@Override public void setParamsInitialValue(int jointType, int[] parms) {
			parms[0] = 0;
			parms[1] = 100;
			parms[2] = 0;
			parms[3] = 0;
			// Index 4 is 110 for both trochanter handlers and -90 for both femur handlers, while
			// indices 0 to 3 are the same in all four.
			parms[4] = 110;
		}
	};

	private static final InsectsLegRotationHandler insectsFrontFemurMotionHandler =
			new InsectsLegRotationHandler(6, 0) {

		@Override public int getBindNum() {
			return BIND_TYPE_B_FRONT_FEMUR;
		}


		@Override public String getMotionHandlerName() {
			return "mhndl.insects.ffemur.name";
		}


		@Override public void setParamsInitialValue(int jointType, int[] parms) {
			parms[0] = 0;
			parms[1] = 100;
			parms[2] = 0;
			parms[3] = 0;
			parms[4] = -90;
		}
	};


	/**
	 * Same values as the front trochanter; only the second constructor argument (1 instead of 0),
	 * bind number and name differ.
	 */
	private static final InsectsLegRotationHandler insectsRearTrochanterMotionHandler =
			new InsectsLegRotationHandler(4, 1) {

		@Override public int getBindNum() {
			return BIND_TYPE_B_REAR_TROCHANTER;
		}


		@Override public String getMotionHandlerName() {
			return "mhndl.insects.rtrochanter.name";
		}


		@Override public void setParamsInitialValue(int jointType, int[] parms) {
			parms[0] = 0;
			parms[1] = 100;
			parms[2] = 0;
			parms[3] = 0;
			parms[4] = 110;
		}
	};

	/**
	 * Mirrors the front femur handler with second constructor argument 1.
	 */
	private static final InsectsLegRotationHandler insectsRearFemurMotionHandler =
			new InsectsLegRotationHandler(6, 1) {

		@Override public int getBindNum() {
			return BIND_TYPE_B_REAR_FEMUR;
		}


		@Override public String getMotionHandlerName() {
			return "mhndl.insects.rfemur.name";
		}


		@Override public void setParamsInitialValue(int jointType, int[] parms) {
			parms[0] = 0;
			parms[1] = 100;
			parms[2] = 0;
			parms[3] = 0;
			parms[4] = -90;
		}
	};

}
