/*
 * Tests whether a small assembled structure forms a motorcycle: a front and a rear wheel on the
 * lowest layer, plus a cap on the total part count. The wheel requirement is registered twice
 * under a dummy top, with cascade ids 4 and 8, and the cascade id picks the wheel's attach side in
 * the search. The part-count check writes a packed entry into the suite's extra result array, and
 * the two exceptional-result string methods unpack it for display. On success, each marked wheel
 * gets a motion item, a bind id and a parameter override.
 */
package jp.mc.ancientred.jointblock.unit.types;

import java.text.MessageFormat;
import java.util.ArrayList;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.AssembleInfo;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.unit.AbstractUnitBase;
import jp.mc.ancientred.jointblock.unit.JointSelector;
import jp.mc.ancientred.jointblock.unit.UnitAbility;
import jp.mc.ancientred.jointblock.unit.UnitPartsRequirement;
import jp.mc.ancientred.jointblock.unit.UnitTestSuite;

import net.minecraft.item.Item;
import net.minecraft.util.StatCollector;
import net.minecraftforge.common.util.ForgeDirection;

public class UnitTypeBike extends AbstractUnitBase {

	public UnitTypeBike() {
		// Cascade id 4 is the front wheel and 8 the rear, matching getCascadePrefix and the side
		// choice in the wheel search.
		dummyTreeTop.setRequiredChilds(new UnitPartsRequirement[]{unitPartsWheels, unitPartsWheels}, new int[]{4, 8});
	}

	@Override
	public String getUnitTypeName() {
		return "jbunit.motorcycle.name";
	}


	/** 構成パーツ名を返す
	 */
	@Override
	public String getRequirementPartsName(int partsId){
		return dummyTreeTop.getCascadePartsName(partsId);
	}

    @Override
    public String getCascadePrefix(int cascadeId){
        if(cascadeId == 4) {
            return "jbunit.prefix.front";
        } else if(cascadeId == 8) {
            return "jbunit.prefix.rear";
        }
        return "";
    }
	

	@Override
	public void setUnitAbility(AssembleInfo assembleInfo, UnitAbility unitAbility) {
		// Health and energy drop to 30% of their current values; strafing and backward slowdown
		// are both zero.
		unitAbility.maxJBHealth *= 0.3;
		unitAbility.maxJBEnergy *= 0.3;
		unitAbility.setMovable();
		unitAbility.moveForwardSpeedRate = 300;
		unitAbility.moveStrafingSpeedRate = 0;
		unitAbility.backWardSlowdownRate = 0;
		unitAbility.stepHight = 3;
	}


	/**
	 * バイク形成の判定
	 * @param assembleInfo
	 * @return 判定結果
	 */
	@Override
	public UnitTestSuite onUnitRequirementTested(AssembleInfo assembleInfo, JointParts jointCore){
		UnitTestSuite unitTestSuite = new UnitTestSuite(assembleInfo);
		this.dummyTreeTop.setCascadeToMementoMap(unitTestSuite, 0, 0);
		// Both checks below always run because &= does not short-circuit, so the part-count entry
		// is written even when a wheel is missing.
		boolean result = true;
		//前後輪の判定
		result &= dummyTreeTop.findThePart(unitTestSuite, jointCore, 0);

		//パーツ数の上限をチェックし、合格なら特性を設定する
		result &= checkExtraRequirement(unitTestSuite, assembleInfo);
		if(result) {
			dummyTreeTop.setCascadeQualifiedMarked(unitTestSuite, 0);
			unitTestSuite.succeed = true;
			setUnitAbility(unitTestSuite.assembleInfo, unitTestSuite.assembleInfo.unitAbility);
		}
		// The result array is built on both success and failure.
		unitTestSuite.createResultArray(dummyTreeTop);
		return unitTestSuite;
	}

	public static final int EXTRA_REQUIREMENT_ID = -10;

	public static final int MAX_PARTS_COUNT = 8;

