/*
 * Maps three fixed bind numbers to shared static handlers, one CommonNeckRotatorHandler and two
 * CommonSwingRotationHandler subclasses. getBindNumberList offers the numbers only for joint type
 * 8, and getBindMotionHandler resolves each listed number to its handler. A number has to appear
 * both in the list and as a switch case, or callers get null for it.
 */
package jp.mc.ancientred.jointblock.motion;

import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.motion.common.CommonNeckRotatorHandler;
import jp.mc.ancientred.jointblock.motion.common.CommonSwingRotationHandler;

public class HumanoidUpperMotionBinder implements IJBMotionBinderItem.IJBMotionBinder {

	/**
	 * The values 10, 20 and 30 do not overlap with 40 to 70 used by HumanoidLowerMotionBinder.
	 */
	public static final int BIND_TYPE_NECK = 10;
	public static final int BIND_TYPE_SHOULDER = 20;
	public static final int BIND_TYPE_ELBOW = 30;


	@Override
	public String getBinderName() {
		return "mbinder.humanoidupper.name";
	}


	@Override
	public IJBMotionBinderItem.IJBMotionHandler getBindMotionHandler(int bindNum, int binderItemDamage) {
		// binderItemDamage is not read, and unknown numbers return null.
		switch (bindNum) {
			case BIND_TYPE_NECK: {
				return neckMotionHandler;
			}
			case BIND_TYPE_SHOULDER: {
				return shoulderMotionHandler;
			}
			case BIND_TYPE_ELBOW: {
				return elbowMotionHandler;
			}
			default:
				return null;
		}
	}


	@Override
	public int[] getBindNumberList(int jointType, int binderItemDamage) {
		// only joints of type 8 get these bindings
		if (jointType == 8) {
			// A fresh array is returned on each call; any joint type other than 8 yields null.
			return new int[] { BIND_TYPE_NECK, BIND_TYPE_SHOULDER, BIND_TYPE_ELBOW };
		}
		return null;
	}


	/**
	 * Only the bind number and name are overridden; all other behaviour comes from
	 * CommonNeckRotatorHandler.
	 */
	private static final CommonNeckRotatorHandler neckMotionHandler = new CommonNeckRotatorHandler() {

		@Override public int getBindNum() {
			return BIND_TYPE_NECK;
		}


		@Override public String getMotionHandlerName() {
			return "mhndl.humanupper.neck.name";
		}
	};

	private static final CommonSwingRotationHandler shoulderMotionHandler =
			new CommonSwingRotationHandler(0) {

		@Override public int getBindNum() {
			return BIND_TYPE_SHOULDER;
		}


		@Override public String getMotionHandlerName() {
			return "mhndl.humanupper.shoulder.name";
		}


		// Writes indices 0 to 3 in place, so parms needs at least four elements. The elbow handler
		// writes the same values, so the two handlers differ only in their constructor argument (0
		// or 2), bind number and name.
		@Override public void setParamsInitialValue(int jointType, int[] parms) {
			parms[0] = 0;
			parms[1] = 100;
			parms[2] = 0;
			parms[3] = 0;
		}
	};

	private static final CommonSwingRotationHandler elbowMotionHandler =
			new CommonSwingRotationHandler(2) {

		@Override public int getBindNum() {
			return BIND_TYPE_ELBOW;
		}


		@Override public String getMotionHandlerName() {
			return "mhndl.humanupper.elbow.name";
		}


		@Override public void setParamsInitialValue(int jointType, int[] parms) {
			parms[0] = 0;
			parms[1] = 100;
			parms[2] = 0;
			parms[3] = 0;
		}
	};

}
