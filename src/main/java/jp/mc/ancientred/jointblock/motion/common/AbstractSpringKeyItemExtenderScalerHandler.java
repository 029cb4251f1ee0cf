/*
 * Extends on a key or item, and springs the extend rate back to fixedInitVals[0] once the seat
 * rider stops pressing the configured key or using the configured item. Every tick runs
 * doUpdateJointState: while pressed, the superclass update does the extending; otherwise param 3
 * sets how far the value returns per tick, as a fixed step when param 2 is 0 or as a percentage of
 * the remaining gap when it is anything else. Params are 0 key/item, 1 move amount, 2 spring-back
 * type, 3 spring-back amount, 4 and 5 the lower and upper limits.
 */
package jp.mc.ancientred.jointblock.motion.common;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.motion.EntryFormats;

import net.minecraft.entity.EntityLivingBase;

//バネ反発付きのキー/アイテム伸縮Handler。
//キー/アイテムを離すと初期値に向かって戻る。
public abstract class AbstractSpringKeyItemExtenderScalerHandler
extends AbstractComplexKeyItemExtenderScalerHandler
{

	@Override
	public String getMotionHandlerName()
	{
		return this.keyOrItem == 0 ?
			"mhndl.keyresponse.spring.name" : "mhndl.itemresponse.spring.name";
	}

	@Override
	public void setParamsInitialValue(int jointType, int[] params)
	{
		params[0] = 0;//操作ボタン/アイテムの初期値
		params[1] = 0;//伸縮量
		params[2] = 0;//0:反発量指定値 1:反発比例値
		params[3] = 10;//反発量

		// Joint type 12 gets a default range of 0 to 100; every other type starts at 100 to 200,
		// and its GUI allows 0 to 300.
		switch (jointType)
		{
		case 12:
			params[4] = 0;//下限
			params[5] = 100;//上限
			break;
		default:
			params[4] = 100;//最低値
			params[5] = 200;//最大値
			break;
		}
	}

	@Override
	public void setGuiEntryState(int jointType, IJBGuiSettings guiSettings)
	{
		if (this.keyOrItem == 0)
		{
			guiSettings.setParamEntryState(0, "keymot.key.title",
					EntryFormats.keyValueFormat, 0, 7);
			guiSettings.setParamButtonToggleAry(0,
					EntryFormats.selectLRButtonStates, 0);

			guiSettings.setParamEntryState(1, "basicmot.extend.move.title",
					"jbcommon.percentage.valueformat", -100, 100);
		}
		else
		{
			guiSettings.setParamEntryState(0, "itemmot.act.title",
					EntryFormats.itemValueFormat, 0, 7);
			guiSettings.setParamButtonToggleAry(0,
					EntryFormats.selectLRButtonStates, 0);
			guiSettings.setParamEntryState(1, "basicmot.extend.move.title",
					"jbcommon.percentage.valueformat", -100, 100);
		}


		guiSettings.setParamEntryState(2,
			"cmnmot.springbacktype.title",
			EntryFormats.springBackTypeFormat, 0, 1);
		guiSettings.setParamButtonToggleAry(2,
			EntryFormats.selectLRButtonStates, 0);
		guiSettings.setParamEntryState(3, "cmnmot.springbackamount.title",
				"jbcommon.simplenum.valueformat", 0, 100);

		switch (jointType)
		{
		case 12:
			guiSettings.setParamEntryState(4, "basicmot.extend.min.tilte",
					"jbcommon.percentage.valueformat", 0, 100);
			guiSettings.setParamEntryState(5, "basicmot.extend.max.title",
					"jbcommon.percentage.valueformat", 0, 100);
			break;
		default:
			guiSettings.setParamEntryState(4, "basicmot.extend.min.tilte",
					"jbcommon.percentage.valueformat", 0, 300);
			guiSettings.setParamEntryState(5, "basicmot.extend.max.title",
					"jbcommon.percentage.valueformat", 0, 300);
			break;
		}
	}

	@Override
	public boolean needsJointUpdate(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint)
	{
		// Always true, so spring-back can run on ticks with no key or item input.
		return true;//常に実行
	}

	@Override
	public void doUpdateJointState(EntityLivingBase entityLivingBase, IJBJointParameterHolder.IJBJoint joint)
	{
		EntitySeatPart entitySeats = ((EntityJointed) entityLivingBase)
			.getSeatEntity(this.seatNum);
		// With no seat, or a seat that can't be used, nothing counts as pressed and spring-back still happens.
		boolean usable = entitySeats != null && entitySeats.canKeyItemUsed();

		boolean press = false;
		if (this.keyOrItem == 0)
		{
			// Only the input matching keyOrItem is checked, and the superclass update runs only
			// while it is active.
			press = usable && entitySeats.isRiddenbyPressingExKey(joint.getParam(0));
			if (press)
			{
				super.doUpdateJointState(entityLivingBase, joint);
				return;
			}
		}
		else
		{
			press = usable && entitySeats.isRiddenbyUsedItem(joint.getParam(0));
			if (press)
			{
				super.doUpdateJointState(entityLivingBase, joint);
				return;
			}
		}

		//押してない場合、初期値に向かって反発させる。
		//0:backAmountずつinitValの値になるようにadd/minusする
		//1:backAmountで指定された%を差分に掛けて反映する。
		//100を超える場合は100として扱う。
		JointParts jp = (JointParts) joint;
		int backAmount = jp.getParam(3);
		// A spring-back amount of 0 or less turns returning off and leaves the last extend rate in
		// place.
		if (backAmount <= 0)
		{
			return;
		}
		if (jp.getParam(2) == 0)
		{
			int nowValue = jp.getExtendRate();
			if (jp.fixedInitVals[0] != nowValue)
			{
				int diff = jp.fixedInitVals[0] - nowValue;
				int fixValue = 0;
				if (diff > 0)
				{
					// The step is capped at the remaining gap so the value lands on the rest value
					// without passing it: rest 100, now 130, amount 10 gives 120, and from 105 it
					// gives 100.
					if (backAmount >= diff)
					{
						fixValue = diff;
					}
					else
					{
						fixValue = backAmount;
					}
				}
				else
				{
					if (backAmount >= (-diff))
					{
						fixValue = diff;
					}
					else
					{
						fixValue = -backAmount;
					}
				}

				jp.setNewExtendRate(nowValue + fixValue);
			}
		}
		else
		{
			if (backAmount > 100) backAmount = 100;
			float backRateF = ((float) backAmount) / 100.0F;
			int nowValue = jp.getExtendRate();
			if (jp.fixedInitVals[0] != nowValue)
			{
				int diff = jp.fixedInitVals[0] - nowValue;
				// Example: amount 25, rest 100, now 180 moves by round(-80 * 0.25) = -20, to 160.
				int fixValue = Math.round(((float) diff) * backRateF);
				// A gap small enough to round to 0, such as 1 at 25 percent, still moves by 1, so
				// the value reaches the rest value instead of stopping short.
				if (fixValue == 0)
				{
					fixValue = diff > 0 ? 1 : -1;
				}
				jp.setNewExtendRate(nowValue + fixValue);
			}
		}
	}

	/**
	 * Only keyActNum 0 goes on to the superclass; any other value returns nowValue unchanged.
	 */
	@Override
	protected int addExtendForKeyItem(int keyActNum, int nowValue, IJBJointParameterHolder.IJBJoint joint,
			EntitySeatPart entitySeats, int min, int max)
	{
		if (keyActNum != 0)
		{
			return nowValue;
		}
		return super.addExtendForKeyItem(keyActNum, nowValue, joint,
			entitySeats, min, max);
	}
}
