/*
 * Maps an item-driven binding, identified by a bind number and an item damage value, to a shared
 * handler object, and tells the GUI which bind numbers each joint type may offer. Handlers are
 * built once in static tables. Each table is indexed by seat (0 to 3, taken from the clamped item
 * damage) and, for the per-axis kinds, also by axis 0 to 2, so joints that use the same seat and
 * kind share one instance. The simple handler defined here reads parameter slot 0 as the item
 * index and checks it against what its seat's rider used. On each update it then rotates a joint,
 * cycles an extend rate or dispatches a model action. The complex and pendulum handlers only set
 * their seat, axis and parameter slots here and inherit the rest from their base classes.
 */
package jp.mc.ancientred.jointblock.motion;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder.IJBJoint;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem.IJBMotionBinder;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem.IJBMotionHandler;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.motion.common.AbstractComplexKeyItemExtenderScalerHandler;
import jp.mc.ancientred.jointblock.motion.common.AbstractComplexKeyItemThreeValuesHandler;
import jp.mc.ancientred.jointblock.motion.common.AbstractPendulumActHandler;
import jp.mc.ancientred.jointblock.motion.common.EMountKeyItemBindedHandler;
import jp.mc.ancientred.jointblock.motion.common.ModeChangeKeyItemBindedHandler;
import jp.mc.ancientred.jointblock.motion.common.SlavePurgeKeyItemBindedHandler;

import net.minecraft.entity.EntityLivingBase;

public class ItemMotionBinder implements IJBMotionBinder
{
	/**
	 * Highest item index the GUI lets a player enter in parameter slot 0 (range 0 to 7); the seat
	 * index is capped separately at 3 in getBindMotionHandler.
	 */
	public static final int MAX_ITEM_INDEX = 7;
	
	/**
	 * Bind numbers are grouped in tens by kind. For the rotator, slider and pendulum kinds the X,
	 * Y and Z variants are consecutive, and getBindMotionHandler relies on this by subtracting the
	 * X value to get an axis index 0 to 2.
	 */
	public static final int BIND_TYPE_SIMPLE_ITEM = 10;
	public static final int BIND_TYPE_COMPLEX_EXTENDER_SCALER_ITEM = 20;
	public static final int BIND_TYPE_COMPLEX_ROTATOR_X_ITEM = 30;
	public static final int BIND_TYPE_COMPLEX_ROTATOR_Y_ITEM = 31;
	public static final int BIND_TYPE_COMPLEX_ROTATOR_Z_ITEM = 32;
	public static final int BIND_TYPE_SLAVE_PURGE_ITEM = 42;
	public static final int BIND_TYPE_INITMODE_CHANGE_ITEM = 44;
	public static final int BIND_TYPE_SLAVEMODE_CHANGE_ITEM = 45;
	public static final int BIND_TYPE_EMOUNT_ITEM = 46;
	public static final int BIND_TYPE_COMPLEX_SLIDER_X_ITEM = 50;
	public static final int BIND_TYPE_COMPLEX_SLIDER_Y_ITEM = 51;
	public static final int BIND_TYPE_COMPLEX_SLIDER_Z_ITEM = 52;
	public static final int BIND_TYPE_PENDULUM_ROTATOR_X_ITEM = 60;
	public static final int BIND_TYPE_PENDULUM_ROTATOR_Y_ITEM = 61;
	public static final int BIND_TYPE_PENDULUM_ROTATOR_Z_ITEM = 62;
	public static final int BIND_TYPE_PENDULUM_SLIDER_X_ITEM = 70;
	public static final int BIND_TYPE_PENDULUM_SLIDER_Y_ITEM = 71;
	public static final int BIND_TYPE_PENDULUM_SLIDER_Z_ITEM = 72;
	
	public static final int BIND_TYPE_SPRING_EXTENDER_SCALER_ITEM = 80;
	
	/**
	 * One name key per seat index 0 to 3, the same four seats each handler table below is built
	 * for.
	 */
	public static final String[] seatNames = new String[]
	{"jbcommon.jbseat0.name",
		"jbcommon.jbseat1.name",
		"jbcommon.jbseat2.name",
		"jbcommon.jbseat3.name"};
	
	/**
	 * Name key for the binder as a whole; each handler returns its own key through
	 * getMotionHandlerName.
	 */
	@Override
	public String getBinderName() {
		return "mhndl.itemresponse.name";
	}
	
	/**
	 * One simple handler per seat; the array index equals the seat number passed to the
	 * constructor.
	 */
	private static final IJBMotionHandler[] SIMPLEITEMBIND_LIST = new IJBMotionHandler[]
	{new SimpleItemActBindedHandler(0),
		new SimpleItemActBindedHandler(1),
		new SimpleItemActBindedHandler(2),
		new SimpleItemActBindedHandler(3)};

