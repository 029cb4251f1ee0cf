/*
 * Lets the rider of one seat of an EntityJointed load or unload a passenger on another seat by
 * pressing an extra key or using an item, depending on keyOrItem. Everything happens in
 * onJointPositionUpdate. If the joint's related seat is empty, the nearest eligible living entity
 * inside a box around the part is mounted onto it. If the seat is occupied, a non-player passenger
 * is dismounted. Both branches start a 60-count cooldown on the seat. The other handler hooks do
 * nothing.
 */
package jp.mc.ancientred.jointblock.motion.common;

import java.util.List;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.ModelViewMatrix;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.motion.EntryFormats;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;

/**
 * 追加キー・アイテム操作で、近くのmobを関連座席に乗せる／降ろす。
 */
public class EMountKeyItemBindedHandler implements IJBMotionBinderItem.IJBMotionHandler {
	public static final String NBT_FORGEDAT_EMOUNT = "jbemnt:n";
	/**
	 * These are the values for keyOrItem. FOR_KEY checks the operator seat's extra-key state and
	 * FOR_ITEM its item-use state. In both modes parameter 0 holds an index from 0 to 7.
	 */
	public static final int FOR_KEY = 0;
	public static final int FOR_ITEM = 1;
	protected static final int KEY_ITEM_PARAM_NUM = 0;
	protected static final int RANGE_PARAM_NUM = 1;
	protected int keyOrItem;
	/**
	 * The index passed to getSeatEntity to find the operating seat. This is separate from the
	 * joint's related seat, which receives the passenger.
	 */
	private int seatNum;
	
	public EMountKeyItemBindedHandler(int seatNum, int keyOrItem) {
		this.seatNum = seatNum;
		this.keyOrItem = keyOrItem;
	}
	
	@Override
	public int getBindNum() {
		if(keyOrItem == FOR_KEY){
			return 46;
		}
		return 46;
	}

	@Override
	public String getMotionHandlerName() {
		if(keyOrItem == FOR_KEY){
			return "mhndl.keyresponse.emount.name";
		}
		return "mhndl.itemresponse.emount.name";
	}

	@Override
	public void setParamsInitialValue(int jointType, int[] params) {
		params[KEY_ITEM_PARAM_NUM] = 0;
		// The default search range is 8. The GUI allows 1 to 16.
		params[RANGE_PARAM_NUM] = 8;
	}

	@Override
	public void onInitParts(IJBJointParameterHolder.IJBJoint joint, short[] initValues) {
		//なにもしない
	}

