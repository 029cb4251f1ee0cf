/*
 * Switches a jointed entity's mode when a seat's rider presses a configured extra key or uses a
 * configured item. The constructor fixes three things: which seat to watch, whether the init-layer
 * mode or the slave mode is changed, and whether a key or an item triggers it. Joint parameter 0
 * picks the key or item, parameter 1 the required current mode and parameter 2 the new mode. The
 * GUI ranges set in setGuiEntryState match the checks that onJointPositionUpdate makes each time
 * the ridden joint's position is updated.
 */
package jp.mc.ancientred.jointblock.motion.common;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.motion.EntryFormats;

import net.minecraft.entity.EntityLivingBase;

/**
 * <pre>
 * キーアイテム使用時モード変更コントローラー
 * 
 * 使用時パラメータ項目数：
 * 0:使用キー
 * 1:FROM MODE
 * 2:TO MODE
 * 
 * モード値について
 * 	モードの軸は初期状態およびSlave時に分割されている。
 * 	モードを -1にするとモードが存在しない指定となる。
 * 
 * 	 初期モード -> 0-127
 *   Slave接続 -> -1
 * 	 Slaveモード -> 0-10
 * 	
 * </pre>
 */
public class ModeChangeKeyItemBindedHandler implements IJBMotionBinderItem.IJBMotionHandler {
	/**
	 * Values for keyOrItem. Any value other than FOR_KEY takes the item path everywhere in this
	 * class.
	 */
	public static final int FOR_KEY = 0;
	public static final int FOR_ITEM = 1;

	/**
	 * Indexes into the joint's parameter array; they match the GUI entry slots 0 to 2.
	 */
	protected static final int KEY_ITEM_PARAM_NUM = 0;
	protected static final int FROM_MODE_PARAM_NUM = 1;
	protected static final int TO_MODE_PARAM_NUM = 2;
	
	/**
	 * Values for target. Any value other than TARGET_MODE_INIT is handled as the slave branch.
	 */
	public static final int TARGET_MODE_INIT = 0;
	public static final int TARGET_MODE_SLAVE = 1;
	
	protected int target;
	protected int keyOrItem;
	private int seatNum;
	
	public ModeChangeKeyItemBindedHandler(int seatNum, int target, int keyOrItem) {
		this.seatNum = seatNum;
		this.target = target;
		this.keyOrItem = keyOrItem;
	}
	
	@Override
	public int getBindNum() {
		// The key and item variants return the same number, so only target matters: 44 for the
		// init mode, 45 for the slave mode.
		if (target == TARGET_MODE_INIT){
			if (keyOrItem == FOR_KEY) return 44;
			else return 44;
		} else {
			if (keyOrItem == FOR_KEY) return 45;
			else return 45;
		}
	}

	@Override
	public String getMotionHandlerName() {
		if (target == TARGET_MODE_INIT){
			if (keyOrItem == FOR_KEY) return "mhndl.keyresponse.initmodechange.name";
			else return "mhndl.itemresponse.initmodechange.name";
		} else {
			if (keyOrItem == FOR_KEY) return "mhndl.keyresponse.slavemodechange.name";
			else return "mhndl.itemresponse.slavemodechange.name";
		}
	}

	/**
	 * ジョイントのパラメータ初期値設定
	 */
	@Override
	public void setParamsInitialValue(int jointType, int[] params) {
		// All three parameters start at zero, so from equals to and the handler does nothing until
		// the user edits them.
		params[KEY_ITEM_PARAM_NUM] = 0;
		params[FROM_MODE_PARAM_NUM] = 0;
		params[TO_MODE_PARAM_NUM] = 0;
	}

	@Override
	public void onInitParts(IJBJointParameterHolder.IJBJoint joint, short[] initPosition) {}

	@Override
	public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
		
		if (keyOrItem == FOR_KEY){
			guiSettings.setParamEntryState(0, "keymot.key.title", EntryFormats.keyValueFormat, 0, 7);
			guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
		} else {
			guiSettings.setParamEntryState(0, "itemmot.act.title", EntryFormats.itemValueFormat, 0, 7);
			guiSettings.setParamButtonToggleAry(0, EntryFormats.selectLRButtonStates, 0);
		}
		
