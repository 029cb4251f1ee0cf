/*
 * Maps key-press motion bindings for jointed entities to handler objects, and implements the
 * simple-key and follow-look handlers directly. getBindNumberList gives the bind numbers a joint
 * type may choose from. getBindMotionHandler then turns a bind number plus the item damage into
 * one of the prebuilt handlers in the static tables at the end of the class, and the damage picks
 * seat 0 to 3. Those handlers are shared between joints and hold only a seat and an axis, so every
 * per-joint setting lives in the joint's int params. setParamsInitialValue fills those params and
 * setGuiEntryState describes them to the editor. needsJointUpdate decides from the seat and its
 * rider's key state whether the joint moves, doUpdateJointState computes the new rotation or
 * extend rate, and onJointPositionUpdate fires the joint's model action while the bound key is
 * held.
 */
package jp.mc.ancientred.jointblock.motion;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder.IJBJoint;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem.IJBMotionBinder;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem.IJBMotionHandler;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.motion.common.AbstractComplexKeyItemExtenderScalerHandler;
import jp.mc.ancientred.jointblock.motion.common.AbstractComplexKeyItemThreeValuesHandler;
import jp.mc.ancientred.jointblock.motion.common.AbstractPendulumActHandler;
import jp.mc.ancientred.jointblock.motion.common.AbstractSpringKeyItemExtenderScalerHandler;
import jp.mc.ancientred.jointblock.motion.common.AbstractSpringKeyItemThreeValuesHandler;
import jp.mc.ancientred.jointblock.motion.common.EMountKeyItemBindedHandler;
import jp.mc.ancientred.jointblock.motion.common.ModeChangeKeyItemBindedHandler;
import jp.mc.ancientred.jointblock.motion.common.SlavePurgeKeyItemBindedHandler;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

/**
 * Has no instance state; every handler and bind list is a static final table, so one binder
 * instance serves all joints.
 */
public class KeyMotionBinder implements IJBMotionBinder {

	/**
	 * Upper bound passed to every key entry in setGuiEntryState, so a joint's key index ranges
	 * from 0 to 7.
	 */
	public static final int MAX_KEY_INDEX = 7;

	/**単純な回転～移動*/
	public static final int BIND_TYPE_SIMPLE_KEY = 10;
	/**拡大縮小の複合版*/
	public static final int BIND_TYPE_COMPLEX_EXTENDER_SCALER_KEY = 20;
	/**回転の複合版 */
	public static final int BIND_TYPE_COMPLEX_ROTATOR_X_KEY = 30;
	/**
	 * The Y and Z constants sit 1 and 2 above X, and getBindMotionHandler subtracts the X constant
	 * to get an axis index of 0 to 2, so these triples must stay contiguous.
	 */
	public static final int BIND_TYPE_COMPLEX_ROTATOR_Y_KEY = 31;
	public static final int BIND_TYPE_COMPLEX_ROTATOR_Z_KEY = 32;
	/**搭乗者の視線の方向を向く*/
	public static final int BIND_TYPE_FOLLOWLOOK = 40;
	/**スレーブの切り離し */
	public static final int BIND_TYPE_SLAVE_PURGE_KEY = 42;
	/**イニシャルモードへの切り替え*/
	public static final int BIND_TYPE_INITMODE_CHANGE_KEY = 44;
	/**スレーブモードへの切り替え */
	public static final int BIND_TYPE_SLAVEMODE_CHANGE_KEY = 45;
	/**騎乗モードへの切り替え*/
	public static final int BIND_TYPE_EMOUNT_KEY = 46;


	/**移動の複合版*/
	public static final int BIND_TYPE_COMPLEX_SLIDER_X_KEY = 50;
	/**
	 * Same contiguous X/Y/Z rule as the rotator triples; 50 to 52 must not overlap any other range
	 * tested in getBindMotionHandler.
	 */
	public static final int BIND_TYPE_COMPLEX_SLIDER_Y_KEY = 51;
	public static final int BIND_TYPE_COMPLEX_SLIDER_Z_KEY = 52;
	/**振り子*/
	public static final int BIND_TYPE_PENDULUM_ROTATOR_X_KEY = 60;
	/**
	 * Pendulum rotators use 60 to 62 and pendulum sliders use 70 to 72, so the two range checks
	 * below never match the same number.
	 */
	public static final int BIND_TYPE_PENDULUM_ROTATOR_Y_KEY = 61;
	public static final int BIND_TYPE_PENDULUM_ROTATOR_Z_KEY = 62;
	public static final int BIND_TYPE_PENDULUM_SLIDER_X_KEY = 70;
	public static final int BIND_TYPE_PENDULUM_SLIDER_Y_KEY = 71;
	public static final int BIND_TYPE_PENDULUM_SLIDER_Z_KEY = 72;
	/**スティフネス(バネ),拡大縮小版*/
	public static final int BIND_TYPE_SPRING_EXTENDER_SCALER_KEY = 80;
	/**
	 * スティフネス,回転版。
	 */
	public static final int BIND_TYPE_SPRING_ROTATOR_X_KEY = 90;
	/**
	 * Spring rotator triple, indexed the same way as the complex rotator triple.
	 */
	public static final int BIND_TYPE_SPRING_ROTATOR_Y_KEY = 91;
	public static final int BIND_TYPE_SPRING_ROTATOR_Z_KEY = 92;
	/**スティフネス,移動版*/
	public static final int BIND_TYPE_SPRING_SLIDER_X_KEY = 100;
	/**
	 * Spring slider triple; 100 to 102 is the last range checked in getBindMotionHandler.
	 */
	public static final int BIND_TYPE_SPRING_SLIDER_Y_KEY = 101;
	public static final int BIND_TYPE_SPRING_SLIDER_Z_KEY = 102;
	/**座席名*/
	public static final String[] seatNames = {"jbcommon.jbseat0.name", "jbcommon.jbseat1.name", "jbcommon.jbseat2.name", "jbcommon.jbseat3.name"};

	/**
	 * Returns a translation key, not display text.
	 */
	@Override
	public String getBinderName() {		return "mbinder.keyresponse.name";	}