	/**
	 * Indexed [seat][axis]: for example COMP_R_ITEMBIND_LIST[2][1] is the seat-2, Y-axis handler,
	 * returned for bind number 31 with item damage 2.
	 */
	private static final IJBMotionHandler[][] COMP_R_ITEMBIND_LIST = new IJBMotionHandler[][]
	{{new ComplexItemActBindedRotatorHandler(0,0),
		new ComplexItemActBindedRotatorHandler(0,1),
		new ComplexItemActBindedRotatorHandler(0,2)},
		{new ComplexItemActBindedRotatorHandler(1,0),
			new ComplexItemActBindedRotatorHandler(1,1),
			new ComplexItemActBindedRotatorHandler(1,2)},
			{new ComplexItemActBindedRotatorHandler(2,0),
				new ComplexItemActBindedRotatorHandler(2,1),
				new ComplexItemActBindedRotatorHandler(2,2)},
				{new ComplexItemActBindedRotatorHandler(3,0),
					new ComplexItemActBindedRotatorHandler(3,1),
					new ComplexItemActBindedRotatorHandler(3,2)}};
		

	/**
	 * Same [seat][axis] layout as the rotator table, reached through bind numbers 50 to 52.
	 */
	private static final IJBMotionHandler[][] COMP_Sl_ITEMBIND_LIST = new IJBMotionHandler[][]
	{{new ComplexItemBindedSliderHandler(0,0),
		new ComplexItemBindedSliderHandler(0,1),
		new ComplexItemBindedSliderHandler(0,2)},
		{new ComplexItemBindedSliderHandler(1,0),
			new ComplexItemBindedSliderHandler(1,1),
			new ComplexItemBindedSliderHandler(1,2)},
			{new ComplexItemBindedSliderHandler(2,0),
				new ComplexItemBindedSliderHandler(2,1),
				new ComplexItemBindedSliderHandler(2,2)},
				{new ComplexItemBindedSliderHandler(3,0),
					new ComplexItemBindedSliderHandler(3,1),
					new ComplexItemBindedSliderHandler(3,2)}};

	/**
	 * Same [seat][axis] layout, reached through bind numbers 60 to 62.
	 */
	private static final IJBMotionHandler[][] PENDULUM_R_ITEMBIND_LIST = new IJBMotionHandler[][]
	{{new PendulumItemBindedRotatorHandler(0,0),
		new PendulumItemBindedRotatorHandler(0,1),
		new PendulumItemBindedRotatorHandler(0,2)},
		{new PendulumItemBindedRotatorHandler(1,0),
			new PendulumItemBindedRotatorHandler(1,1),
			new PendulumItemBindedRotatorHandler(1,2)},
			{new PendulumItemBindedRotatorHandler(2,0),
				new PendulumItemBindedRotatorHandler(2,1),
				new PendulumItemBindedRotatorHandler(2,2)},
				{new PendulumItemBindedRotatorHandler(3,0),
					new PendulumItemBindedRotatorHandler(3,1),
					new PendulumItemBindedRotatorHandler(3,2)}};
			

	/**
	 * Same [seat][axis] layout, reached through bind numbers 70 to 72.
	 */
	private static final IJBMotionHandler[][] PENDULUM_Sl_ITEMBIND_LIST = new IJBMotionHandler[][]
	{{new PendulumItemBindedSliderHandler(0,0),
		new PendulumItemBindedSliderHandler(0,1),
		new PendulumItemBindedSliderHandler(0,2)},
		{new PendulumItemBindedSliderHandler(1,0),
			new PendulumItemBindedSliderHandler(1,1),
			new PendulumItemBindedSliderHandler(1,2)},
			{new PendulumItemBindedSliderHandler(2,0),
				new PendulumItemBindedSliderHandler(2,1),
				new PendulumItemBindedSliderHandler(2,2)},
				{new PendulumItemBindedSliderHandler(3,0),
					new PendulumItemBindedSliderHandler(3,1),
					new PendulumItemBindedSliderHandler(3,2)}};

	/**
	 * Extender/scaler handlers have no axis, so this table is indexed by seat only.
	 */
	private static final IJBMotionHandler[] COMP_E_ITEMBIND_LIST = new IJBMotionHandler[]
	{new ComplexItemActBindedExtenderScalerHandler(0),
		new ComplexItemActBindedExtenderScalerHandler(1),
		new ComplexItemActBindedExtenderScalerHandler(2),
		new ComplexItemActBindedExtenderScalerHandler(3)};

	/**
	 * The second constructor argument is 1 for every seat, both here and in the EMount table
	 * below.
	 */
	private static final IJBMotionHandler[] SLAVE_PURGE_ITEMBIND_LIST = new IJBMotionHandler[]
	{new SlavePurgeKeyItemBindedHandler(0,1),
		new SlavePurgeKeyItemBindedHandler(1,1),
		new SlavePurgeKeyItemBindedHandler(2,1),
		new SlavePurgeKeyItemBindedHandler(3,1)};
	
