/*
 * Runs a slave-purge action when a seat's rider presses a configured extra key or uses a
 * configured item. Parameter 1 selects the action: toggle a master slot's enabled flag, purge the
 * joint's attached slaves, temporarily disable joint attracter tile entities in a cube around the
 * joint, or purge and disable together. Parameter 2 is the purge tick count, parameter 3 the cube
 * half-width in blocks and parameter 4 the disable tick count. The joint's world position comes
 * from the matrix utility passed to onJointPositionUpdate, and the search walks every chunk column
 * the cube overlaps.
 */
package jp.mc.ancientred.jointblock.motion.common;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.ModelViewMatrix;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.motion.EntryFormats;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointAttracter;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * <pre>
 * SPからスレーブをPurgeする際に実行できる処理。
 * ・スレーブを全て吹き飛ばす
 * ・吸着TEを解除する
 * ・ConfigableSlotのスレーブ接続有効無効を切り替え
 * 
 * 使用時パラメータ項目数：
 * 0:使用キー
 * 1:対象処理
 * 
 * </pre>
 */
public class SlavePurgeKeyItemBindedHandler implements IJBMotionBinderItem.IJBMotionHandler {
	public static final int FOR_KEY = 0;
	public static final int FOR_ITEM = 1;

	/**
	 * Indexes into the joint's parameter array; they match the GUI entry slots 0 to 4.
	 */
	protected static final int KEY_ITEM_PARAM_NUM = 0;
	protected static final int FUNCTION_PARAM_NUM = 1;
	protected static final int PURGE_TICK_PARAM_NUM = 2;
	protected static final int TE_SHUT_RANGE_PARAM_NUM = 3;
	protected static final int TE_SHUT_TICK_PARAM_NUM = 4;

	/**
	 * Values of parameter 1; the GUI limits it to 0-3.
	 */
	protected static final int FUNCTION_TOGGLE = 0;
	protected static final int FUNCTION_PURGE = 1;
	protected static final int FUNCTION_SHUTDOWN_TE = 2;
	protected static final int FUNCTION_PURGE_AND_SHUTDOWN_TE = 3;
	
	protected int keyOrItem;
	private int seatNum;
	
	public SlavePurgeKeyItemBindedHandler(int seatNum, int keyOrItem) {
		this.seatNum = seatNum;
		this.keyOrItem = keyOrItem;
	}
	
	@Override
	public int getBindNum() {
		// The key and item variants both return 42.
		if (keyOrItem == FOR_KEY) return 42;
		else return 42;
	}

	@Override
	public String getMotionHandlerName() {
		if (keyOrItem == FOR_KEY) return "mhndl.keyresponse.attracter.name";
		else return "mhndl.itemresponse.attracter.name";
	}

	/**
	 * ジョイントのパラメータ初期値設定
	 */
	@Override
	public void setParamsInitialValue(int jointType, int[] params) {
		// Defaults: the toggle function, a purge of 40 ticks, a range of 8 blocks and a disable
		// time of 20 ticks.
		params[KEY_ITEM_PARAM_NUM] = 0;
		params[FUNCTION_PARAM_NUM] = 0;
		params[PURGE_TICK_PARAM_NUM] = 40;
		params[TE_SHUT_RANGE_PARAM_NUM] = 8;
		params[TE_SHUT_TICK_PARAM_NUM] = 20;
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
		
		guiSettings.setParamEntryState(1, "keymot.attr.function.title", EntryFormats.attracterKeyFunctionTypeFormat, 0, 3);
		guiSettings.setParamButtonToggleAry(1, EntryFormats.selectLRButtonStates, 0);

		// The tick and range entries have a minimum of 1, so the purge, range and disable values
		// stay positive through the GUI.
		guiSettings.setParamEntryState(2, "keymot.attr.purgetick.title", "jbcommon.simplenum.valueformat", 1, 200);
		guiSettings.setParamButtonToggleAry(2, EntryFormats.defaultButtonStates, 0);

		guiSettings.setParamEntryState(3, "keymot.attr.disterange.title", "jbcommon.simplenum.valueformat", 1, 16);
		guiSettings.setParamButtonToggleAry(3, EntryFormats.defaultButtonStates, 0);

		guiSettings.setParamEntryState(4, "keymot.attr.distetick.title", "jbcommon.simplenum.valueformat", 1, 200);
		guiSettings.setParamButtonToggleAry(4, EntryFormats.defaultButtonStates, 0);
	}

	@Override
	public boolean needsJointUpdate(EntityLivingBase creature, IJBJointParameterHolder.IJBJoint joint) {
		return false;
	}

	@Override
	public void doUpdateJointState(EntityLivingBase creature, IJBJointParameterHolder.IJBJoint joint) {}