		// The slave range starts at -1 so that a from of -1 means "attach from no slave mode" and
		// a to of -1 means "detach".
		int modeMin,modeMAX;
		if (target == TARGET_MODE_INIT){
			modeMin = 0;
			modeMAX = 127;
		} else {
			modeMin = -1;
			modeMAX = 10;
		}
		
		guiSettings.setParamEntryState(1, "keymot.modefrom.title", EntryFormats.modeChangeValueFormat, modeMin, modeMAX);
		guiSettings.setParamButtonToggleAry(1, EntryFormats.defaultButtonStates, 1);
		
		guiSettings.setParamEntryState(2, "keymot.modeto.title", EntryFormats.modeChangeValueFormat, modeMin, modeMAX);
		guiSettings.setParamButtonToggleAry(2, EntryFormats.defaultButtonStates, 1);
	}

	@Override
	public boolean needsJointUpdate(EntityLivingBase creature, IJBJointParameterHolder.IJBJoint joint) {
		return false;
	}

	@Override
	public void doUpdateJointState(EntityLivingBase creature, IJBJointParameterHolder.IJBJoint joint) {}

	/**
	 * ライド時ジョイントポジション更新
	 * アクティブ状態ならモード変更をかける 
	 */
	@Override
	public void onJointPositionUpdate(IJBJointParameterHolder.IJBJoint joint, EntityLivingBase creature, IJBVectorTransformer matrixUtil) {
		// The cast assumes the creature is an EntityJointed; any other type throws
		// ClassCastException.
		EntityJointed entityJointed = (EntityJointed) creature;
		EntitySeatPart entitySeats = entityJointed.getSeatEntity(this.seatNum);
		if (entitySeats != null && entitySeats.canKeyItemUsed()){
			if (!(joint instanceof JointParts)) return;
			JointParts jp = (JointParts) joint;
			if (keyOrItem == FOR_KEY){
				if(!entitySeats.isRiddenbyPressingExKey(jp.getParam(KEY_ITEM_PARAM_NUM))) return;
			} else {
				if(!entitySeats.isRiddenbyUsedItem(jp.getParam(KEY_ITEM_PARAM_NUM))) return;
			}
			int from = jp.getParam(FROM_MODE_PARAM_NUM);
			int to = jp.getParam(TO_MODE_PARAM_NUM);
			// Equal from and to means no change is configured, which includes the default 0/0.
			if (from == to) return;
			
			if (target == TARGET_MODE_INIT){
				// An init mode change is refused while the entity is in slave mode. It runs only
				// when the current init mode equals from, e.g. from 2 and to 5 calls starReInit(5)
				// only while the mode is 2. The 0-127 range fits in a byte.
				if (entityJointed.isSlaveMode()){
					return;
				}
				if (entityJointed.getInitLayerMode() != from) return;
				if (entityJointed.getInitLayerMode() == to) return;
				entityJointed.starReInit((byte)to);
			} else {
				// A negative from attaches: with from -1 and to 3, setSlaveMode(true, 3) runs only
				// if the entity is not already a slave.
				if (from < 0){
					if (entityJointed.isSlaveMode()){
						return;
					}
					entityJointed.setSlaveMode(true, to);
				} else {
					// A negative to detaches, but only when the current slave slot equals from.
					if (to < 0){
						if (!entityJointed.isSlaveMode()) return;
						if (entityJointed.getSlaveSlotNum() != from) return;
						entityJointed.setSlaveMode(false, 0);
					} else {
						// Slot to slot: with from 1 and to 4, the slot moves to 4 only while the
						// entity is a slave at slot 1.
						if (!entityJointed.isSlaveMode()) return;
						if (entityJointed.getSlaveSlotNum() != from) return;
						if (entityJointed.getSlaveSlotNum() == to) return;
						entityJointed.setSlaveMode(true, to);
					}
				}
			}
		}
	}

	@Override
	public void onJointFlip(IJBJointParameterHolder joint, int axis) {}
}