	private static final IJBMotionHandler[] EMOUNT_ITEMBIND_LIST = new IJBMotionHandler[]
	{new EMountKeyItemBindedHandler(0,1),
		new EMountKeyItemBindedHandler(1,1),
		new EMountKeyItemBindedHandler(2,1),
		new EMountKeyItemBindedHandler(3,1)};
	
	/**
	 * The init-mode and slave-mode tables differ only in the second constructor argument, 0 here
	 * and 1 below; the third argument is 1 in both.
	 */
	private static final IJBMotionHandler[] INITMODE_CHANGE_ITEMBIND_LIST = new IJBMotionHandler[]
	{new ModeChangeKeyItemBindedHandler(0,0,1),
		new ModeChangeKeyItemBindedHandler(1,0,1),
		new ModeChangeKeyItemBindedHandler(2,0,1),
		new ModeChangeKeyItemBindedHandler(3,0,1)};
	
	private static final IJBMotionHandler[] SLAVEMODE_CHANGE_ITEMBIND_LIST = new IJBMotionHandler[]
	{new ModeChangeKeyItemBindedHandler(0,1,1),
		new ModeChangeKeyItemBindedHandler(1,1,1),
		new ModeChangeKeyItemBindedHandler(2,1,1),
		new ModeChangeKeyItemBindedHandler(3,1,1)};

	/**
	 * Returns the shared handler for a bind number and seat, or null when the bind number matches
	 * no branch, so callers must handle null.
	 */
	@Override
	public IJBMotionHandler getBindMotionHandler(int bindNum, int itemDamage) {
		// Item damage serves as the seat index and is clamped only from above: damage 5 selects
		// the seat-3 handler. Callers must keep it non-negative to stay inside the four-entry
		// arrays.
		if(itemDamage>3){itemDamage = 3;}
		if(bindNum == BIND_TYPE_INITMODE_CHANGE_ITEM){return INITMODE_CHANGE_ITEMBIND_LIST[itemDamage];}
		else if(bindNum == BIND_TYPE_SLAVEMODE_CHANGE_ITEM){return SLAVEMODE_CHANGE_ITEMBIND_LIST[itemDamage];}
		else if(bindNum == BIND_TYPE_SLAVE_PURGE_ITEM){return SLAVE_PURGE_ITEMBIND_LIST[itemDamage];}
		else if(bindNum == BIND_TYPE_EMOUNT_ITEM){return EMOUNT_ITEMBIND_LIST[itemDamage];}
		else if(bindNum == BIND_TYPE_COMPLEX_EXTENDER_SCALER_ITEM){return COMP_E_ITEMBIND_LIST[itemDamage];}
		else if(bindNum == BIND_TYPE_SIMPLE_ITEM){return SIMPLEITEMBIND_LIST[itemDamage];}
		else if(BIND_TYPE_COMPLEX_ROTATOR_X_ITEM<=bindNum && bindNum<=BIND_TYPE_COMPLEX_ROTATOR_Z_ITEM){
			// Axis offset: bind 32 minus 30 gives 2, the Z column; the enclosing range test
			// already limits it to 0 to 2.
			int sub = bindNum-BIND_TYPE_COMPLEX_ROTATOR_X_ITEM;
			if(0<=sub && sub<3){return COMP_R_ITEMBIND_LIST[itemDamage][sub];}
		}
		else if(BIND_TYPE_COMPLEX_SLIDER_X_ITEM<=bindNum && bindNum<=BIND_TYPE_COMPLEX_SLIDER_Z_ITEM){
			int sub = bindNum-BIND_TYPE_COMPLEX_SLIDER_X_ITEM;
			if(0<=sub && sub<3){return COMP_Sl_ITEMBIND_LIST[itemDamage][sub];}
		}
		else if(BIND_TYPE_PENDULUM_ROTATOR_X_ITEM<=bindNum && bindNum<=BIND_TYPE_PENDULUM_ROTATOR_Z_ITEM){
			int sub = bindNum-BIND_TYPE_PENDULUM_ROTATOR_X_ITEM;
			if(0<=sub && sub<3){return PENDULUM_R_ITEMBIND_LIST[itemDamage][sub];}
		}
		else if(BIND_TYPE_PENDULUM_SLIDER_X_ITEM<=bindNum && bindNum<=BIND_TYPE_PENDULUM_SLIDER_Z_ITEM){
			int sub = bindNum-BIND_TYPE_PENDULUM_SLIDER_X_ITEM;
			if(0<=sub && sub<3){return PENDULUM_Sl_ITEMBIND_LIST[itemDamage][sub];}
		}
		
		return null;
	}
	