	private boolean checkExtraRequirement(UnitTestSuite unitTestSuite, AssembleInfo assembleInfo) {
		// Up to 8 parts pass; a 9-part structure fails even with both wheels found.
		boolean result = assembleInfo.partsCount <= MAX_PARTS_COUNT;
		unitTestSuite.extraResultIntArray = new int[3];
		unitTestSuite.extraResultIntArray[0] = result ? 1 : 0;
		// The id sits in the upper 16 bits: -10 << 16 is -655360.
		unitTestSuite.extraResultIntArray[1] = EXTRA_REQUIREMENT_ID << 16;
		// The count goes in the upper 16 bits and the limit in the lower 16: 12 parts give (12 <<
		// 16) | 8 = 786440.
		unitTestSuite.extraResultIntArray[2] = (assembleInfo.partsCount << 16) | MAX_PARTS_COUNT;
		return result;
	}

	@Override
	public String getExceptionalResultString(int partsId, int dataA, int dataB){
		// Only the part-limit id gets a custom title; other ids use the base behavior.
		if(partsId == EXTRA_REQUIREMENT_ID) {
			return StatCollector.func_74838_a("jbunit.motorcycle.exlimittitle");
		}
		return super.getExceptionalResultString(partsId, dataA, dataB);
	}

	@Override
	public String getExceptionalResultValueString(int partsId, int dataA, int dataB){
		if(partsId == EXTRA_REQUIREMENT_ID) {
			// Reverses the packing from checkExtraRequirement: 786440 >> 16 is 12 and 786440 &
			// 0xFFFF is 8, and these fill the format string's two placeholders.
			short partsCount = (short)(dataB >> 16);
			short partsLimitCount = (short)(dataB & 0xFFFF);
			return MessageFormat.format(StatCollector.func_74838_a("jbunit.motorcycle.exlimitvalue"), partsCount, partsLimitCount);
		}
		return super.getExceptionalResultValueString(partsId, dataA, dataB);
	}


	//
	// ------ 子要素をまとめるためのダミーの最上位要素 -------
	//
	private final UnitPartsRequirement dummyTreeTop = new UnitPartsRequirement.DummyTreeTopUnitPartsRequirement();
	
	
	//
	// 以下　個別構成要素定義 : UnitPartsRequirement内部Classでベタ打ち
	//

	
	public static final int TANK_PARTS_ID_WHEELS = 20;
	
	
	//構成要素：車輪
	private final UnitPartsRequirement unitPartsWheels = new UnitPartsRequirement(TANK_PARTS_ID_WHEELS, 1, "jbunit.motorcycle.wheel.name", true, true){

		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId){
			// A wheel must lie at the structure's minimum Y, be type 8, attach through side 2 for
			// the front cascade or side 3 otherwise, and have no child on the side opposite its
			// attach side.
			JointSelector selector = JointSelector.getSelector()
					.whereConnectedByTypes(commonJointTypesANY_TYPE)
					.whereYEqualsTo(testSuite.assembleInfo.minY)
					.isType(8)
					.isConnectSide(cascadeId == 4 ? 2 : 3)
					.where(new JointSelector.BlockDetector() {
						@Override
						public boolean detect(JointParts target) {
							return target.child[ForgeDirection.OPPOSITES[target.connectSide]] == null;
						}
					});
			
			return selector.startSearchFrom(searchBase);
		}

		@Override
		protected int getRequiredCount(UnitTestSuite testSuite, int cascadeId){
			// Each wheel cascade needs exactly one match, whatever the structure's size.
			return 1;
		};
		
		@Override
		public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId){
			// Front and rear wheels get the same item, bind id 10 and override {2, 15}; the item
			// stack refresh runs after these are set.
			te.unitMItemId = Item.func_150891_b(JBModContainer.MachineMotionItem);
			te.unitMBindId = 10;
			te.exParamOverWrite = new int[]{2, 15};
			te.setUnitRelatedMotionItemStackIfPartsSet();
		}
	};
}