	/**
	 * Single-handler binds index a one-dimensional table by itemDamage, and per-axis binds index a
	 * [seat][axis] table. Callers must pass a non-negative itemDamage, because only the upper end
	 * is clamped.
	 */
	@Override
	public IJBMotionHandler getBindMotionHandler(int bindNum, int itemDamage) {
		// Any damage above 3 maps to the seat-3 handler, e.g. damage 9 gives the same handler as
		// damage 3.
		if(itemDamage > 3) itemDamage = 3;
		// Axis offset for the ranged bind types below; it stays 0 for the single-handler types.
		int sub = 0;
		if(bindNum == BIND_TYPE_INITMODE_CHANGE_KEY){
			return INITMODE_CHANGE_KEYBIND_LIST[itemDamage];
		}else if(bindNum == BIND_TYPE_SLAVEMODE_CHANGE_KEY){
			return SLAVEMODE_CHANGE_KEYBIND_LIST[itemDamage];
		}else if(bindNum == BIND_TYPE_COMPLEX_EXTENDER_SCALER_KEY){
			return COMP_E_KEYBIND_LIST[itemDamage];
		}else if(bindNum == BIND_TYPE_SPRING_EXTENDER_SCALER_KEY){
			return SPRING_E_KEYBIND_LIST[itemDamage];
		}else if(bindNum == BIND_TYPE_SIMPLE_KEY){
			return SIMPLEKEYBIND_LIST[itemDamage];
		}else if(bindNum == BIND_TYPE_FOLLOWLOOK){
			return FOLLOW_LOOK_KEYBIND_LIST[itemDamage];
		}else if(bindNum == BIND_TYPE_SLAVE_PURGE_KEY){
			return SLAVE_PURGE_KEYBIND_LIST[itemDamage];
		}else if(bindNum == BIND_TYPE_EMOUNT_KEY){
			return EMOUNT_KEYBIND_LIST[itemDamage];
		}else if(BIND_TYPE_COMPLEX_ROTATOR_X_KEY <= bindNum && bindNum <= BIND_TYPE_COMPLEX_ROTATOR_Z_KEY){
			sub = bindNum - BIND_TYPE_COMPLEX_ROTATOR_X_KEY;
			// The range check above already limits sub to 0 to 2, so this test always passes once
			// this branch is entered.
			if(0 <= sub && sub < 3) return COMP_R_KEYBIND_LIST[itemDamage][sub];
		}else if(BIND_TYPE_COMPLEX_SLIDER_X_KEY <= bindNum && bindNum <= BIND_TYPE_COMPLEX_SLIDER_Z_KEY){
			sub = bindNum - BIND_TYPE_COMPLEX_SLIDER_X_KEY;
			if(0 <= sub && sub < 3) return COMP_Sl_KEYBIND_LIST[itemDamage][sub];
		}else if(BIND_TYPE_PENDULUM_ROTATOR_X_KEY <= bindNum && bindNum <= BIND_TYPE_PENDULUM_ROTATOR_Z_KEY){
			sub = bindNum - BIND_TYPE_PENDULUM_ROTATOR_X_KEY;
			if(0 <= sub && sub < 3) return PENDULUM_R_KEYBIND_LIST[itemDamage][sub];
		}else if(BIND_TYPE_PENDULUM_SLIDER_X_KEY <= bindNum && bindNum <= BIND_TYPE_PENDULUM_SLIDER_Z_KEY){
			sub = bindNum - BIND_TYPE_PENDULUM_SLIDER_X_KEY;
			// Slider pendulum handlers come from their own table, separate from the rotator
			// pendulum table used above.
			if(0 <= sub && sub < 3) return PENDULUM_Sl_KEYBIND_LIST[itemDamage][sub];
		}else if(BIND_TYPE_SPRING_ROTATOR_X_KEY <= bindNum && bindNum <= BIND_TYPE_SPRING_ROTATOR_Z_KEY){
			sub = bindNum - BIND_TYPE_SPRING_ROTATOR_X_KEY;
			if(0 <= sub && sub < 3) return SPRING_R_KEYBIND_LIST[itemDamage][sub];
		}else if(BIND_TYPE_SPRING_SLIDER_X_KEY <= bindNum && bindNum <= BIND_TYPE_SPRING_SLIDER_Z_KEY){
			sub = bindNum - BIND_TYPE_SPRING_SLIDER_X_KEY;
			// Spring sliders are the last range; a bind number that falls in none of the ranges
			// goes on to the null return.
			if(0 <= sub && sub < 3) return SPRING_Sl_KEYBIND_LIST[itemDamage][sub];
		}
		// Unknown bind numbers, such as 0 or 41, yield null, so callers must handle a missing
		// handler.
		return null;
	}

	/**
	 * Bind choices for joint type 4: simple key and the two mode changes. The arrays below are
	 * what getBindNumberList returns, one per joint type.
	 */
	private static final int[] motionNBindList = {BIND_TYPE_SIMPLE_KEY, BIND_TYPE_INITMODE_CHANGE_KEY, BIND_TYPE_SLAVEMODE_CHANGE_KEY};
	/**
	 * Bind choices for joint type 15: only slave purge.
	 */
	private static final int[] motionAtBindList = {BIND_TYPE_SLAVE_PURGE_KEY};
	/**
	 * Bind choices for joint type 2: only the mount key.
	 */
	private static final int[] motionSeatBindList = {BIND_TYPE_EMOUNT_KEY};
	/**
	 * Bind choices for joint type 8: simple key, follow look, and the complex, pendulum and spring
	 * rotators on every axis.
	 */
	private static final int[] motionRBindList = {
		BIND_TYPE_SIMPLE_KEY,
		BIND_TYPE_COMPLEX_ROTATOR_X_KEY,BIND_TYPE_COMPLEX_ROTATOR_Y_KEY,BIND_TYPE_COMPLEX_ROTATOR_Z_KEY,
		BIND_TYPE_FOLLOWLOOK,
		BIND_TYPE_PENDULUM_ROTATOR_X_KEY,BIND_TYPE_PENDULUM_ROTATOR_Y_KEY,BIND_TYPE_PENDULUM_ROTATOR_Z_KEY,
		BIND_TYPE_SPRING_ROTATOR_X_KEY, BIND_TYPE_SPRING_ROTATOR_Y_KEY, BIND_TYPE_SPRING_ROTATOR_Z_KEY
	};
	/**
	 * Bind choices for joint type 14: sliders only. The simple key is absent here, matching
	 * SimpleKeyBindedHandler, which has no case for type 14.
	 */
	private static final int[] motionSlBindList = {
		BIND_TYPE_COMPLEX_SLIDER_X_KEY, BIND_TYPE_COMPLEX_SLIDER_Y_KEY, BIND_TYPE_COMPLEX_SLIDER_Z_KEY,
		BIND_TYPE_PENDULUM_SLIDER_X_KEY,BIND_TYPE_PENDULUM_SLIDER_Y_KEY,BIND_TYPE_PENDULUM_SLIDER_Z_KEY,
		BIND_TYPE_SPRING_SLIDER_X_KEY,BIND_TYPE_SPRING_SLIDER_Y_KEY,BIND_TYPE_SPRING_SLIDER_Z_KEY
	};
	/**
	 * Bind choices for joint types 10 and 12: simple key plus the complex and spring
	 * extender/scaler.
	 */
	private static final int[] motionEBindList = {
		BIND_TYPE_SIMPLE_KEY, BIND_TYPE_COMPLEX_EXTENDER_SCALER_KEY, BIND_TYPE_SPRING_EXTENDER_SCALER_KEY
	};