	/**
	 * Bind numbers getBindNumberList offers for joint type 4.
	 */
	private static final int[] motionNBindList = new int[]{
		BIND_TYPE_SIMPLE_ITEM
		,BIND_TYPE_INITMODE_CHANGE_ITEM,BIND_TYPE_SLAVEMODE_CHANGE_ITEM
	};
	
	/**
	 * Bind numbers offered for joint type 15.
	 */
	private static final int[] motionAtBindList = new int[]{
		BIND_TYPE_SLAVE_PURGE_ITEM
	};
	
	/**
	 * Bind numbers offered for joint type 2.
	 */
	private static final int[] motionSeatBindList = new int[]{
		BIND_TYPE_EMOUNT_ITEM
	};

	/**
	 * Bind numbers offered for rotator joints (type 8): the simple bind plus the complex and
	 * pendulum rotators for each axis.
	 */
	private static final int[] motionRBindList = new int[]{
		BIND_TYPE_SIMPLE_ITEM
		,BIND_TYPE_COMPLEX_ROTATOR_X_ITEM,BIND_TYPE_COMPLEX_ROTATOR_Y_ITEM,BIND_TYPE_COMPLEX_ROTATOR_Z_ITEM
		,BIND_TYPE_PENDULUM_ROTATOR_X_ITEM,BIND_TYPE_PENDULUM_ROTATOR_Y_ITEM,BIND_TYPE_PENDULUM_ROTATOR_Z_ITEM
	};

	
	/**
	 * Bind numbers offered for joint type 14: the complex and pendulum sliders for each axis.
	 */
	private static final int[] motionSlBindList = new int[]{
		BIND_TYPE_COMPLEX_SLIDER_X_ITEM,BIND_TYPE_COMPLEX_SLIDER_Y_ITEM,BIND_TYPE_COMPLEX_SLIDER_Z_ITEM
		,BIND_TYPE_PENDULUM_SLIDER_X_ITEM,BIND_TYPE_PENDULUM_SLIDER_Y_ITEM,BIND_TYPE_PENDULUM_SLIDER_Z_ITEM
	};

	/**
	 * Bind numbers shared by joint types 10 and 12.
	 */
	private static final int[] motionEBindList = new int[]{
		BIND_TYPE_SIMPLE_ITEM
		,BIND_TYPE_COMPLEX_EXTENDER_SCALER_ITEM
	};
	
	
	/**
	 * Returns the bind numbers selectable for a joint type, or null for any type not listed;
	 * itemDamage plays no part in the choice. The static arrays are returned directly, so callers
	 * must not modify them.
	 */
	@Override
	public int[] getBindNumberList(int jointType, int itemDamage) {

		switch(jointType){
		case 2:
			return this.motionSeatBindList;
			
		case 4:
			return this.motionNBindList;

		case 8:
			return this.motionRBindList;

		case 10:
		case 12:
			return this.motionEBindList;

		case 14:
			return this.motionSlBindList;
			
		case 15:
			return this.motionAtBindList;

		default:
			return null;
		}

	}


	/**
	 * Handles the simple item bind for four joint types. Rotators (8) step their angles, extender
	 * types (10 and 12) cycle an extend rate, and type 4 only dispatches model actions. Parameter
	 * slot 0 holds the item index that is compared with what the seat's rider used.
	 */
	private static class SimpleItemActBindedHandler implements IJBMotionHandler
	{
		/**
		 * Seat whose rider this handler watches; fixed at construction and 0 to 3 in the tables
		 * above.
		 */
		private int seatNum;

		public SimpleItemActBindedHandler(int seatNum){
			this.seatNum = seatNum;
		}
		
		@Override
		public int getBindNum() {
			return ItemMotionBinder.BIND_TYPE_SIMPLE_ITEM;
		}

		@Override
		public String getMotionHandlerName() {
			return "mhndl.itemresponse.simple.name";
		}


		/**
		 * Writes defaults into the joint's parameter array. For type 10 the extend range starts at
		 * 100 to 200, and for type 12 at 0 to 100. Other joint types leave the array untouched,
		 * and types 8, 10 and 12 need at least five slots.
		 */
		@Override
		public void setParamsInitialValue(int jointType, int[] nbtParamsEntry) {

			switch(jointType){
			case 8:
				nbtParamsEntry[0] = 0;
				nbtParamsEntry[1] = 0;
				nbtParamsEntry[2] = 0;
				nbtParamsEntry[3] = 0;
				nbtParamsEntry[4] = 0;
				break;
			case 4:
				nbtParamsEntry[0] = 0;
				nbtParamsEntry[1] = 0;
				break;
			case 10:
				nbtParamsEntry[0] = 0;
				nbtParamsEntry[1] = 0;
				nbtParamsEntry[2] = 100;
				nbtParamsEntry[3] = 200;
				nbtParamsEntry[4] = 0;
				break;
			case 12:
				nbtParamsEntry[0] = 0;
				nbtParamsEntry[1] = 0;
				nbtParamsEntry[2] = 0;
				nbtParamsEntry[3] = 100;
				nbtParamsEntry[4] = 0;
				break;
			}

		}

