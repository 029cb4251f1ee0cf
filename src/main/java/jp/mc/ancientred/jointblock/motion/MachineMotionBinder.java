/*
 * Supplies the machine motion binder: five stateless handler singletons, chosen by bind number,
 * that set a joint's rotation from an entity's data. getBindNumberList offers the five numbers
 * only for joint type 8, and getBindMotionHandler maps a number back to its handler. Each handler
 * writes default params, describes their GUI entries, may request a parent-rotation reset at part
 * init, and decides on each update whether to rotate the joint and by how much. All per-joint
 * state lives in the IJBJoint passed in, so one handler instance serves every joint bound to it.
 */
package jp.mc.ancientred.jointblock.motion;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder.IJBJoint;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem.IJBMotionBinder;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem.IJBMotionHandler;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.motion.common.AbstractCommonMotionHandler;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;

public class MachineMotionBinder implements IJBMotionBinder {

	@Override
	public String getBinderName() {
		return "mbinder.machine.name";
	}

	/**
	 * getBindMotionHandler and machineMotionBindList both key on these exact values, so a change
	 * here must be made in both places.
	 */
	public static final int BIND_TYPE_WHEEL = 10;
	public static final int BIND_TYPE_ROTOR = 20;
	public static final int BIND_TYPE_HOVER = 30;
	public static final int BIND_TYPE_STABILIZER = 40;
	public static final int BIND_TYPE_SCREW = 50;

	@Override
	public IJBMotionHandler getBindMotionHandler(int bindNum, int itemDamage) {
		// itemDamage is ignored, and any number other than the five constants falls through to
		// null, so the caller gets no handler for it.
		switch (bindNum) {
			case BIND_TYPE_WHEEL:
				return wheelMotionHandler;
			case BIND_TYPE_ROTOR:
				return rotorMotionHandler;
			case BIND_TYPE_HOVER:
				return hoverMotionHandler;
			case BIND_TYPE_STABILIZER:
				return stabilizerMotionHandler;
			case BIND_TYPE_SCREW:
				return screwMotionHandler;
		}
		return null;
	}

	/**
	 * getBindNumberList returns this array itself, so every caller gets the same instance, and
	 * writing into it changes the list for all later callers.
	 */
	private static final int[] machineMotionBindList = {BIND_TYPE_WHEEL,BIND_TYPE_ROTOR,BIND_TYPE_HOVER,BIND_TYPE_STABILIZER,BIND_TYPE_SCREW};

	@Override
	public int[] getBindNumberList(int jointType, int itemDamage) {
		// Only joint type 8 gets the machine bindings; every other type gets null, not an empty
		// array.
		if (jointType == 8) {
			return machineMotionBindList;
		}
		return null;
	}

	/**
	 * Spins the joint around X in proportion to horizontal travel and, if enabled, turns it in Y
	 * toward the direction of travel.
	 */
	private static final AbstractCommonMotionHandler wheelMotionHandler = new AbstractCommonMotionHandler() {

		// These are indices into the joint's parameter array. Each handler numbers its own params
		// from zero, so the same name points to different slots in different handlers; the
		// parent-rotation reset flag is slot 3 here but slot 2 in the rotor.
		protected static final int DO_YROT_PARAM_NUM = 0;
		protected static final int LIMIT_ROT_PARAM_NUM = 1;
		protected static final int LIMIT_ROT_RANGE_PARAM_NUM = 2;
		protected static final int CANCEL_PARENT_ROT_PARAM_NUM = 3;

		@Override
		public int getBindNum() {return BIND_TYPE_WHEEL;}

		@Override
		public String getMotionHandlerName() { return "mhndl.machine.wheel.name"; }

		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			// Defaults turn yaw steering on, clamp it to ±45 and reset the parent rotation. The
			// GUI lets the range go from 0 to 90.
			params[DO_YROT_PARAM_NUM] = 1;
			params[LIMIT_ROT_PARAM_NUM] = 1;
			params[LIMIT_ROT_RANGE_PARAM_NUM] = 45;
			params[CANCEL_PARENT_ROT_PARAM_NUM] = 1;
		}