	/**
	 * Returns the shared static arrays without copying, so callers must not modify them. Joint
	 * types without a case get null.
	 */
	@Override
	public int[] getBindNumberList(int jointType, int itemDamage) {
		switch(jointType){
		case 4 : return motionNBindList;
		case 8 : return motionRBindList;
		case 14 : return motionSlBindList;
		case 10 : case 12 : return motionEBindList;
		case 15 : return motionAtBindList;
		case 2: return motionSeatBindList;
		default: return null;
		}
	}

	/**
	 * Handler for BIND_TYPE_SIMPLE_KEY on joint types 4, 8, 10 and 12. While the bound key is
	 * held, it adds fixed per-update deltas to rotation, or swings the extend rate between a
	 * minimum and a maximum.
	 */
	private static class SimpleKeyBindedHandler implements IJBMotionHandler{
		/**
		 * Seat whose rider's key state drives this handler; it is fixed when the shared tables are
		 * built.
		 */
		private  int seatNum;

		public SimpleKeyBindedHandler(int seatNum){
			this.seatNum = seatNum;
		}

		@Override
		public int getBindNum() {
			return BIND_TYPE_SIMPLE_KEY;
		}

		@Override
		public String getMotionHandlerName() {
			return "mhndl.keyresponse.simple.name";
		}

		/**
		 * Param layout. Every type uses param 0 as the key index. Type 4 uses param 1 as the
		 * action flag. Type 8 uses params 1 to 3 as X/Y/Z rotation deltas and param 4 as the
		 * action flag. Types 10 and 12 use param 1 as the amount, params 2 and 3 as min and max,
		 * and param 4 as the action flag. Other joint types leave params untouched.
		 */
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			switch (jointType) {
			case 4: params[0] = 0; params[1] = 0; break;
			case 8: params[0] = 0; params[3] = 0; params[2] = 0; params[1] = 0; params[4] = 0; break;
			// Type 10 starts with min 100 and max 200, a span of 100 for handleExtenderMotion. Its
			// amount is 0, so the joint does not move until the amount is edited.
			case 10: params[0] = 0; params[1] = 0; params[2] = 100; params[3] = 200; params[4] = 0; break;
			// Type 12 starts with min 0 and max 100.
			case 12: params[0] = 0; params[1] = 0; params[2] = 0; params[3] = 100; params[4] = 0; break;
			}
		}

		@Override
		public void onInitParts(IJBJoint joint, short[] initValues) {
			//何も無い
		}
		/**
		 * Only type 8 carries per-axis deltas, so other joint types are left unchanged.
		 */
		@Override
		public void onJointFlip(IJBJointParameterHolder joint, int flipWay) {
			if(joint.getJointType() != 8) return;
			// flipWay 2 negates the Y and Z deltas and flipWay 1 negates the X and Z deltas. The
			// remaining delta is written back with its own value, and any other flipWay changes
			// nothing.
			if(flipWay == 2){
				joint.setParam(1, joint.getParam(1));
				joint.setParam(2, -joint.getParam(2));
				joint.setParam(3, -joint.getParam(3));
			}else if(flipWay == 1){
				joint.setParam(1, -joint.getParam(1));
				joint.setParam(2, joint.getParam(2));
				joint.setParam(3, -joint.getParam(3));
			}
		}