		/**
		 * Mirrors rotator step amounts when a joint is flipped. Way 2 negates the Y and Z steps
		 * (slots 2 and 3), and way 1 negates the X and Z steps (slots 1 and 3). Any other flip way
		 * or joint type changes nothing.
		 */
		@Override
		public void onJointFlip(IJBJointParameterHolder joint, int flipWay) {
			if(joint.getJointType() == 8 ){
				if(flipWay==2){
					joint.setParam(1, joint.getParam(1));
					joint.setParam(2, -joint.getParam(2));
					joint.setParam(3, -joint.getParam(3));
				}
				else if(flipWay==1){
					joint.setParam(1, -joint.getParam(1));
					joint.setParam(2, joint.getParam(2));
					joint.setParam(3, -joint.getParam(3));
				}
			}

		}

		@Override
		public void onInitParts(IJBJoint joint, short[] boxSize) {

		}

		/**
		 * Configures the GUI rows for each handled joint type. Row 0 is the item index 0 to
		 * MAX_ITEM_INDEX with a left/right toggle. The key-action button goes in the slot that
		 * onJointPositionUpdate reads as the action flag: 1 for type 4, 4 for the others.
		 */
		@Override
		public void setGuiEntryState(
				int jointType
				, IJBGuiSettings guiSettings) {

			switch(jointType){
			case 4:
				guiSettings.setParamEntryState(0, "itemmot.act.title", EntryFormats.itemValueFormat, 0, MAX_ITEM_INDEX);
				guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
				EntryFormats.setDefaultKeyActionButtonState(guiSettings, 1);
				break;

			case 8:
				guiSettings.setParamEntryState(0, "itemmot.act.title", EntryFormats.itemValueFormat, 0, MAX_ITEM_INDEX);
				guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
				EntryFormats.setDefaultJointTypeButtonState(guiSettings, jointType, false, 1);
				EntryFormats.setDefaultKeyActionButtonState(guiSettings, 4);
				break;

			case 10:
				guiSettings.setParamEntryState(0, "itemmot.act.title", EntryFormats.itemValueFormat, 0, MAX_ITEM_INDEX);
				guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
				// Type 10 allows a step of -100 to 100 percent and bounds of 0 to 300 percent;
				// type 12 below caps the bounds at 100.
				guiSettings.setParamEntryState(1, "basicmot.extend.move.title", 
						"jbcommon.percentage.valueformat", -100, 100);
				guiSettings.setParamEntryState(2, "basicmot.extend.min.tilte", 
						"jbcommon.percentage.valueformat", 0, 300);
				guiSettings.setParamEntryState(3, "basicmot.extend.max.title", 
						"jbcommon.percentage.valueformat", 0, 300);
				EntryFormats.setDefaultKeyActionButtonState(guiSettings, 4);
				break;

			case 12:
				guiSettings.setParamEntryState(0, "itemmot.act.title", EntryFormats.itemValueFormat, 0, MAX_ITEM_INDEX);
				guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
				guiSettings.setParamEntryState(1, "basicmot.extend.move.title", 
						"jbcommon.percentage.valueformat", -100, 100);
				guiSettings.setParamEntryState(2, "basicmot.extend.min.tilte", 
						"jbcommon.percentage.valueformat", 0, 100);
				guiSettings.setParamEntryState(3, "basicmot.extend.max.title", 
						"jbcommon.percentage.valueformat", 0, 100);
				EntryFormats.setDefaultKeyActionButtonState(guiSettings, 4);
				break;
			}

		}

		/**
		 * Decides whether doUpdateJointState runs. That happens only when the seat exists, allows
		 * key-item use and its rider used the item selected in slot 0. Type 4 joints never update
		 * because they only dispatch model actions. The entity must be an EntityJointed, or the
		 * cast throws ClassCastException.
		 */
		@Override
		public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJoint joint) {

			if(joint.getJointType() == 4){return false;}
			EntitySeatPart entitySeats = ((EntityJointed)entityLivingBase).getSeatEntity(this.seatNum);
			if(entitySeats!=null && entitySeats.canKeyItemUsed()){
				return entitySeats.isRiddenbyUsedItem(joint.getParam(0));
			}
			else{return false;}

		}