		@Override
		public void onInitParts(IJBJoint joint, short[] initValues) {
			// A reset is requested only when the joint's param turns it on and the init value at
			// the same index is not already 1.
			if (initValues[CANCEL_PARENT_ROT_PARAM_NUM] != 1 && joint.getParam(CANCEL_PARENT_ROT_PARAM_NUM) == 1) {
				joint.setResetParentRotation();
			}
		}

		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			guiSettings.setParamEntryState(DO_YROT_PARAM_NUM,"mechmot.rotytoway.title",EntryFormats.commonOnOffValueFormat,0,1);
			guiSettings.setParamButtonToggleAry(DO_YROT_PARAM_NUM,EntryFormats.selectLRButtonStates,0);

			guiSettings.setParamEntryState(LIMIT_ROT_PARAM_NUM,"cmnmot.limitrot.title",EntryFormats.commonOnOffValueFormat,0,1);
			guiSettings.setParamButtonToggleAry(LIMIT_ROT_PARAM_NUM,EntryFormats.selectLRButtonStates,0);

			guiSettings.setParamEntryState(LIMIT_ROT_RANGE_PARAM_NUM,"cmnmot.limitrotrange.title","cmnmot.limitrotrange.valueformat",0,90);

			guiSettings.setParamEntryState(CANCEL_PARENT_ROT_PARAM_NUM,"cmnmot.resetrot.title",EntryFormats.commonOnOffValueFormat,0,1);
			guiSettings.setParamButtonToggleAry(CANCEL_PARENT_ROT_PARAM_NUM,EntryFormats.selectLRButtonStates,0);
		}

		@Override
		public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJoint joint) {
      double distX = entityLivingBase.field_70165_t - entityLivingBase.field_70169_q;
      double distZ = entityLivingBase.field_70161_v - entityLivingBase.field_70166_s;
      double distY = entityLivingBase.field_70163_u - entityLivingBase.field_70167_r;
      // An update is wanted only when the func_76133_a result of the summed squared differences is
      // strictly above 0.1. A result of exactly 0.1 or less leaves the joint alone.
      float distMoved = MathHelper.func_76133_a(distX * distX + distZ * distZ + distY * distY);
			if (distMoved > 0.1) {
				return true;
			}
			return false;
		}

		@Override
		public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJoint joint) {
			double distX = entityLivingBase.field_70165_t - entityLivingBase.field_70169_q;
			double distZ = entityLivingBase.field_70161_v - entityLivingBase.field_70166_s;
      float distMovedXZ = MathHelper.func_76133_a(distX * distX + distZ * distZ);
			// Takes the atan2 angle of the horizontal differences in degrees and shifts it by -90.
			// For example, distX 0 and distZ 1 give 90 - 90 = 0, while distX 1 and distZ 0 give
			// -90.
			double f3 = -90.0D + (Math.atan2(distZ, distX) * 180.0D / Math.PI);

			// movement direction relative to the entity's yaw
			float prevYaw = (float)f3 - entityLivingBase.field_70177_z % 360.0F;

			// Whole turns are shifted off until it lies within ±180. Example: -200 becomes 160.
			while (prevYaw < -180.0F) {
				prevYaw += 360.0F;
			}
			while (prevYaw > 180.0F) {
				prevYaw -= 360.0F;
			}
			// The spin uses horizontal distance only, at 90 degrees per unit, and is truncated by
			// the int cast. A distance of 0.2 gives 18, and anything below 1/90 adds nothing.
			float rotAmount = distMovedXZ * 90.0F;
			// A direction more than 90 degrees off to either side flips the sign of the spin, so a
			// prevYaw of 150 turns 18 into -18.
			if (prevYaw < -90.0F|| prevYaw > 90.0F) {
				rotAmount = -rotAmount;
			}
			// X adds to its current value rather than to the init value, so the spin builds up
			// across updates.
			joint.setNewRotationX(joint.getRotationX() + (int)rotAmount);
			// With yaw steering off, only the spin is applied and Y keeps its previous value.
			if (joint.getParam(DO_YROT_PARAM_NUM) == 0) {return;}
			// Folding by 180 maps a direction beyond ±90 onto the opposite angle, so the yaw stays
			// within ±90; for example, 150 becomes -30.
			if (prevYaw < -90.0F) {
				prevYaw += 180.0F;
			} else if (prevYaw > 90.0F) {
				prevYaw -= 180.0F;
			}
			// Clamps to the configured range. With the default 45, a folded -60 becomes -45, while
			// -30 passes unchanged.
			if (joint.getParam(LIMIT_ROT_PARAM_NUM) == 1) {
				int limitRotRange = joint.getParam(LIMIT_ROT_RANGE_PARAM_NUM);
				if (prevYaw < -limitRotRange) {
					prevYaw = -limitRotRange;
				}
				if (prevYaw > limitRotRange) {
					prevYaw = limitRotRange;
				}
			}
			// Y is set outright from init value slot 1 plus the angle and is not added up, so it
			// follows the current direction on each update.
			joint.setNewRotationY(joint.getInitValue(1) + (int)prevYaw);
		}
	};

	/**
	 * Spins the joint around a chosen axis at a rate taken from the entity's spinningRate.
	 */
	private static final AbstractCommonMotionHandler rotorMotionHandler = new AbstractCommonMotionHandler() {

		protected static final int REVROT_PARAM_NUM = 0;
		protected static final int ROTAXIS_PARAM_NUM = 1;
		protected static final int CANCEL_PARENT_ROT_PARAM_NUM = 2;

		@Override
		public int getBindNum() {return BIND_TYPE_ROTOR;}

		@Override
		public String getMotionHandlerName() { return "mhndl.machine.rotor.name"; }

		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			// Defaults reverse the spin and select axis 1, which doUpdateJointState treats as Y.
			params[REVROT_PARAM_NUM] = 1;
			params[ROTAXIS_PARAM_NUM] = 1;
			params[CANCEL_PARENT_ROT_PARAM_NUM] = 1;
		}

		@Override
		public void onInitParts(IJBJoint joint, short[] initValues) {
			if (initValues[3] != 1 && joint.getParam(CANCEL_PARENT_ROT_PARAM_NUM) == 1) {
				joint.setResetParentRotation();
			}
		}

		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			guiSettings.setParamEntryState(REVROT_PARAM_NUM,"mechmot.reverserot.title",EntryFormats.commonYRotValueFormat,0,1);
			guiSettings.setParamButtonToggleAry(REVROT_PARAM_NUM,EntryFormats.selectLRButtonStates,0);
			guiSettings.setParamEntryState(ROTAXIS_PARAM_NUM,"mechmot.rotaxis.title",EntryFormats.commonRotAxisValueFormat,0,2);
			guiSettings.setParamButtonToggleAry(ROTAXIS_PARAM_NUM,EntryFormats.selectLRButtonStates,0);

			guiSettings.setParamEntryState(CANCEL_PARENT_ROT_PARAM_NUM,"cmnmot.resetrot.title",EntryFormats.commonOnOffValueFormat,0,1);
			guiSettings.setParamButtonToggleAry(CANCEL_PARENT_ROT_PARAM_NUM,EntryFormats.selectLRButtonStates,0);
		}

		@Override
		public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJoint joint) {
			// The cast requires the entity to be an EntityJointed, or a ClassCastException is
			// thrown. A spinningRate of zero or below means no update.
			if (((EntityJointed)entityLivingBase).spinningRate > 0.0D) { return true; }
			return false;
		}

		@Override
		public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJoint joint) {
			// Turns 60 degrees per unit of spinningRate: 0.5 gives 30, or -30 with the default
			// reverse flag.
			float rotAmount = ((EntityJointed)entityLivingBase).spinningRate * 60.0F;
			if (joint.getParam(REVROT_PARAM_NUM) == 1) {
				rotAmount *= -1.0F;
			}
			int rotAxis = joint.getParam(ROTAXIS_PARAM_NUM);
			// Axis 0 is X, 1 is Y, and any other value, including out-of-range ones, falls to Z.
			// Each branch adds that axis's init value, its current rotation and the spin.
			if (rotAxis == 0) {
				joint.setNewRotationX(joint.getInitValue(0) + joint.getRotationX() + (int)rotAmount);
			} else if (rotAxis == 1) {
				joint.setNewRotationY(joint.getInitValue(1) + joint.getRotationY() + (int)rotAmount);
			} else {
				joint.setNewRotationZ(joint.getInitValue(2) + joint.getRotationZ() + (int)rotAmount);
			}
		}
	};

	/**
	 * Tilts the joint in X from field_70721_aZ and can yaw it toward the direction of horizontal
	 * travel.
	 */
	private static final AbstractCommonMotionHandler hoverMotionHandler = new AbstractCommonMotionHandler() {

		protected static final int DO_YROT_PARAM_NUM = 0;
		protected static final int CANCEL_PARENT_ROT_PARAM_NUM = 1;

		@Override
		public int getBindNum() {return BIND_TYPE_HOVER;}

		@Override
		public String getMotionHandlerName() { return "mhndl.machine.hover.name"; }

		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[DO_YROT_PARAM_NUM] = 1;
			params[CANCEL_PARENT_ROT_PARAM_NUM] = 1;
		}

		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			guiSettings.setParamEntryState(DO_YROT_PARAM_NUM,"mechmot.rotytoway.title",EntryFormats.commonOnOffValueFormat,0,1);
			guiSettings.setParamButtonToggleAry(DO_YROT_PARAM_NUM,EntryFormats.selectLRButtonStates,0);
			guiSettings.setParamEntryState(CANCEL_PARENT_ROT_PARAM_NUM,"cmnmot.resetrot.title",EntryFormats.commonOnOffValueFormat,0,1);
			guiSettings.setParamButtonToggleAry(CANCEL_PARENT_ROT_PARAM_NUM,EntryFormats.selectLRButtonStates,0);
		}

		@Override
		public void onInitParts(IJBJoint joint, short[] initValues) {
			// setRotatePoint(1) is called for every hover joint, before the reset check and
			// whatever its outcome.
			joint.setRotatePoint(1);

			if (initValues[3] != 1 && joint.getParam(CANCEL_PARENT_ROT_PARAM_NUM) == 1) {
				joint.setResetParentRotation();
			}
		}

		@Override
		public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJoint joint) {
			// Always true, so the X tilt below is rewritten on every update even when nothing has
			// moved.
			return true;
		}

		@Override
		public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJoint joint) {
      double distX = entityLivingBase.field_70165_t - entityLivingBase.field_70169_q;
      double distZ = entityLivingBase.field_70161_v - entityLivingBase.field_70166_s;
      float distMovedXZ = MathHelper.func_76133_a(distX * distX + distZ * distZ);
			double f3 = -90.0D + (Math.atan2(distZ, distX) * 180.0D / Math.PI);

			// movement direction relative to the entity's yaw
			float prevYaw = (float)f3 - entityLivingBase.field_70177_z % 360.0F;

			while (prevYaw < -180.0F) {
				prevYaw += 360.0F;
			}
			while (prevYaw > 180.0F) {
				prevYaw -= 360.0F;
			}
			// X is set outright to 60 times field_70721_aZ, truncated toward zero; 0.5 gives 30.
			joint.setNewRotationX((int)(60.0F * entityLivingBase.field_70721_aZ));
			if (joint.getParam(DO_YROT_PARAM_NUM) == 0) {return;}
			// Unlike the wheel, this yaw is neither folded into ±90 nor clamped, so it follows the
			// full ±180 direction.
			joint.setNewRotationY(joint.getInitValue(1) + (int)prevYaw);
		}
	};

	private static final AbstractCommonMotionHandler stabilizerMotionHandler = new AbstractCommonMotionHandler() {

		protected static final int CANCEL_PARENT_ROT_PARAM_NUM = 0;

		@Override
		public int getBindNum() {return BIND_TYPE_STABILIZER;}

		@Override
		public String getMotionHandlerName() { return "mhndl.machine.stabilizer.name"; }

		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[CANCEL_PARENT_ROT_PARAM_NUM] = 1;
		}

		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			guiSettings.setParamEntryState(CANCEL_PARENT_ROT_PARAM_NUM,"cmnmot.resetrot.title",EntryFormats.commonOnOffValueFormat,0,1);
			guiSettings.setParamButtonToggleAry(CANCEL_PARENT_ROT_PARAM_NUM,EntryFormats.selectLRButtonStates,0);
		}

		@Override
		public void onInitParts(IJBJoint joint, short[] initValues) {
			if (initValues[3] != 1 && joint.getParam(CANCEL_PARENT_ROT_PARAM_NUM) == 1) {
				joint.setResetParentRotation();
			}
		}

		@Override
		public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJoint joint) {
			// Never requests an update, and doUpdateJointState does nothing, so this handler's
			// only effect is the optional parent-rotation reset at part init.
			return false;
		}

		@Override
		public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJoint joint) {
		}
	};

	/**
	 * Turns the joint around a chosen axis in proportion to distance moved, but only while
	 * func_70090_H() is true.
	 */
	private static final AbstractCommonMotionHandler screwMotionHandler = new AbstractCommonMotionHandler() {

		protected static final int SCREWROT_AMOUNT_PARAM_NUM = 0;
		protected static final int ROTAXIS_PARAM_NUM = 1;
		protected static final int CANCEL_PARENT_ROT_PARAM_NUM = 2;

		@Override
		public int getBindNum() {return BIND_TYPE_SCREW;}

		@Override
		public String getMotionHandlerName() { return "mhndl.machine.screw.name"; }

		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			// By default it turns 60 degrees per full-strength update around axis 2, which the
			// update treats as Z. The GUI allows -359 to 359.
			params[SCREWROT_AMOUNT_PARAM_NUM] = 60;
			params[ROTAXIS_PARAM_NUM] = 2;
			params[CANCEL_PARENT_ROT_PARAM_NUM] = 1;
		}

		@Override
		public void onInitParts(IJBJoint joint, short[] initValues) {
			if (initValues[3] != 1 && joint.getParam(CANCEL_PARENT_ROT_PARAM_NUM) == 1) {
				joint.setResetParentRotation();
			}
		}

		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			guiSettings.setParamEntryState(SCREWROT_AMOUNT_PARAM_NUM,"mechmot.rotamount.title","jbcommon.angledegreese.format",-359,359);
			guiSettings.setParamEntryState(ROTAXIS_PARAM_NUM,"mechmot.rotaxis.title",EntryFormats.commonRotAxisValueFormat,0,2);
			guiSettings.setParamButtonToggleAry(ROTAXIS_PARAM_NUM,EntryFormats.selectLRButtonStates,0);

			guiSettings.setParamEntryState(CANCEL_PARENT_ROT_PARAM_NUM,"cmnmot.resetrot.title",EntryFormats.commonOnOffValueFormat,0,1);
			guiSettings.setParamButtonToggleAry(CANCEL_PARENT_ROT_PARAM_NUM,EntryFormats.selectLRButtonStates,0);

		}

		@Override
		public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJoint joint) {
			// If func_70090_H() is false, the movement test is skipped and the screw never turns.
			if (!entityLivingBase.func_70090_H()) return false;
      double distX = entityLivingBase.field_70165_t - entityLivingBase.field_70169_q;
      double distZ = entityLivingBase.field_70161_v - entityLivingBase.field_70166_s;
      double distY = entityLivingBase.field_70163_u - entityLivingBase.field_70167_r;
      float distMoved = MathHelper.func_76133_a(distX * distX + distZ * distZ + distY * distY);
			if (distMoved > 0.1) {
				return true;
			}
			return false;
		}

		@Override
		public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJoint joint) {
      double distX = entityLivingBase.field_70165_t - entityLivingBase.field_70169_q;
      double distZ = entityLivingBase.field_70161_v - entityLivingBase.field_70166_s;
      double distY = entityLivingBase.field_70163_u - entityLivingBase.field_70167_r;
      float distMoved = MathHelper.func_76133_a(distX * distX + distZ * distZ + distY * distY);
			// Strength is the moved distance capped at 1, so the turn grows in proportion to
			// distance up to one unit. With the default 60, a distance of 0.5 adds 30 and a
			// distance of 2 adds the full 60.
			float rotMagn = distMoved / 1.0F;
			if (rotMagn > 1.0F) { rotMagn = 1.0F; }
			int rotAxis = joint.getParam(ROTAXIS_PARAM_NUM);
			int rotAmount = joint.getParam(SCREWROT_AMOUNT_PARAM_NUM);
			// Uses the same axis mapping as the rotor, but adds the step to the current rotation
			// with no init-value term.
			if (rotAxis == 0) {
				joint.setNewRotationX(joint.getRotationX() + (int)(rotAmount * rotMagn));
			} else if (rotAxis == 1) {
				joint.setNewRotationY(joint.getRotationY() + (int)(rotAmount * rotMagn));
			} else {
				joint.setNewRotationZ(joint.getRotationZ() + (int)(rotAmount * rotMagn));
			}
		}
	};
}
