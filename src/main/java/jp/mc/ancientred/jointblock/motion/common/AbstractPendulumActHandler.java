/*
 * Swings one rotation axis of a joint back and forth between a minimum and a maximum angle read
 * from the joint's params, at entry indices that subclasses set. needsJointUpdate gates each tick
 * through detectOperate (every tick, on movement, or while a seat rider presses a key or uses an
 * item) and the auto-back check. doUpdateJointState then either returns the axis to its initial
 * angle or steps it with the linear or sine pattern chosen by the pattern entry. The joint's
 * motion common flag is shared state whose meaning depends on the pattern: the direction of travel
 * for the linear swing, and whether the phase is set for the sine swing. onJointFlip mirrors the
 * amount and the range when a joint is flipped.
 */
package jp.mc.ancientred.jointblock.motion.common;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.motion.EntryFormats;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;

public abstract class AbstractPendulumActHandler implements IJBMotionBinderItem.IJBMotionHandler,
IJBMotionBinderItem.IJBMotionIgnoreRotationPrevFix
{
	//モーション処理に必要なパラメータ類へのIndex定数など(子クラスで値を初期化)
	public static final int TYPE_TICK = 0;//フレーム毎に動く
	public static final int TYPE_MOVE = 1;//エンティティが移動したときだけ動く
	public static final int TYPE_KEY = 2;//指定キーを押してるときのみ動く(シートの乗車者に限る)
	public static final int TYPE_ITEM = 3;//指定アイテムを使っている時のみ動く(シートの乗車者に限る)

	public static final int AXIS_X = 0;
	public static final int AXIS_Y = 1;
	public static final int AXIS_Z = 2;

	/**
	 * Offset added to angles in simplePendulumMotion so that an angle of 0 or a small negative
	 * angle still gives a positive value whose sign can carry the travel direction; angles are
	 * expected to stay above -MODIFY_PADDING.
	 */
	public static final int MODIFY_PADDING = 10000;//往復計算用の底上げ値

	public int type;//TYPE_XXXX
	public int axis;//AXIS_XXX
	public int seatNum;//該当乗車位置(TYPE_KEY,TYPE_ITEM時のみ)
	public int keyItemEntryNum;//上記が有効な場合の、キー/アイテム定数のエントリ
	public int amountEntryNum;//上記の移動量エントリ
	public int minEntryNum;//上記の往復最小角度
	public int maxEntryNum;//上記の往復最大角度
	public int patternEntryNum;//上記の往復挙動
	public int autoBackEntryNum;//キー/アイテムを離した時に元の位置まで戻すエントリ
	//autoBackEntryNumのエントリを使うかどうかのフラグ
	public boolean enableAutoBackOnKeyItemUpEntry = false;

	/**
	 * Writes the defaults for the shared entries: pattern 0 (the linear swing) and, only when it
	 * is enabled, auto-back off; the other entries are left to the caller.
	 */
	public void setCommonParamsInitialValue(int jointType, int[] params)
	{
		params[patternEntryNum] = 0;
		if (enableAutoBackOnKeyItemUpEntry)
		{
			params[autoBackEntryNum] = 0;
		}
	}

	/**
	 * Registers the pattern toggle and, when enabled, the auto-back toggle, each limited to the
	 * values 0 and 1.
	 */
	public void setCommonGuiEntryState(int jointType, IJBGuiSettings guiSettings)
	{
		guiSettings.setParamEntryState(patternEntryNum, "basicmot.pendulum.pattern.title",
		    EntryFormats.pendulumPatternValueFormat, 0, 1);
		guiSettings.setParamButtonToggleAry(patternEntryNum,
		    EntryFormats.selectLRButtonStates, 0);

		if (enableAutoBackOnKeyItemUpEntry)
		{
			guiSettings.setParamEntryState(autoBackEntryNum,
			    "basicmot.pendulum.autoback.title",
			    EntryFormats.commonOnOffValueFormat, 0, 1);
			guiSettings.setParamButtonToggleAry(autoBackEntryNum,
			    EntryFormats.selectValueButtonStates, 0);
		}
	}

	@Override
	public void onJointFlip(IJBJointParameterHolder joint, int flipWay)
	{

		boolean doMinMaxFlip = false;

		// Only joint types 8 and 14 with flipWay 1 or 2 are handled; each combination decides per
		// axis whether the amount is negated, and multiplying by 1 leaves it unchanged.
		if (joint.getJointType() == 8)
		{
			if (flipWay == 2)
			{
				switch (axis)
				{
				case AXIS_X:
					joint.setParam(amountEntryNum, joint.getParam(amountEntryNum)* 1);
					break;
				case AXIS_Y:
					joint.setParam(amountEntryNum, joint.getParam(amountEntryNum)* -1);
					doMinMaxFlip = true;
					break;
				default:
					joint.setParam(amountEntryNum, joint.getParam(amountEntryNum)* -1);
					doMinMaxFlip = true;
					break;
				}
			}
			else if (flipWay == 1)
			{
				switch (axis)
				{
				case AXIS_X:
					joint.setParam(amountEntryNum, joint.getParam(amountEntryNum)* -1);
					doMinMaxFlip = true;
					break;
				case AXIS_Y:
					joint.setParam(amountEntryNum, joint.getParam(amountEntryNum)* 1);
					break;
				default:
					joint.setParam(amountEntryNum, joint.getParam(amountEntryNum)* -1);
					doMinMaxFlip = true;
					break;
				}
			}
		}
		if (joint.getJointType() == 14)
		{
			if (flipWay == 2)
			{
				switch (axis)
				{
				case AXIS_X:
					joint.setParam(amountEntryNum, joint.getParam(amountEntryNum)* -1);
					doMinMaxFlip = true;
					break;
				case AXIS_Y:
					joint.setParam(amountEntryNum, joint.getParam(amountEntryNum)* 1);
					break;
				default:
					joint.setParam(amountEntryNum, joint.getParam(amountEntryNum)* 1);
					break;
				}
			}
			else if (flipWay == 1)
			{
				switch (axis)
				{
				case AXIS_X:
					joint.setParam(amountEntryNum, joint.getParam(amountEntryNum)* 1);
					break;
				case AXIS_Y:
					joint.setParam(amountEntryNum, joint.getParam(amountEntryNum)* -1);
					doMinMaxFlip = true;
					break;
				default:
					joint.setParam(amountEntryNum, joint.getParam(amountEntryNum)* 1);
					break;
				}
			}
		}
		
		// A negated amount needs a mirrored range: for example min -30 and max 60 become min -60
		// and max 30, so min stays below max.
		if (doMinMaxFlip)
		{
			int swp = joint.getParam(minEntryNum);
			joint.setParam(minEntryNum, -joint.getParam(maxEntryNum));
			joint.setParam(maxEntryNum, -swp);
		}
	}

	@Override
	public void onInitParts(IJBJointParameterHolder.IJBJoint joint, short[] initValues)
	{
		// 特に処理なし
	}

	@Override
	public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint)
	{
		// Auto-back keeps the update running even when nothing is operated, so that
		// doUpdateJointState can return the axis to its initial angle.
		return detectOperate(entityLivingBase, joint) || detectAutoBack(entityLivingBase, joint);
	}

	private boolean detectAutoBack(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint)
	{
		return this.enableAutoBackOnKeyItemUpEntry &&
			joint.getParam(this.autoBackEntryNum)!= 0;
	}

	private boolean detectOperate(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint)
	{
		boolean onOperate = false;

		// Moving counts only when the length from MathHelper.func_76133_a of the summed squared
		// field differences exceeds 0.1.
		if (this.type == TYPE_MOVE)
		{
			double dx = entityLivingBase.field_70165_t - entityLivingBase.field_70169_q;
			double dz = entityLivingBase.field_70161_v - entityLivingBase.field_70166_s;
			double dy = entityLivingBase.field_70163_u - entityLivingBase.field_70167_r;
			float distMoved = MathHelper.func_76133_a(dx * dx + dz * dz + dy * dy);
			onOperate = distMoved > 0.1D;
		}
		else if (this.type == TYPE_KEY)
		{
			//シートのキーを押してるときのみ
			EntitySeatPart entitySeats = ((EntityJointed) entityLivingBase).getSeatEntity(this.seatNum);
			// The entity must be an EntityJointed or the cast throws; a missing seat, or one whose
			// key/item can't be used, counts as not operated.
			if (entitySeats == null || !entitySeats.canKeyItemUsed())
			{
				return false;//操作できない場合は無視
			}
			onOperate = entitySeats.isRiddenbyPressingExKey(joint
					.getParam(this.keyItemEntryNum));
		}
		else if (this.type == TYPE_ITEM)
		{
			//シートのアイテムを使っている時のみ
			EntitySeatPart entitySeats = ((EntityJointed) entityLivingBase).getSeatEntity(this.seatNum);
			if (entitySeats == null || !entitySeats.canKeyItemUsed())
			{
				return false;
			}
			onOperate = entitySeats.isRiddenbyUsedItem(joint
					.getParam(this.keyItemEntryNum));
		}
		else
		{//TYPE_TICKやその他
			return true;//チェック不要
		}

		return onOperate;
	}

	@Override
	public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint)
	{
		// With auto-back on and nothing operated, the axis goes back to its initial angle instead
		// of swinging.
		if (detectAutoBack(entityLivingBase, joint) &&
			!detectOperate(entityLivingBase, joint))
		{
			setInitialValue(entityLivingBase, joint);
			return;
		}

		// Pattern 1 selects the sine swing; 0 or any other value selects the linear one.
		if (joint.getParam(this.patternEntryNum) == 1)
		{
			sinePendulumMotion(entityLivingBase, joint);
		}
		else
		{
			simplePendulumMotion(entityLivingBase, joint);
		}
	}

	private void setInitialValue(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint)
	{
		// Clearing the flag means forward travel for the linear pattern and an unset phase for the
		// sine pattern, so the next sine step recomputes its phase from the reset angle.
		joint.setMotionCommonFlag(false);
		switch(axis)
		{
		case AXIS_X:
			joint.setNewRotationX(joint.getInitValue(0));
			break;
		case AXIS_Y:
			joint.setNewRotationY(joint.getInitValue(1));
			break;
		default:
			joint.setNewRotationZ(joint.getInitValue(2));
			break;
		}
	}

	/**
	 * Moves the angle by amount per call along a line folded at min and max, keeping the direction
	 * in the motion common flag through getFixedAmount and setNewFixedAmount.
	 */
	public void simplePendulumMotion(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint)
	{
		int amount = joint.getParam(this.amountEntryNum);
		int min = joint.getParam(this.minEntryNum)+ MODIFY_PADDING;
		int max = joint.getParam(this.maxEntryNum)+ MODIFY_PADDING;

		if (amount == 0)
		{
			return;
		}

		int minmaxDiff = max - min;
		if (minmaxDiff <= 0)
		{
			// An empty or inverted range pins the angle to min and clears the flag.
			setNewFixedAmount(joint, min);
			return;
		}
		// The position is unfolded onto a loop of length 2 * minmaxDiff: values from minmaxDiff
		// upward are the forward leg, lower values the return leg, and the modulo wraps around.
		int worldRange = minmaxDiff * 2;
		int value = getFixedAmount(joint);
		// The signed value becomes an offset from min: positive when moving forward, negative when
		// returning, and 0 when the stored angle lies below min.
		if (value >= min)
		{
			value -= min;
		}
		else if (value <= -min)
		{
			value += min;
		}
		else
		{
			value = 0;
		}

		value += (minmaxDiff + amount);
		value %= worldRange;

		if (value < 0)
		{
			value = worldRange + value;
		}

		// Example: min 0, max 90, amount 5 gives diff 90 and a loop of 180; angle 88 moving
		// forward becomes 88 + 95 = 183, then 3, which is below 90, so 3 - max stores angle 87
		// with the flag set and the swing turns back; on the way back, angle 2 gives -2 + 95 = 93,
		// which stores angle 3 moving forward again.
		if (value >= minmaxDiff)
		{
			setNewFixedAmount(joint, (value - minmaxDiff) + min);
		}
		else
		{
			setNewFixedAmount(joint, value - max);
		}

	}
	//底上げ値を加え、向きを符号で持たせた値で扱う処理用
	private int getFixedAmount(IJBJointParameterHolder.IJBJoint joint)
	{
		int ret = 0;
		switch(axis)
		{
		case AXIS_X:
			ret = joint.getRotationX();
			break;
		case AXIS_Y:
			ret = joint.getRotationY();
			break;
		default:
			ret = joint.getRotationZ();
			break;
		}
		// A set flag makes the result negative, marking travel back toward min.
		return (ret + MODIFY_PADDING)* (joint.getMotionCommonFlag()? -1 : 1);
	}
	//底上げ値を加え、向きを符号で持たせた値で扱う処理用
	private void setNewFixedAmount(IJBJointParameterHolder.IJBJoint joint, int amount)
	{
		// A value of 0 or below sets the flag and stores its magnitude, so the sign that
		// getFixedAmount reads back is the one written here.
		if(amount > 0)
		{
			joint.setMotionCommonFlag(false);
		}
		else
		{
			amount = -amount;
			joint.setMotionCommonFlag(true);
		}
		switch(axis)
		{
		case AXIS_X:
			joint.setNewRotationX(amount - MODIFY_PADDING);
			break;
		case AXIS_Y:
			joint.setNewRotationY(amount - MODIFY_PADDING);
			break;
		default:
			joint.setNewRotationZ(amount - MODIFY_PADDING);
			break;
		}
	}

	/**
	 * Keeps the phase in degrees in the joint's extend rate, advances it by amount per call and
	 * maps sin(phase) from the range -1 to 1 onto min to max.
	 */
	public void sinePendulumMotion(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint)
	{
		int amount = joint.getParam(this.amountEntryNum);
		int min = joint.getParam(this.minEntryNum);
		int max = joint.getParam(this.maxEntryNum);

		if (amount == 0)
		{
			return;
		}

		int minmaxDiff = max - min;
		// An empty or inverted range sets the angle to min directly.
		if (minmaxDiff <= 0)
		{
			setSimpleNewAmount(joint, min);
			return;
		}

		int nowExtendRate = joint.getExtendRate();

		if (!joint.getMotionCommonFlag())
		{//初回時、現在値から逆算で位相角を算出して代入
			int initialValue = getSimpleAmount(joint);
			if (initialValue > max)
			{
				initialValue = max;
			}
			else if (initialValue < min)
			{
				initialValue = min;
			}
			// Clamping the angle keeps the asin argument within -1 to 1. Example: min 0, max 90
			// and angle 45 give 45/90*2-1 = 0, so phase 0; with amount 10 the next angle is
			// round((sin 10° + 1) / 2 * 90) = 53.
			double rad = Math.asin((((float) (initialValue - min)) / (float) minmaxDiff) * 2.0F - 1.0F);
			nowExtendRate = Math.round((float) (rad * 180.0D / Math.PI));
			joint.setMotionCommonFlag(true);
		}

		int newExtendRate = nowExtendRate + amount;
		float sin = (float) Math.sin((double) newExtendRate * 0.017453292519943295D);

		int res = Math.round(((sin + 1.0f) / 2.0f) * minmaxDiff) + min;

		// Only the stored phase is reduced modulo 360; the sine above used the unreduced sum,
		// which gives the same value.
		joint.setNewExtendRate(newExtendRate % 360);
		setSimpleNewAmount(joint, res);
	}
	//値をそのまま扱う処理用
	private int getSimpleAmount(IJBJointParameterHolder.IJBJoint joint)
	{
		switch(axis)
		{
		case AXIS_X:
			return joint.getRotationX();
		case AXIS_Y:
			return joint.getRotationY();
		default:
			return joint.getRotationZ();
		}
	}
	//値をそのまま扱う処理用
	private void setSimpleNewAmount(IJBJointParameterHolder.IJBJoint joint, int amount)
	{
		switch(axis)
		{
		case AXIS_X:
			joint.setNewRotationX(amount);
			break;
		case AXIS_Y:
			joint.setNewRotationY(amount);
			break;
		default:
			joint.setNewRotationZ(amount);
			break;
		}
	}

	private int getSimpleInitValue(IJBJointParameterHolder.IJBJoint joint)
	{
		switch(axis)
		{
		case AXIS_X:
			return joint.getInitValue(0);
		case AXIS_Y:
			return joint.getInitValue(1);
		default:
			return joint.getInitValue(2);
		}
	}

	@Override
	public void onJointPositionUpdate(IJBJointParameterHolder.IJBJoint joint, EntityLivingBase entityLivingBase,
			IJBVectorTransformer matrixUtil)
	{
		// 特に処理なし
	}
}