	/**
	 * ライド時ジョイントポジション更新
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
			
			// The checks below are separate ifs rather than else-if, so value 3 runs both the
			// purge and the shutdown, and a value outside 0-3 does nothing.
			int func = jp.getParam(FUNCTION_PARAM_NUM);
			
			if (func == FUNCTION_TOGGLE){
				// The slot to toggle is read from the joint's initValues[0][1], not from the
				// editable parameters; each press flips its flag once.
				int slotNum = jp.initValues[0][1];
				entityJointed.setMasterSlotEnableStateFlag(slotNum, !entityJointed.getMasterSlotEnableStateFlag(slotNum));
			}
			if (func == FUNCTION_PURGE || func == FUNCTION_PURGE_AND_SHUTDOWN_TE){
				// The tick count is cast to short; the GUI range of 1-200 fits.
				jp.purgeAttatchedSlave(entityJointed, (short)jp.getParam(PURGE_TICK_PARAM_NUM));
			}
			if (func == FUNCTION_SHUTDOWN_TE || func == FUNCTION_PURGE_AND_SHUTDOWN_TE){
				// 全方位の立方体範囲で判定
				int r = jp.getParam(TE_SHUT_RANGE_PARAM_NUM);
				// Sets the common vector to (0, 1, 0) in joint-local space and transforms it to
				// absolute coordinates, giving the centre of the search cube one unit along the
				// joint's local y axis.
				ModelViewMatrix mdmtx = (ModelViewMatrix)matrixUtil;
				mdmtx.cmnVec.field_72450_a = 0;
				mdmtx.cmnVec.field_72448_b = 1.0;
				mdmtx.cmnVec.field_72449_c = 0;
				mdmtx.transformAbsolute(mdmtx.cmnVec);
				// Minimums are floored and maximums ceiled, so the box covers whole blocks: with x
				// = 10.3 and r = 8, xmn = 2 and xmx = 19.
				int xmn = MathHelper.func_76128_c(mdmtx.cmnVec.field_72450_a - r);
				int xmx = MathHelper.func_76143_f(mdmtx.cmnVec.field_72450_a + r);
				int ymn = MathHelper.func_76128_c(mdmtx.cmnVec.field_72448_b - r);
				int ymx = MathHelper.func_76143_f(mdmtx.cmnVec.field_72448_b + r);
				int zmn = MathHelper.func_76128_c(mdmtx.cmnVec.field_72449_c - r);
				int zmx = MathHelper.func_76143_f(mdmtx.cmnVec.field_72449_c + r);

				// Block bounds become chunk coordinates by dividing by 16 and flooring: xmn 2 and
				// xmx 19 give chunks 0 to 1. Negative values floor downward, so -1 maps to chunk
				// -1.
				int cxmn = MathHelper.func_76128_c(xmn/16.0D);
				int cxmx = MathHelper.func_76128_c(xmx/16.0D);
				int czmn = MathHelper.func_76128_c(zmn/16.0D);
				int czmx = MathHelper.func_76128_c(zmx/16.0D);

				World world = creature.field_70170_p;
				IChunkProvider cs = world.func_72863_F();
				for(int cax = cxmn; cax <= cxmx; cax++){
					for(int caz = czmn; caz <= czmx; caz++){
						// A chunk is fetched only when the provider check on it returns true; y is
						// not used to choose chunks.
						if(cs.func_73149_a(cax, caz)) {
							Chunk chunk = world.func_72964_e(cax, caz);
							if(chunk != null){
								// Walks the entries of the chunk's map and keeps the values that
								// are TileEntityJointAttracter instances.
								Set set = chunk.field_150816_i.entrySet();
								if(set != null){
									Object obj;
									Map.Entry entry;
									for(Iterator toe = set.iterator(); toe.hasNext(); ){
										obj = (Object)toe.next();
										if(obj instanceof Map.Entry) {
											entry = (Map.Entry)obj;
											obj = entry.getValue();
											if (obj instanceof TileEntityJointAttracter){
												TileEntityJointAttracter tea = (TileEntityJointAttracter)obj;
												// The tile entity's block coordinates must fall
												// inside the cube, with all bounds inclusive on all
												// three axes.
												if (tea.field_145851_c >= xmn && tea.field_145851_c <= xmx){
													if (tea.field_145848_d >= ymn && tea.field_145848_d <= ymx){
														if (tea.field_145849_e >= zmn && tea.field_145849_e <= zmx){
															tea.setTemporaryDisabledTick((short)jp.getParam(TE_SHUT_TICK_PARAM_NUM));
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onJointFlip(IJBJointParameterHolder joint, int axis) {}
}
