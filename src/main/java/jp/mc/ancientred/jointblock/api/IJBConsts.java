package jp.mc.ancientred.jointblock.api;

/**
 * Consts for JBI(Jointblock Interface). 
 */
public interface IJBConsts {
	/**
	 * Size of JBJoint parameters
	 */
	public static final int PARAMS_NUM = 6;
	/**
	 * Joint types are compared by value; ATTRACTER evaluates to 15, the only odd code besides
	 * none.
	 */
	public static final int JOINT_TYPE_CORE = 0;
	public static final int JOINT_TYPE_SEAT = 2;
	public static final int JOINT_TYPE_NORMAL = 4;
	public static final int JOINT_TYPE_ROTATOR = 8;
	public static final int JOINT_TYPE_EXTENDER = 10;
	public static final int JOINT_TYPE_SCALER = 12;
	public static final int JOINT_TYPE_SLIDER = 14;
	public static final int JOINT_TYPE_ATTRACTER = 1*15;
	/**
	 * Unit/64 on render phase.
	 */
	public static final float SLIDER_UNIT_DIV = 64.0F;
	/**
	 * Flag for IJBModelItemFlippable to flip up/down.
	 */
	public static final int FLIPWAY_FLG_UP_DOWN = 0x01;
	/**
	 * Flag for IJBModelItemFlippable to flip left/right.
	 */
	public static final int FLIPWAY_FLG_LEFT_RIGHT = 0x02;
	/**
	 * Slots for JBs Interacting Inventory
	 */
	int UNIT_INTERACT_SLOT_NUM = 18;
}