		/**
		 * Param 0 is always the key entry with range 0 to MAX_KEY_INDEX. The action toggle goes on
		 * param 1 for type 4 and param 4 otherwise, matching the flags read in
		 * onJointPositionUpdate.
		 */
		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			switch(jointType){
			case 4:
				guiSettings.setParamEntryState(0, "keymot.key.title", EntryFormats.keyValueFormat, 0, MAX_KEY_INDEX);
				guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
				EntryFormats.setDefaultKeyActionButtonState(guiSettings, 1);
				break;
			case 10:
				guiSettings.setParamEntryState(0, "keymot.key.title", EntryFormats.keyValueFormat, 0, MAX_KEY_INDEX);
				guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
				guiSettings.setParamEntryState(1, "basicmot.extend.move.title", "jbcommon.percentage.valueformat", -100, 100);
				// Type 10 allows min and max up to 300, while type 12 below caps them at 100.
				guiSettings.setParamEntryState(2, "basicmot.extend.min.tilte", "jbcommon.percentage.valueformat", 0, 300);
				guiSettings.setParamEntryState(3, "basicmot.extend.max.title", "jbcommon.percentage.valueformat", 0, 300);
				EntryFormats.setDefaultKeyActionButtonState(guiSettings, 4);
				break;
			case 8:
				guiSettings.setParamEntryState(0, "keymot.key.title", EntryFormats.keyValueFormat, 0, MAX_KEY_INDEX);
				guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
				// Type 8 gets the standard per-axis entries from EntryFormats, starting at param
				// 1, which hold the deltas read by handleRotatorMotion.
				EntryFormats.setDefaultJointTypeButtonState(guiSettings, jointType, false, 1);
				EntryFormats.setDefaultKeyActionButtonState(guiSettings, 4);
				break;
			case 12:
				guiSettings.setParamEntryState(0, "keymot.key.title", EntryFormats.keyValueFormat, 0, MAX_KEY_INDEX);
				guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
				guiSettings.setParamEntryState(1, "basicmot.extend.move.title", "jbcommon.percentage.valueformat", -100, 100);
				guiSettings.setParamEntryState(2, "basicmot.extend.min.tilte", "jbcommon.percentage.valueformat", 0, 100);
				guiSettings.setParamEntryState(3, "basicmot.extend.max.title", "jbcommon.percentage.valueformat", 0, 100);
				EntryFormats.setDefaultKeyActionButtonState(guiSettings, 4);
				break;
			}
		}

		/**
		 * Type 4 joints never move. Other types update only while the seat exists, allows key
		 * items, and its rider holds the key in param 0.
		 */
		@Override
		public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJoint joint) {
			if(joint.getJointType() == 4) return false;
			// The entity must be an EntityJointed, or this cast throws ClassCastException.
			EntitySeatPart seatEntity = ((EntityJointed)entityLivingBase).getSeatEntity(seatNum);
			if(seatEntity != null && seatEntity.canKeyItemUsed()) {
				return seatEntity.isRiddenbyPressingExKey(joint.getParam(0));
			}
			return false;
		}

		/**
		 * Types outside 8, 10 and 12 fall through with no change.
		 */
		@Override
		public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJoint joint) {
			switch(joint.getJointType()){
			case 8: handleRotatorMotion(entityLivingBase, joint); break;
			case 10: case 12: handleExtenderMotion(entityLivingBase, joint); break;
			}
		}

		/**
		 * The deltas accumulate on each call, e.g. rotationX 30 with param 1 set to 5 becomes 35,
		 * then 40.
		 */
		private void handleRotatorMotion(EntityLivingBase entity, IJBJoint joint){
			joint.setNewRotationX(joint.getRotationX() + joint.getParam(1));
			joint.setNewRotationY(joint.getRotationY() + joint.getParam(2));
			joint.setNewRotationZ(joint.getRotationZ() + joint.getParam(3));
		}

		/**
		 * min と max の間を往復するように伸縮率を進める。
		 * max <= min のときは min に固定する。
		 */
		private void handleExtenderMotion(EntityLivingBase entity, IJBJoint joint){
			// Worked example with min 100, max 200 and amount 5: an extend rate of 150 becomes
			// 155, and 198 becomes -197. The sign records the direction, so negative values are
			// falling back toward min.
			int amount = joint.getParam(1);
			int min = joint.getParam(2);
			int max = joint.getParam(3);
			// A zero amount leaves the extend rate as it is.
			if(amount == 0) return;

			int minmaxDiff = max - min;
			// When max is not above min, e.g. min 100 and max 100, the rate is pinned to min.
			if(minmaxDiff <= 0) {
				joint.setNewExtendRate(min);
				return;
			}
			// A full cycle rises through the span and falls back through it, so the cycle length
			// is twice the span; for a span of 100 it is 200.
			int worldRange = 2 * minmaxDiff;
			// Positive rates are rising and negative rates are falling, with the magnitude as the
			// actual rate. Values strictly between -min and min are treated as the start of the
			// cycle.
			int value = joint.getExtendRate();
			if(value >= min){
				value -= min;
			}else if (value <= -min){
				// Example: -197 with min 100 becomes -97 here, then -97 + 105 = 8, and 8 is below
				// the span, so the result is 8 - 200 = -192, still falling.
				value += min;
			}else{
				value = 0;
			}
			// The span is added so that rising phases land in [span, 2*span). Example: 198 becomes
			// 98, then 98 + 105 = 203, which wraps to 3.
			value += (minmaxDiff + amount);
			value = value % worldRange;
			// Java's % keeps the dividend's sign, so a negative amount can leave a negative
			// remainder; adding worldRange brings it back into 0 to worldRange - 1.
			if(value < 0) value = worldRange + value;

			// The upper half maps to a positive rising rate (155 maps to 155). The lower half maps
			// to a negative falling rate, e.g. 3 maps to 3 - 200 = -197, so a magnitude of 203
			// reflects off max to 197.
			if(value >= minmaxDiff) {
				joint.setNewExtendRate(value - minmaxDiff + min);
			}else{
				joint.setNewExtendRate(value - max);
			}
		}

		/**
		 * The model action fires only when the joint has one, the seat allows key items, the
		 * per-type action flag is 1, and the rider is holding the key in param 0.
		 */
		@Override
		public void onJointPositionUpdate(IJBJoint joint, EntityLivingBase entityLivingBase, IJBVectorTransformer matrixUtil) {
			EntitySeatPart seatEntity = ((EntityJointed)entityLivingBase).getSeatEntity(seatNum);
			if(!joint.hasModelAction() || seatEntity == null || !seatEntity.canKeyItemUsed()) return;

			boolean doAction = false;
			switch (joint.getJointType()) {
			// Type 4 keeps its action flag in param 1 because it has no motion params; types 8, 10
			// and 12 keep it in param 4.
			case 4: doAction = joint.getParam(1) == 1;break;
			case 8: doAction = joint.getParam(4) == 1; break;
			case 10: case 12: doAction = joint.getParam(4) == 1; break;
			}
			if(doAction && seatEntity.isRiddenbyPressingExKey(joint.getParam(0))) joint.dispatchModelAction(seatEntity.getActionDispatcher());

		}
	}

	/**
	 * 複合伸張。
	 */
	private static class ComplexKeyBindedExtenderScalerHandler extends AbstractComplexKeyItemExtenderScalerHandler{

		/**
		 * The constructor only fills inherited fields before the instance goes into the static
		 * tables. A keyOrItem of 0 marks the key variant, and seatNum fixes which seat is read.
		 */
		public ComplexKeyBindedExtenderScalerHandler(int seatNum){
			keyOrItem = 0;// 0がKey,1がItem
			this.seatNum = seatNum;
		}

		@Override
		public int getBindNum() {	return BIND_TYPE_COMPLEX_EXTENDER_SCALER_KEY; }

	}

	/**
	 * Complex rotator bound to a key. The inherited handler does the work; this class supplies the
	 * seat, the axis and its limits.
	 */
	private static class ComplexKeyBindedRotatorHandler extends AbstractComplexKeyItemThreeValuesHandler{

		public ComplexKeyBindedRotatorHandler(int seatNum, int axis){
			this.keyOrItem = 0;
			this.seatNum = seatNum;
			this.axis = axis;
		}

		/**
		 * Axis 0 maps to X and axis 1 maps to Y; any other axis value reports Z.
		 */
		@Override
		public int getBindNum() {
			switch (axis) {
				case 0: return BIND_TYPE_COMPLEX_ROTATOR_X_KEY;
				case 1: return BIND_TYPE_COMPLEX_ROTATOR_Y_KEY;
				default: return BIND_TYPE_COMPLEX_ROTATOR_Z_KEY;
			}
		}


		/**
		 * Params 4 and 5 start as lower and upper limits of -359 and 359.
		 */
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[0] = 0;
			params[1] = 0;
			params[2] = 0;
			params[3] = 0;
			params[4] = -359;//最小値フィルタ
			params[5] = 359;//最大値フィルタ
		}
	}

	/**
	 * Complex slider bound to a key; it differs from the rotator only in its bind numbers and its
	 * default limits.
	 */
	private static class ComplexKeyBindedSliderHandler extends AbstractComplexKeyItemThreeValuesHandler{
		public ComplexKeyBindedSliderHandler(int seatNum, int axis){
			this.keyOrItem = 0;
			this.seatNum = seatNum;
			this.axis = axis;
		}

		@Override
		public int getBindNum() {
			switch (axis) {
				case 0: return BIND_TYPE_COMPLEX_SLIDER_X_KEY;
				case 1: return BIND_TYPE_COMPLEX_SLIDER_Y_KEY;
				default: return BIND_TYPE_COMPLEX_SLIDER_Z_KEY;
			}
		}

		/**
		 * Slider limits start at -64 and 64, narrower than the rotator's ±359.
		 */
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[0] = 0;
			params[1] = 0;
			params[2] = 0;
			params[3] = 0;
			params[4] = -64;
			params[5] = 64;
		}
	}

	/**
	 * Spring extender/scaler bound to a key; the inherited handler does the work and this class
	 * fixes the seat and the key variant.
	 */
	private static class SpringKeyBindedExtenderScalerHandler extends AbstractSpringKeyItemExtenderScalerHandler{

		public SpringKeyBindedExtenderScalerHandler(int seatNum){
			this.keyOrItem = 0;
			this.seatNum = seatNum;
		}

		@Override
		public int getBindNum() {	return BIND_TYPE_SPRING_EXTENDER_SCALER_KEY; }
	}

	/**
	 * Spring rotator bound to a key, one instance per seat and axis.
	 */
	private static class SpringKeyBindedRotatorHandler extends AbstractSpringKeyItemThreeValuesHandler{
		public SpringKeyBindedRotatorHandler(int seatNum, int axis){
			this.keyOrItem = 0;
			this.seatNum = seatNum;
			this.axis = axis;
		}

		@Override
		public int getBindNum() {
			switch (axis) {
				case 0: return BIND_TYPE_SPRING_ROTATOR_X_KEY;
				case 1: return BIND_TYPE_SPRING_ROTATOR_Y_KEY;
				default: return BIND_TYPE_SPRING_ROTATOR_Z_KEY;
			}
		}

		/**
		 * Unlike the complex variants, param 3 starts at 10 rather than 0, and the limits start at
		 * ±180.
		 */
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[0] = 0;
			params[1] = 0;
			params[2] = 0;
			params[3] = 10;
			params[4] = -180;//最小値フィルタ
			params[5] = 180;//最大値フィルタ
		}
	}


	/**
	 * Spring slider bound to a key, one instance per seat and axis.
	 */
	private static class SpringKeyBindedSliderHandler extends AbstractSpringKeyItemThreeValuesHandler{
		public SpringKeyBindedSliderHandler(int seatNum, int axis){
			this.keyOrItem = 0;
			this.seatNum = seatNum;
			this.axis = axis;
		}

		@Override
		public int getBindNum() {
			switch (axis) {
				case 0: return BIND_TYPE_SPRING_SLIDER_X_KEY;
				case 1: return BIND_TYPE_SPRING_SLIDER_Y_KEY;
				default: return BIND_TYPE_SPRING_SLIDER_Z_KEY;
			}
		}

		/**
		 * Same defaults as the spring rotator except for limits of ±64.
		 */
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[0] = 0;
			params[1] = 0;
			params[2] = 0;
			params[3] = 10;
			params[4] = -64;//最小値フィルタ
			params[5] = 64;//最大値フィルタ
		}
	}

	/**
	 * 振り子 回転版
	 */
	private static class PendulumKeyBindedRotatorHandler extends AbstractPendulumActHandler{
		/**
		 * The entry numbers tell the inherited pendulum logic which param holds each setting: 0
		 * key, 1 amount, 2 min, 3 max, 4 pattern, 5 auto-back. They must match the slots that
		 * setParamsInitialValue and setGuiEntryState write.
		 */
		public PendulumKeyBindedRotatorHandler(int seatNum, int axis){
			type = 2;
			this.seatNum = seatNum;
			this.axis = axis;

			keyItemEntryNum = 0;
			amountEntryNum = 1;
			minEntryNum = 2;
			maxEntryNum = 3;
			patternEntryNum = 4;

			enableAutoBackOnKeyItemUpEntry = true;
			autoBackEntryNum = 5;
		}

		/**
		 * Sets the key, amount and swing range here, then lets the base class fill its shared
		 * params. An amount of 0 means no swing until it is edited.
		 */
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[keyItemEntryNum] = 0;//keyItem
			params[amountEntryNum] = 0;//volumn amount
			params[minEntryNum] = -90;
			params[maxEntryNum] = 90;
			super.setCommonParamsInitialValue(jointType, params);
		}

		@Override
		public int getBindNum() {
			switch (axis) {
				case 0: return BIND_TYPE_PENDULUM_ROTATOR_X_KEY;
				case 1: return BIND_TYPE_PENDULUM_ROTATOR_Y_KEY;
				default: return BIND_TYPE_PENDULUM_ROTATOR_Z_KEY;
			}
		}

		/**
		 * Rotator and slider pendulums return the same key, with the axis appended as text.
		 */
		@Override
		public String getMotionHandlerName() {
			switch (axis) {
				case 0: return "mhndl.keyresponse.pendulum.name, [X]";
				case 1: return "mhndl.keyresponse.pendulum.name, [Y]";
				default: return "mhndl.keyresponse.pendulum.name, [Z]";
			}
		}

		/**
		 * Key entry first, then the per-axis amount of ±180, the ±359 min/max entries, and finally
		 * the base class's shared entries.
		 */
		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			guiSettings.setParamEntryState(keyItemEntryNum, "keymot.key.title", EntryFormats.keyValueFormat, 0, MAX_KEY_INDEX);
			guiSettings.setParamButtonToggleAry(keyItemEntryNum, EntryFormats.selectLRButtonStates, 0);

			switch (axis) {
			case 0: guiSettings.setParamEntryState(amountEntryNum, EntryFormats.rotateXTitleFormat, "jbcommon.xangledegreese.format", -180, 180); break;
			case 1: guiSettings.setParamEntryState(amountEntryNum, EntryFormats.rotateYTitleFormat, "jbcommon.yangledegreese.format", -180, 180); break;
			default: guiSettings.setParamEntryState(amountEntryNum, EntryFormats.rotateZTitleFormat, "jbcommon.zangledegreese.format", -180, 180); break;
			}
			guiSettings.setParamEntryState(minEntryNum, "basicmot.rotate.min.tilte", "jbcommon.percentage.valueformat", -359, 359);
			guiSettings.setParamEntryState(maxEntryNum, "basicmot.rotate.max.title", "jbcommon.percentage.valueformat", -359, 359);
			super.setCommonGuiEntryState(jointType, guiSettings);
		}
	}

	/**
	 * 振り子 移動版
	 */
	private static class PendulumKeyBindedSliderHandler extends AbstractPendulumActHandler {
		/**
		 * Uses the same entry layout as the rotator pendulum, so the two can share the base class
		 * logic.
		 */
		public PendulumKeyBindedSliderHandler(int seatNum, int axis) {
			type = 2;
			this.seatNum = seatNum;
			this.axis = axis;
			keyItemEntryNum = 0;
			amountEntryNum = 1;
			minEntryNum = 2;
			maxEntryNum = 3;
			patternEntryNum = 4;

			enableAutoBackOnKeyItemUpEntry = true;
			autoBackEntryNum = 5;
		}

		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[keyItemEntryNum] = 0;//keyItem
			params[amountEntryNum] = 0;//volumn amount
			// The swing range starts at -64 to 64, compared with -90 to 90 for the rotator.
			params[minEntryNum] = -64;
			params[maxEntryNum] = 64;
			super.setCommonParamsInitialValue(jointType, params);
		}

		@Override
		public int getBindNum() {
			switch (axis) {
				case 0: return BIND_TYPE_PENDULUM_SLIDER_X_KEY;
				case 1: return BIND_TYPE_PENDULUM_SLIDER_Y_KEY;
				default: return BIND_TYPE_PENDULUM_SLIDER_Z_KEY;
			}
		}

		@Override
		public String getMotionHandlerName() {
			switch (axis) {
				case 0: return "mhndl.keyresponse.pendulum.name, [X]";
				case 1: return "mhndl.keyresponse.pendulum.name, [Y]";
				default: return "mhndl.keyresponse.pendulum.name, [Z]";
			}
		}

		/**
		 * Slider amounts range over ±128, and amount, min and max each get slider step buttons
		 * that the rotator version lacks.
		 */
		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			guiSettings.setParamEntryState(keyItemEntryNum, "keymot.key.title", EntryFormats.keyValueFormat, 0, MAX_KEY_INDEX);
			guiSettings.setParamButtonToggleAry(keyItemEntryNum, EntryFormats.selectLRButtonStates, 0);

			switch (axis) {
			case 0: guiSettings.setParamEntryState(amountEntryNum, EntryFormats.slideXTitleFormat, "jbcommon.xslideramount.format", -128, 128); break;
			case 1: guiSettings.setParamEntryState(amountEntryNum, EntryFormats.slideYTitleFormat, "jbcommon.yslideramount.format", -128, 128); break;
			default: guiSettings.setParamEntryState(amountEntryNum, EntryFormats.slideZTitleFormat, "jbcommon.zslideramount.format", -128, 128); break;
			}
			guiSettings.setParamButtonToggleAry(amountEntryNum, EntryFormats.sliderAmountButtonStates, 0);
			guiSettings.setParamEntryState(minEntryNum, "basicmot.slider.min.tilte", "jbcommon.slideramount.format", -128, 128);
			guiSettings.setParamButtonToggleAry(minEntryNum, EntryFormats.sliderAmountButtonStates, 0);
			guiSettings.setParamEntryState(maxEntryNum, "basicmot.slider.max.tilte", "jbcommon.slideramount.format", -128, 128);
			guiSettings.setParamButtonToggleAry(maxEntryNum, EntryFormats.sliderAmountButtonStates, 0);
			super.setCommonGuiEntryState(jointType, guiSettings);
		}
	}

	/** 搭乗者の視線の方向に向く*/
	private static class FolowLookKeyBindedHandler implements IJBMotionHandler{
		/**
		 * Seat whose rider's view drives the joint; it is looked up on the master entity when one
		 * is connected.
		 */
		private  int seatNum;

		public FolowLookKeyBindedHandler(int seatNum){
			this.seatNum = seatNum;
		}

		@Override
		public int getBindNum() {
			return BIND_TYPE_FOLLOWLOOK;
		}

		@Override
		public String getMotionHandlerName() {
			return "mhndl.keyresponse.followlook.name";
		}

		/**
		 * Param 3 selects the key condition. 1 moves the joint only while the key is held. 2 moves
		 * it while the key is held and otherwise returns it to its initial pose. Any other value
		 * follows the rider at all times.
		 */
		@Override
		public void setParamsInitialValue(int jointType, int[] params) {
			params[0] = 0;//キー
			params[1] = 1;//親の回転リセット オンオフ
			params[2] = 0;//反転 オンオフ
			params[3] = 0;//キー押下時のみ等の条件
			params[4] = 0;//アクション
		}

		/**
		 * Nothing is done when initValues[3] is 1; otherwise param 1 set to 1 asks the joint to
		 * reset its parent rotation.
		 */
		@Override
		public void onInitParts(IJBJoint joint, short[] initValues) {
			if(initValues[3] == 1) return;
			if(joint.getParam(1) == 1) joint.setResetParentRotation();
		}

		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			guiSettings.setParamEntryState(0, "keymot.key.title", EntryFormats.keyValueFormat, 0, MAX_KEY_INDEX);
			guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
			guiSettings.setParamEntryState(1, "cmnmot.resetrot.title", EntryFormats.commonOnOffValueFormat, 0, 1);
			guiSettings.setParamButtonToggleAry(1, EntryFormats.selectLRButtonStates, 0);
			guiSettings.setParamEntryState(2, "cmnmot.reverse.title", EntryFormats.commonOnOffValueFormat, 0, 1);
			guiSettings.setParamButtonToggleAry(2, EntryFormats.selectLRButtonStates, 0);
			// Param 3 allows 0 to 2, the three conditions handled in needsJointUpdate and
			// doUpdateJointState.
			guiSettings.setParamEntryState(3, "keymot.onpressedonly.title", EntryFormats.followLookTypeValueFormat, 0, 2);
			guiSettings.setParamButtonToggleAry(3, EntryFormats.selectLRButtonStates, 0);
			EntryFormats.setDefaultKeyActionButtonState(guiSettings, 4);
		}

		/**
		 * The joint follows the rider of the master's seat when the master is jointed. When the
		 * master is a player, it uses this entity's own seat, which must be marked interactable.
		 * Any other master, including none, returns false.
		 */
		@Override
		public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJoint joint) {
			EntityJointed targetEJ = ((EntityJointed) entityLivingBase);
			// The entity itself must be an EntityJointed for the cast above.
			Entity targetEJOrMaster = targetEJ.getMasterEntityIfConnected();
			if(targetEJOrMaster instanceof EntityJointed) {
				targetEJ = (EntityJointed) targetEJOrMaster;
				EntitySeatPart seatEntity = targetEJ.getSeatEntity(seatNum);
				if(seatEntity == null || seatEntity.field_70153_n == null) return false;
				// Mode 1 needs the key held. Modes 0 and 2 always update, so mode 2 can return the
				// joint to its initial pose in doUpdateJointState.
				if(joint.getParam(3) == 1) {
					return seatEntity.isRiddenbyPressingExKey(joint.getParam(0));
				}else {
					return true;
				}
			} else if(targetEJOrMaster instanceof EntityPlayer) {
				EntitySeatPart seatEntity = targetEJ.getSeatEntity(seatNum);
				if(seatEntity == null || !seatEntity.isAsInteractableJoint) return false;
				if(joint.getParam(3) == 1) {
					return seatEntity.isRiddenbyPressingExKey(joint.getParam(0));
				}else {
					return true;
				}
			}
			return false;
		}

		/**
		 * Rotation is the joint's initial value plus the player's angles truncated to int. With
		 * reverse on, X is negated and Y is turned 180 degrees.
		 */
		@Override
		public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJoint joint) {
			EntityJointed targetEJ = (EntityJointed) entityLivingBase;
			Entity targetEJOrMaster = targetEJ.getMasterEntityIfConnected();
			if(targetEJOrMaster instanceof EntityJointed) {
				targetEJ = (EntityJointed) targetEJOrMaster;
				// In mode 2, losing the seat, the rider or the key sends the joint back toward its
				// initial pose. The joint must be a JointParts for this cast.
				if(joint.getParam(3) == 2) {
					EntitySeatPart seatEntity = targetEJ.getSeatEntity(seatNum);
					if(seatEntity == null || seatEntity.field_70153_n == null || !seatEntity.isRiddenbyPressingExKey(joint.getParam(0))){
						JBCommonUtil.xyzBackToInitialWithAmount((JointParts) joint, 1000);
						return;
					}
				}
				// Without a riding player in this seat there is nothing to follow, so the joint
				// keeps its last rotation.
				EntityPlayer entityPlayer = targetEJ.getRidingPlayer(seatNum);
				if(entityPlayer == null) return;
				boolean reverse = joint.getParam(2) == 1;
				boolean isTeConnected = targetEJ.isMasterTeConnected();
				// Seat 0 without a tile-entity connection uses the player's field_70177_z minus
				// field_70759_as. Every other case measures field_70759_as against the jointed
				// entity's own field_70177_z.
				if(!isTeConnected && seatNum == 0){
					if(reverse){
						// Example: initial X of 10 and field_70125_A of 30.7 give 10 + (int)-30.7
						// = -20 when reversed, and 10 + 30 = 40 otherwise.
						joint.setNewRotationX(joint.getInitValue(0) + (int)-entityPlayer.field_70125_A);
						joint.setNewRotationY(joint.getInitValue(1) + (int)(entityPlayer.field_70177_z - entityPlayer.field_70759_as) + 180);
					}else{
						joint.setNewRotationX(joint.getInitValue(0) + (int)entityPlayer.field_70125_A);
						joint.setNewRotationY(joint.getInitValue(1) + (int)(entityPlayer.field_70177_z - entityPlayer.field_70759_as));
					}
				}else{
					if(reverse){
						joint.setNewRotationX(joint.getInitValue(0) + (int)-entityPlayer.field_70125_A);
						joint.setNewRotationY(joint.getInitValue(1) + (int)(entityPlayer.field_70759_as - targetEJ.field_70177_z) + 180);
					}else{
						joint.setNewRotationX(joint.getInitValue(0) + (int)entityPlayer.field_70125_A);
						joint.setNewRotationY(joint.getInitValue(1) + (int)(entityPlayer.field_70759_as - targetEJ.field_70177_z));
					}
				}
			}else if (targetEJOrMaster instanceof EntityPlayer) {
				// In this branch, mode 2 requires the seat's notAsSeat flag, while
				// needsJointUpdate checks isAsInteractableJoint.
				if(joint.getParam(3) == 2) {
					EntitySeatPart seatEntity = targetEJ.getSeatEntity(seatNum);
					if(seatEntity == null || !seatEntity.notAsSeat || !seatEntity.isRiddenbyPressingExKey(joint.getParam(0))) {
						JBCommonUtil.xyzBackToInitialWithAmount((JointParts) joint, 1000);
						return;
					}
				}
				// The master itself is the player whose angles are followed, not a seat rider.
				EntityPlayer entityPlayer = (EntityPlayer) targetEJOrMaster;
				boolean reverse = joint.getParam(2) == 1;
				if(reverse){
					joint.setNewRotationX(joint.getInitValue(0) + (int)-entityPlayer.field_70125_A);
					joint.setNewRotationY(joint.getInitValue(1) + (int)(entityPlayer.field_70177_z - entityPlayer.field_70759_as) + 180);
				}else{
					joint.setNewRotationX(joint.getInitValue(0) + (int)entityPlayer.field_70125_A);
					joint.setNewRotationY(joint.getInitValue(1) + (int)(entityPlayer.field_70177_z - entityPlayer.field_70759_as));
				}
			}
		}

		/**
		 * Uses this entity's own seat, not the master's, and fires the action only if param 4 is 1
		 * while the key in param 0 is held.
		 */
		@Override
		public void onJointPositionUpdate(IJBJoint joint, EntityLivingBase entityLivingBase, IJBVectorTransformer matrixUtil) {
			EntitySeatPart seatEntity = ((EntityJointed)entityLivingBase).getSeatEntity(seatNum);
			if(!joint.hasModelAction() || seatEntity == null || !seatEntity.canKeyItemUsed()) return;

			if(joint.getParam(4) == 1 && seatEntity.isRiddenbyPressingExKey(joint.getParam(0))) joint.dispatchModelAction(seatEntity.getActionDispatcher());
		}



		/**
		 * Look-following angles are recomputed from the player on every update, so a flip leaves
		 * the params alone.
		 */
		@Override
		public void onJointFlip(IJBJointParameterHolder joint, int flipWay) {
			// Do nothing
		}
	}


	/**
	 * Index equals seat number, which getBindMotionHandler takes from itemDamage. All tables below
	 * are built once at class initialization and shared by every joint.
	 */
	private static final IJBMotionHandler[] SIMPLEKEYBIND_LIST = {
		new SimpleKeyBindedHandler(0),
		new SimpleKeyBindedHandler(1),
		new SimpleKeyBindedHandler(2),
		new SimpleKeyBindedHandler(3)
	};

	/**
	 * The first index is the seat (0 to 3) and the second is the axis (0 X, 1 Y, 2 Z), matching
	 * the sub offset computed in getBindMotionHandler.
	 */
	private static final IJBMotionHandler[][] COMP_R_KEYBIND_LIST = {
		{new ComplexKeyBindedRotatorHandler(0,0),new ComplexKeyBindedRotatorHandler(0,1),new ComplexKeyBindedRotatorHandler(0,2)},
		{new ComplexKeyBindedRotatorHandler(1,0),new ComplexKeyBindedRotatorHandler(1,1),new ComplexKeyBindedRotatorHandler(1,2)},
		{new ComplexKeyBindedRotatorHandler(2,0),new ComplexKeyBindedRotatorHandler(2,1),new ComplexKeyBindedRotatorHandler(2,2)},
		{new ComplexKeyBindedRotatorHandler(3,0),new ComplexKeyBindedRotatorHandler(3,1),new ComplexKeyBindedRotatorHandler(3,2)}
	};

	private static final IJBMotionHandler[][] COMP_Sl_KEYBIND_LIST = {
			{new ComplexKeyBindedSliderHandler(0,0),new ComplexKeyBindedSliderHandler(0,1),new ComplexKeyBindedSliderHandler(0,2)},
			{new ComplexKeyBindedSliderHandler(1,0),new ComplexKeyBindedSliderHandler(1,1),new ComplexKeyBindedSliderHandler(1,2)},
			{new ComplexKeyBindedSliderHandler(2,0),new ComplexKeyBindedSliderHandler(2,1),new ComplexKeyBindedSliderHandler(2,2)},
			{new ComplexKeyBindedSliderHandler(3,0),new ComplexKeyBindedSliderHandler(3,1),new ComplexKeyBindedSliderHandler(3,2)}
		};

	/**
	 * Same [seat][axis] layout for the rotator pendulums.
	 */
	private static final IJBMotionHandler[][] PENDULUM_R_KEYBIND_LIST = {
			{new PendulumKeyBindedRotatorHandler(0,0),new PendulumKeyBindedRotatorHandler(0,1),new PendulumKeyBindedRotatorHandler(0,2)},
			{new PendulumKeyBindedRotatorHandler(1,0),new PendulumKeyBindedRotatorHandler(1,1),new PendulumKeyBindedRotatorHandler(1,2)},
			{new PendulumKeyBindedRotatorHandler(2,0),new PendulumKeyBindedRotatorHandler(2,1),new PendulumKeyBindedRotatorHandler(2,2)},
			{new PendulumKeyBindedRotatorHandler(3,0),new PendulumKeyBindedRotatorHandler(3,1),new PendulumKeyBindedRotatorHandler(3,2)}
		};
	/**
	 * Same [seat][axis] layout for the slider pendulums.
	 */
	private static final IJBMotionHandler[][] PENDULUM_Sl_KEYBIND_LIST = {
			{new PendulumKeyBindedSliderHandler(0,0),new PendulumKeyBindedSliderHandler(0,1),new PendulumKeyBindedSliderHandler(0,2)},
			{new PendulumKeyBindedSliderHandler(1,0),new PendulumKeyBindedSliderHandler(1,1),new PendulumKeyBindedSliderHandler(1,2)},
			{new PendulumKeyBindedSliderHandler(2,0),new PendulumKeyBindedSliderHandler(2,1),new PendulumKeyBindedSliderHandler(2,2)},
			{new PendulumKeyBindedSliderHandler(3,0),new PendulumKeyBindedSliderHandler(3,1),new PendulumKeyBindedSliderHandler(3,2)}
		};

	/**
	 * Same [seat][axis] layout for the spring rotators.
	 */
	private static final IJBMotionHandler[][] SPRING_R_KEYBIND_LIST = {
		{new SpringKeyBindedRotatorHandler(0,0),new SpringKeyBindedRotatorHandler(0,1),new SpringKeyBindedRotatorHandler(0,2)},
		{new SpringKeyBindedRotatorHandler(1,0),new SpringKeyBindedRotatorHandler(1,1),new SpringKeyBindedRotatorHandler(1,2)},
		{new SpringKeyBindedRotatorHandler(2,0),new SpringKeyBindedRotatorHandler(2,1),new SpringKeyBindedRotatorHandler(2,2)},
		{new SpringKeyBindedRotatorHandler(3,0),new SpringKeyBindedRotatorHandler(3,1),new SpringKeyBindedRotatorHandler(3,2)}
	};
	/**
	 * Same [seat][axis] layout for the spring sliders.
	 */
	private static final IJBMotionHandler[][] SPRING_Sl_KEYBIND_LIST = {
		{new SpringKeyBindedSliderHandler(0,0),new SpringKeyBindedSliderHandler(0,1),new SpringKeyBindedSliderHandler(0,2)},
		{new SpringKeyBindedSliderHandler(1,0),new SpringKeyBindedSliderHandler(1,1),new SpringKeyBindedSliderHandler(1,2)},
		{new SpringKeyBindedSliderHandler(2,0),new SpringKeyBindedSliderHandler(2,1),new SpringKeyBindedSliderHandler(2,2)},
		{new SpringKeyBindedSliderHandler(3,0),new SpringKeyBindedSliderHandler(3,1),new SpringKeyBindedSliderHandler(3,2)}
	};

	/**
	 * One instance per seat for the complex extender/scaler, indexed by the clamped itemDamage.
	 */
	private static final IJBMotionHandler[] COMP_E_KEYBIND_LIST = {
		new ComplexKeyBindedExtenderScalerHandler(0),new ComplexKeyBindedExtenderScalerHandler(1),
		new ComplexKeyBindedExtenderScalerHandler(2),new ComplexKeyBindedExtenderScalerHandler(3)
	};

	private static final IJBMotionHandler[] SPRING_E_KEYBIND_LIST = {
		new SpringKeyBindedExtenderScalerHandler(0),new SpringKeyBindedExtenderScalerHandler(1),
		new SpringKeyBindedExtenderScalerHandler(2),new SpringKeyBindedExtenderScalerHandler(3)
	};

	private static final IJBMotionHandler[] FOLLOW_LOOK_KEYBIND_LIST = {
		new FolowLookKeyBindedHandler(0),new FolowLookKeyBindedHandler(1),
		new FolowLookKeyBindedHandler(2),new FolowLookKeyBindedHandler(3)
	};

	/**
	 * Each entry passes its seat number first and 0 as the second argument.
	 */
	private static final IJBMotionHandler[] SLAVE_PURGE_KEYBIND_LIST = {
			new SlavePurgeKeyItemBindedHandler(0, 0),
			new SlavePurgeKeyItemBindedHandler(1, 0),
			new SlavePurgeKeyItemBindedHandler(2, 0),
			new SlavePurgeKeyItemBindedHandler(3, 0)
	};

	/**
	 * One instance per seat for the mount key, with 0 as the second argument.
	 */
	private static final IJBMotionHandler[] EMOUNT_KEYBIND_LIST = {
			new EMountKeyItemBindedHandler(0, 0),
			new EMountKeyItemBindedHandler(1, 0),
			new EMountKeyItemBindedHandler(2, 0),
			new EMountKeyItemBindedHandler(3, 0)
	};

	/**
	 * These entries differ from the slave-mode list below only in the second argument, which is 0
	 * here and 1 there.
	 */
	private static final IJBMotionHandler[] INITMODE_CHANGE_KEYBIND_LIST = {
			new ModeChangeKeyItemBindedHandler(0, 0, 0),
			new ModeChangeKeyItemBindedHandler(1, 0, 0),
			new ModeChangeKeyItemBindedHandler(2, 0, 0),
			new ModeChangeKeyItemBindedHandler(3, 0, 0)
	};
	/**
	 * The list returned for BIND_TYPE_SLAVEMODE_CHANGE_KEY, one instance per seat.
	 */
	private static final IJBMotionHandler[] SLAVEMODE_CHANGE_KEYBIND_LIST = {
			new ModeChangeKeyItemBindedHandler(0, 1, 0),
			new ModeChangeKeyItemBindedHandler(1, 1, 0),
			new ModeChangeKeyItemBindedHandler(2, 1, 0),
			new ModeChangeKeyItemBindedHandler(3, 1, 0)
	};


}