		@Override
		public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJoint joint){

			// Joint types other than 8, 10 and 12, including 4, get no motion here.
			switch(joint.getJointType()){
			case 8:
				handleRotatorMotion(entityLivingBase, joint);
				break;
				
			case 10:
			case 12:
				handleExtenderMotion(entityLivingBase, joint);
				break;
			}

		}

		
		/**
		 * Adds the per-axis steps in slots 1 to 3 to the current rotation on each update, so a
		 * step of 5 in slot 1 turns X from 30 to 35; no limit is applied in this method.
		 */
		private void handleRotatorMotion(EntityLivingBase entity, IJBJoint joint){
			
			joint.setNewRotationX(joint.getRotationX()+joint.getParam(1));
			joint.setNewRotationY(joint.getRotationY()+joint.getParam(2));
			joint.setNewRotationZ(joint.getRotationZ()+joint.getParam(3));
		}
		
		/**
		 * Steps the extend rate around a loop that covers min..max and -max..-min, using slot 1 as
		 * the step and slots 2 and 3 as min and max.
		 */
		private void handleExtenderMotion(EntityLivingBase entity, IJBJoint joint){
			int amount = joint.getParam(1);
			int min = joint.getParam(2);
			int max = joint.getParam(3);
			// A zero step leaves the rate as it is.
			if(amount==0){return;}
			
			int minmaxDiff = (max-min);
			// If max does not exceed min there is no range to move through, so the rate is pinned
			// to min.
			if(minmaxDiff<=0){joint.setNewExtendRate(min); return;}
			// The loop length is twice the span: one pass through the positive band and one
			// through the negative band.
			int worldRange = minmaxDiff*2;
			
			int value = joint.getExtendRate();
			// Converts the rate to an offset inside its band. A rate strictly between -min and min
			// counts as offset 0, so with min 100 a rate of 50 is treated as 100.
			if(value>=min){value=(value-min);}
			else if(value<=-min){value=(value+min);}
			else{value=0;}
			
			// Adds the span to move into loop coordinates, then adds the step and wraps with %.
			// Java's % keeps the sign of the dividend, so a negative step can leave a negative
			// remainder, which the next line shifts up by worldRange.
			value=(value+minmaxDiff+amount) % (worldRange);
			if(value<0){value=worldRange+value;}
			
			// Loop positions span..2*span-1 map back to min..max-1, and positions 0..span-1 map to
			// -max..-min-1. Trace with min 100, max 200, step 10: 180 becomes 190. From 190 the
			// loop position is 200 % 200 = 0, giving -200. The rate then climbs -190 through -110,
			// and from -110 it reaches loop position 100, which returns it to 100.
			if(value>=minmaxDiff){ value = (value-minmaxDiff) + min;}
			else{ value = (value-max);}
			
			joint.setNewExtendRate(value);
		}

		/**
		 * Fires the joint's model action when the joint has one and the seat exists and allows
		 * key-item use. The action flag for the joint type must be 1 (slot 1 for type 4, slot 4
		 * for types 8, 10 and 12), and the rider must have used the item in slot 0. Unlike
		 * needsJointUpdate this also runs for type 4, and it carries the same EntityJointed cast
		 * requirement.
		 */
		@Override
		public void onJointPositionUpdate(IJBJoint joint,EntityLivingBase entityLivingBase
				, IJBVectorTransformer matrixUtil){

			EntitySeatPart entitySeats = ((EntityJointed)entityLivingBase).getSeatEntity(this.seatNum);
			if( joint.hasModelAction() && entitySeats!=null && entitySeats.canKeyItemUsed()){
				boolean doAction = false;
				switch(joint.getJointType()){
				case 4:
					doAction = joint.getParam(1)==1;
					break;
				case 8:
					doAction = joint.getParam(4)==1;
					break;
				case 10:
				case 12:
					doAction = joint.getParam(4)==1;
					break;
				}					
				if(doAction && entitySeats.isRiddenbyUsedItem(joint.getParam(0))){
					joint.dispatchModelAction(entitySeats.getActionDispatcher());
				}
			}
			
		}

	}

	/**
	 * Seat-only extender/scaler handler. It sets the inherited keyOrItem to 1 and stores its seat;
	 * motion, parameters and GUI come from AbstractComplexKeyItemExtenderScalerHandler.
	 */
	private static class ComplexItemActBindedExtenderScalerHandler extends AbstractComplexKeyItemExtenderScalerHandler
	{
		public ComplexItemActBindedExtenderScalerHandler(int seatNum){
			keyOrItem = 1;
			this.seatNum = seatNum;
		}
		@Override
		public int getBindNum() {return ItemMotionBinder.BIND_TYPE_COMPLEX_EXTENDER_SCALER_ITEM;}
	}

	/**
	 * Per-axis rotator built on AbstractComplexKeyItemThreeValuesHandler; the axis chooses the
	 * reported bind number, with 0 for X, 1 for Y and any other value for Z.
	 */
	private static class ComplexItemActBindedRotatorHandler extends AbstractComplexKeyItemThreeValuesHandler
	{
		public ComplexItemActBindedRotatorHandler(int seatNum, int axis){
			keyOrItem = 1;
			this.seatNum = seatNum;
			this.axis = axis;
		}
		@Override
		public int getBindNum() {
			switch(axis){
			case 0:
				return ItemMotionBinder.BIND_TYPE_COMPLEX_ROTATOR_X_ITEM;
			case 1:
				return ItemMotionBinder.BIND_TYPE_COMPLEX_ROTATOR_Y_ITEM;
			}
			return ItemMotionBinder.BIND_TYPE_COMPLEX_ROTATOR_Z_ITEM;
		}

		/**
		 * Slots 0 to 3 start at 0 and slots 4 and 5 at -359 and 359 for every joint type, since
		 * jointType is ignored; the array needs at least six slots.
		 */
		@Override
		public void setParamsInitialValue(int jointType, int[] nbtParamsEntry) {
			nbtParamsEntry[0] = 0;
			nbtParamsEntry[1] = 0;
			nbtParamsEntry[2] = 0;
			nbtParamsEntry[3] = 0;
			nbtParamsEntry[4] = -359;
			nbtParamsEntry[5] = 359;
		}

	}
	
	/**
	 * Same as the rotator above except for the bind numbers (50 to 52) and the initial bounds.
	 */
	private static class ComplexItemBindedSliderHandler  extends AbstractComplexKeyItemThreeValuesHandler
	{
		public ComplexItemBindedSliderHandler(int seatNum, int axis){

			keyOrItem = 1;
			this.seatNum = seatNum;
			this.axis = axis;
		}
		@Override
		public int getBindNum() {
			switch(axis){
			case 0:
				return ItemMotionBinder.BIND_TYPE_COMPLEX_SLIDER_X_ITEM;
			case 1:
				return ItemMotionBinder.BIND_TYPE_COMPLEX_SLIDER_Y_ITEM;
			}
			return ItemMotionBinder.BIND_TYPE_COMPLEX_SLIDER_Z_ITEM;
		}
		/**
		 * Bounds in slots 4 and 5 start at -64 and 64, whatever the joint type.
		 */
		@Override
		public void setParamsInitialValue(int jointType, int[] nbtParamsEntry) {
			nbtParamsEntry[0] = 0;
			nbtParamsEntry[1] = 0;
			nbtParamsEntry[2] = 0;
			nbtParamsEntry[3] = 0;
			nbtParamsEntry[4] = -64;
			nbtParamsEntry[5] = 64;
		}

	}

	/**
	 * Pendulum rotator for one seat and axis. The constructor sets the inherited type to 3 and
	 * maps the item index, step, min, max and pattern to slots 0 to 4. This class addresses the
	 * parameter array only through these slot fields.
	 */
	private static class PendulumItemBindedRotatorHandler extends AbstractPendulumActHandler
	{
		public PendulumItemBindedRotatorHandler(int seatNum, int axis){

			this.type = 3;
			this.seatNum = seatNum;
			this.axis = axis;			
			this.keyItemEntryNum = 0;			
			this.amountEntryNum = 1;			
			this.minEntryNum = 2;			
			this.maxEntryNum = 3;			
			this.patternEntryNum = 4;		
		}
		/**
		 * Sets the item index and step to 0 and the bounds to -90 and 90, then calls the inherited
		 * setCommonParamsInitialValue.
		 */
		@Override
		public void setParamsInitialValue(int jointType, int[] nbtParamsEntry) {
			nbtParamsEntry[keyItemEntryNum] = 0;
			nbtParamsEntry[amountEntryNum] = 0;
			nbtParamsEntry[minEntryNum] = -90;
			nbtParamsEntry[maxEntryNum] = 90;
			super.setCommonParamsInitialValue(jointType, nbtParamsEntry);
		}
		
		@Override
		public int getBindNum() {
			switch(axis){
			case 0:
				return ItemMotionBinder.BIND_TYPE_PENDULUM_ROTATOR_X_ITEM;
			case 1:
				return ItemMotionBinder.BIND_TYPE_PENDULUM_ROTATOR_Y_ITEM;
			}
			return ItemMotionBinder.BIND_TYPE_PENDULUM_ROTATOR_Z_ITEM;
		}
		/**
		 * The name carries an axis suffix, with any value other than 0 or 1 reporting Z; the
		 * slider class below returns the same three names.
		 */
		@Override
		public String getMotionHandlerName() {
			switch(axis){
			case 0:
				return "mhndl.keyresponse.pendulum.name, [X]";
			case 1:
				return "mhndl.keyresponse.pendulum.name, [Y]";
			}
			return "mhndl.keyresponse.pendulum.name, [Z]";
		}

		/**
		 * Row layout: item index 0 to MAX_ITEM_INDEX with a left/right toggle, then the per-axis
		 * step in -180 to 180, then min and max in -359 to 359, followed by the inherited common
		 * rows.
		 */
		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			guiSettings.setParamEntryState(keyItemEntryNum, "itemmot.act.title", EntryFormats.itemValueFormat, 0, MAX_ITEM_INDEX);
			guiSettings.setParamButtonToggleAry(keyItemEntryNum, EntryFormats.selectLRButtonStates, 0);

			switch(axis){
			case 0:
				guiSettings.setParamEntryState(amountEntryNum,
						EntryFormats.rotateXTitleFormat, "jbcommon.xangledegreese.format", -180, 180);
				break;
			case 1:
				guiSettings.setParamEntryState(amountEntryNum,
						EntryFormats.rotateYTitleFormat, "jbcommon.yangledegreese.format", -180, 180);
				break;
			default:
				guiSettings.setParamEntryState(amountEntryNum,
						EntryFormats.rotateZTitleFormat, "jbcommon.zangledegreese.format", -180, 180);
				break;
			}
			guiSettings.setParamEntryState(minEntryNum,
					"basicmot.rotate.min.tilte", "jbcommon.percentage.valueformat", -359, 359);
			guiSettings.setParamEntryState(maxEntryNum,
					"basicmot.rotate.max.title", "jbcommon.percentage.valueformat", -359, 359);

			super.setCommonGuiEntryState(jointType, guiSettings);
		}		
	}

	/**
	 * Pendulum slider with the same slot layout and type value as the rotator above; only the
	 * initial bounds, bind numbers and GUI ranges differ.
	 */
	private static class PendulumItemBindedSliderHandler extends AbstractPendulumActHandler
	{
		public PendulumItemBindedSliderHandler(int seatNum, int axis){

			this.type = 3;
			this.seatNum = seatNum;
			this.axis = axis;			
			this.keyItemEntryNum = 0;			
			this.amountEntryNum = 1;			
			this.minEntryNum = 2;			
			this.maxEntryNum = 3;			
			this.patternEntryNum = 4;		

		}

		/**
		 * Bounds start at -64 and 64, half of the -128 to 128 range the GUI allows.
		 */
		@Override
		public void setParamsInitialValue(int jointType, int[] nbtParamsEntry) {
			nbtParamsEntry[keyItemEntryNum] = 0;
			nbtParamsEntry[amountEntryNum] = 0;
			nbtParamsEntry[minEntryNum] = -64;
			nbtParamsEntry[maxEntryNum] = 64;
			super.setCommonParamsInitialValue(jointType, nbtParamsEntry);
		}
		
		/**
		 * Axis 0 reports 70, axis 1 reports 71, and any other value 72.
		 */
		@Override
		public int getBindNum() {
			switch(axis){
			case 0:
				return ItemMotionBinder.BIND_TYPE_PENDULUM_SLIDER_X_ITEM;
			case 1:
				return ItemMotionBinder.BIND_TYPE_PENDULUM_SLIDER_Y_ITEM;
			}
			return ItemMotionBinder.BIND_TYPE_PENDULUM_SLIDER_Z_ITEM;

		}
		@Override
		public String getMotionHandlerName() {
			switch(axis){
			case 0:
				return "mhndl.keyresponse.pendulum.name, [X]";
			case 1:
				return "mhndl.keyresponse.pendulum.name, [Y]";
			}
			return "mhndl.keyresponse.pendulum.name, [Z]";

		}
		/**
		 * Step, min and max each get a -128 to 128 range plus the slider-amount toggle buttons.
		 * These rows come after the item-index row and before the inherited common rows.
		 */
		@Override
		public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
			guiSettings.setParamEntryState(keyItemEntryNum, "itemmot.act.title", EntryFormats.itemValueFormat, 0, MAX_ITEM_INDEX);
			guiSettings.setParamButtonToggleAry(keyItemEntryNum, EntryFormats.selectLRButtonStates, 0);

			switch(axis){
			case 0:
				guiSettings.setParamEntryState(amountEntryNum, EntryFormats.slideXTitleFormat,
						"jbcommon.xslideramount.format", -128, 128);
				break;
			case 1:
				guiSettings.setParamEntryState(amountEntryNum, EntryFormats.slideYTitleFormat,
						"jbcommon.yslideramount.format", -128, 128);
				break;
			default:
				guiSettings.setParamEntryState(amountEntryNum, EntryFormats.slideZTitleFormat,
						"jbcommon.zslideramount.format", -128, 128);
				break;
			}
			guiSettings.setParamButtonToggleAry(amountEntryNum, EntryFormats.sliderAmountButtonStates, 0);

			guiSettings.setParamEntryState(minEntryNum,
					"basicmot.slider.min.tilte", "jbcommon.slideramount.format", -128, 128);
			guiSettings.setParamButtonToggleAry(minEntryNum, EntryFormats.sliderAmountButtonStates, 0);
			guiSettings.setParamEntryState(maxEntryNum,
					"basicmot.slider.max.tilte", "jbcommon.slideramount.format", -128, 128);
			guiSettings.setParamButtonToggleAry(maxEntryNum, EntryFormats.sliderAmountButtonStates, 0);

			super.setCommonGuiEntryState(jointType, guiSettings);
		}

	}

}
