/*
 * Maps four fixed bind numbers to handler objects that are held in static fields and shared by
 * every instance of this binder. A caller first asks getBindNumberList which numbers a joint type
 * offers, then passes each number to getBindMotionHandler to get its handler. Each number in the
 * list has a matching switch case, so the two methods must be changed together or a listed number
 * would resolve to null. The three CommonSwingRotationHandler subclasses differ in their
 * constructor argument, bind number, name and the starting values they write into a parameter
 * array.
 */
package jp.mc.ancientred.jointblock.motion;

import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.motion.common.CommonSwingRotationHandler;
import jp.mc.ancientred.jointblock.motion.common.CommonWaistRotatorHandler;

public class HumanoidLowerMotionBinder implements IJBMotionBinderItem.IJBMotionBinder {

	/**
	 * These values are both the entries returned by getBindNumberList and the switch keys in
	 * getBindMotionHandler; 50 and 60 are also used by InsectsMotionBinder for different handlers.
	 */
	public static final int BIND_TYPE_WAIST = 40;
	public static final int BIND_TYPE_COXA = 50;
	public static final int BIND_TYPE_KNEE = 60;
	public static final int BIND_TYPE_ANKLE = 70;


	@Override
	public String getBinderName() {
		return "mbinder.humanoidlower.name";
	}


	@Override
	public IJBMotionBinderItem.IJBMotionHandler getBindMotionHandler(int bindNum, int binderItemDamage) {
		// binderItemDamage is not read, and any number other than the four constants returns null,
		// so callers must check the result.
		switch (bindNum) {
			case BIND_TYPE_WAIST: {
				return waistMotionHandler;
			}
			case BIND_TYPE_COXA: {
				return coxaMotionHandler;
			}
			case BIND_TYPE_KNEE: {
				return kneeMotionHandler;
			}
			case BIND_TYPE_ANKLE: {
				return ankleMotionHandler;
			}
			default:
				return null;
		}
	}


	@Override
	public int[] getBindNumberList(int jointType, int binderItemDamage) {
		// only joints of type 8 get these bindings
		if (jointType == 8) {
			// A new array is built on every call, so a caller can change it without affecting
			// later calls; other joint types get null rather than an empty array.
			return new int[] { BIND_TYPE_WAIST, BIND_TYPE_COXA, BIND_TYPE_KNEE, BIND_TYPE_ANKLE };
		}
		return null;
	}


	/**
	 * This handler overrides only its bind number and name; every other behaviour comes from
	 * CommonWaistRotatorHandler.
	 */
	private static final CommonWaistRotatorHandler waistMotionHandler = new CommonWaistRotatorHandler() {

		@Override public int getBindNum() {
			return BIND_TYPE_WAIST;
		}


		@Override public String getMotionHandlerName() {
			return "mhndl.humanlower.waist.name";
		}
	};

	/**
	 * The same pattern repeats for knee and ankle with constructor arguments 6 and 8.
	 */
	private static final CommonSwingRotationHandler coxaMotionHandler =
			new CommonSwingRotationHandler(4) {

		@Override public int getBindNum() {
			return BIND_TYPE_COXA;
		}


		@Override public String getMotionHandlerName() {
			return "mhndl.humanlower.coxa.name";
		}


		// Writes indices 0 to 3 in place and ignores jointType, so parms needs at least four
		// elements or an ArrayIndexOutOfBoundsException is thrown.
		@Override public void setParamsInitialValue(int jointType, int[] parms) {
			parms[0] = 0;
			parms[1] = 100;
			parms[2] = 1;
			parms[3] = -60;
		}
	};

	private static final CommonSwingRotationHandler kneeMotionHandler =
			new CommonSwingRotationHandler(6) {

		@Override public int getBindNum() {
			return BIND_TYPE_KNEE;
		}


		@Override public String getMotionHandlerName() {
			return "mhndl.humanlower.knee.name";
		}


		@Override public void setParamsInitialValue(int jointType, int[] parms) {
			parms[0] = 0;
			parms[1] = 100;
			parms[2] = 1;
			parms[3] = 120;
		}
	};

	private static final CommonSwingRotationHandler ankleMotionHandler =
			new CommonSwingRotationHandler(8) {

		@Override public int getBindNum() {
			return BIND_TYPE_ANKLE;
		}


		@Override public String getMotionHandlerName() {
			return "mhndl.humanlower.ankle.name";
		}


		// Differs from the coxa and knee setups in index 2, which is 2 instead of 1, and in index
		// 3, which is 70.
		@Override public void setParamsInitialValue(int jointType, int[] parms) {
			parms[0] = 0;
			parms[1] = 100;
			parms[2] = 2;
			parms[3] = 70;
		}
	};

}