	@Override
	public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings) {
		if(keyOrItem == FOR_KEY){
			guiSettings.setParamEntryState(KEY_ITEM_PARAM_NUM, "keymot.key.title", 
					EntryFormats.keyValueFormat, 0, 7);
		}else{
			guiSettings.setParamEntryState(KEY_ITEM_PARAM_NUM, "itemmot.act.title", 
					EntryFormats.itemValueFormat, 0, 7);
		}
		guiSettings.setParamButtonToggleAry(KEY_ITEM_PARAM_NUM, 
				EntryFormats.selectLRButtonStates, 0);
		guiSettings.setParamEntryState(RANGE_PARAM_NUM, "keymot.seat.searchrange.title", 
				"jbcommon.simplenum.valueformat", 1, 16);
		guiSettings.setParamButtonToggleAry(RANGE_PARAM_NUM, 
				EntryFormats.sliderAmountButtonStates, 0);
	}

	/**
	 * No rotation is animated here. The work runs in onJointPositionUpdate, which receives the
	 * transformer needed to place the part in the world.
	 */
	@Override
	public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint) {
		//なにもしない
		return false;
	}

	@Override
	public void doUpdateJointState(EntityLivingBase entityLivingBase,
			IJBJointParameterHolder.IJBJoint joint) {
		//なにもしない
	}

	@Override
	public void onJointPositionUpdate(IJBJointParameterHolder.IJBJoint joint,
			EntityLivingBase entityLivingBase,
			IJBVectorTransformer matrixUtil) {
		// Precondition: the entity must be an EntityJointed, or this cast throws
		// ClassCastException.
		EntityJointed entityJointed = ((EntityJointed)entityLivingBase);
		final EntitySeatPart entitySeatsForOp = entityJointed.getSeatEntity(seatNum);
		// Nothing happens unless a seat exists at seatNum and it currently allows key or item use.
		if(entitySeatsForOp == null || !entitySeatsForOp.canKeyItemUsed()){
			return;
		}
		// Only JointParts carry the destruction flags and the related seat used below.
		if(!(joint instanceof JointParts)){
			return;
		}
		JointParts jointParts = (JointParts)joint;
		//破壊済み・破壊要求中のパーツは処理しない
		if(jointParts.isDestructed || jointParts.requestDestruct){
			return;
		}
		// The passenger goes to the seat tied to this part, not to the operating seat. Seats
		// flagged notAsSeat or not enabled are skipped.
		EntitySeatPart targetSeat = jointParts.getRelatedSeatPart();
		if(targetSeat == null ||
				targetSeat.notAsSeat || 
				!targetSeat.seatEnabled){
			return;
		}
		if(keyOrItem == FOR_KEY){
			// The trigger fires only when the index stored in parameter 0 matches the key or item
			// the operator is currently using.
			if(!entitySeatsForOp.isRiddenbyPressingExKey(joint.getParam(KEY_ITEM_PARAM_NUM))){
				return;
			}
		}else{
			if(!entitySeatsForOp.isRiddenbyUsedItem(joint.getParam(KEY_ITEM_PARAM_NUM))){
				return;
			}
		}
		// Both branches below set this to 60. While it is positive, further triggers are ignored,
		// so repeated triggers cannot flip between mounting and dismounting on every update.
		if(targetSeat.mountLivingDuration > 0){
			return;	//ディレイ中
		}
		//乗客がいない場合：乗せる
		if(targetSeat.field_70153_n == null){
			//近くのmob一覧を取得
			int range = joint.getParam(RANGE_PARAM_NUM);
			// The part's local point (0,1,0) is transformed into world coordinates in the shared
			// cmnVec, which this overwrites. The result is the search center. matrixUtil must be a
			// ModelViewMatrix.
			ModelViewMatrix m = ((ModelViewMatrix)matrixUtil);
			m.cmnVec.field_72450_a = 0;
			m.cmnVec.field_72448_b = 1;
			m.cmnVec.field_72449_c = 0;
			m.transformAbsolute(m.cmnVec);
			// The box is the center plus or minus range, widened to whole numbers with floor and
			// ceil. For example, center x 10.4 with range 8 gives minX 2 and maxX 19.
			int minX = MathHelper.func_76128_c(((double)m.cmnVec.field_72450_a - range));
			int maxX = MathHelper.func_76143_f(((double)m.cmnVec.field_72450_a + range));
			int minY = MathHelper.func_76128_c(((double)m.cmnVec.field_72448_b - range));
			int maxY = MathHelper.func_76143_f(((double)m.cmnVec.field_72448_b + range));
			int minZ = MathHelper.func_76128_c(((double)m.cmnVec.field_72449_c - range));
			int maxZ = MathHelper.func_76143_f(((double)m.cmnVec.field_72449_c + range));
			List list = entityJointed.field_70170_p.func_72872_a(EntityLivingBase.class, 
					AxisAlignedBB.func_72330_a(minX, minY, minZ, maxX, maxY, maxZ));
			// A distance of 0 stands for "no candidate yet".
			double searchNearestDist = 0;
			EntityLivingBase searchNearestLiving = null;
			for (int i = 0; i < list.size(); i++) {
                EntityLivingBase entityliving1 = (EntityLivingBase)list.get(i);
                //プレイヤー・連結体・ボス・騎乗関係のあるものは除外
                if (!entityliving1.field_70128_L && entityliving1.field_70154_o == null
                		&& entityliving1.field_70153_n == null
                		&& !(entityliving1 instanceof EntityPlayer)
                		&& !(entityliving1 instanceof EntityJointed)
                		&& !(entityliving1 instanceof IBossDisplayData)){
                	// Distance is measured from the transformed search center, not from the seat.
                	double distFromHead = entityliving1.func_70011_f(m.cmnVec.field_72450_a, m.cmnVec.field_72448_b, m.cmnVec.field_72449_c);
                	if(distFromHead < searchNearestDist || searchNearestDist == 0){
                		searchNearestDist = distFromHead;
                		searchNearestLiving = entityliving1;
                	}
                }
            }
			// Only the single nearest candidate is mounted. The cooldown starts only when one was
			// found, so an empty search can repeat on the next update.
			if(searchNearestLiving != null){
				searchNearestLiving.func_70078_a(targetSeat);
				targetSeat.mountLivingDuration = 60;
			}
		}else{	//乗客がいる場合：降ろす
			Entity targetRiddenBy = targetSeat.field_70153_n;
			// A player passenger is never removed here, but the cooldown still starts.
			if(!(targetSeat.field_70153_n instanceof EntityPlayer)){
				targetRiddenBy.func_70078_a(null);
			}
			targetSeat.mountLivingDuration = 60;
		}
	}

	@Override
	public void onJointFlip(IJBJointParameterHolder joint, int flipWay) {
	}

}
