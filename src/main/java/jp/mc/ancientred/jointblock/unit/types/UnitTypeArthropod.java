/*
 * Tests whether an assembled structure forms a four-legged arthropod and, when it does, tunes
 * speed, weight, jump and step height from the measured leg length. Each leg is a chain of
 * trochanter, femur and tibia requirements under a dummy top requirement. The chain is searched
 * four times, with a cascade id whose bits pick the leg's side and end. After a successful search,
 * the femur and tibia results in the memento map give the average horizontal leg length, and the
 * derived values follow from it. The trochanter and femur requirements also write a motion item, a
 * bind id and parameter overrides into their marked joints, based on cascade id and
 * largeUnitAbilityFixType.
 */
package jp.mc.ancientred.jointblock.unit.types;

import java.util.ArrayList;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.AssembleInfo;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.unit.AbstractUnitBase;
import jp.mc.ancientred.jointblock.unit.JointSelector;
import jp.mc.ancientred.jointblock.unit.UnitAbility;
import jp.mc.ancientred.jointblock.unit.UnitPartsRequirement;
import jp.mc.ancientred.jointblock.unit.UnitTestResult;
import jp.mc.ancientred.jointblock.unit.UnitTestSuite;

import net.minecraft.item.Item;

public class UnitTypeArthropod extends AbstractUnitBase {

	private static final float LARGEWEIGHT_YARDSTICK = 5.0F;

	public UnitTypeArthropod() {
		// One trochanter requirement serves all four legs; only the cascade id differs, and that
		// id steers the search direction and the per-joint settings.
		dummyTreeTop.setRequiredChilds(new UnitPartsRequirement[]{unitPartsTrochanter, unitPartsTrochanter,
				unitPartsTrochanter, unitPartsTrochanter},
				new int[]{CASCADE_ID_FRONTLEFT, CASCADE_ID_FRONTRIGHT, CASCADE_ID_REARLEFT, CASCADE_ID_REARRIGHT});
		// Links each leg's chain: trochanter, then femur, then tibia.
		unitPartsTrochanter.setRequiredChild(unitPartsFemur);
		unitPartsFemur.setRequiredChild(unitPartsTibia);
	}

	@Override
	public String getUnitTypeName() {
		return "jbunit.arthropod.name";
	}


	/** 構成パーツ名を返す
	 */
	@Override
	public String getRequirementPartsName(int partsId){
		return dummyTreeTop.getCascadePartsName(partsId);
	}


	/**
	 * Any id other than the four leg ids, including cascade 0 of the dummy top, gives an empty
	 * string.
	 */
	@Override
	public String getCascadePrefix(int cascadeId){
		if(cascadeId == CASCADE_ID_FRONTLEFT) {
			return "jbunit.prefix.frontleft";
		} else if(cascadeId == CASCADE_ID_FRONTRIGHT) {
			return "jbunit.prefix.frontright";
		} else if(cascadeId == CASCADE_ID_REARLEFT) {
			return "jbunit.prefix.rearleft";
		} else  if(cascadeId == CASCADE_ID_REARRIGHT) {
			return "jbunit.prefix.rearright";
		}
		return "";
	}


	/**
	 * Bits combine: front-left is 4|1 = 5, front-right 4|2 = 6, rear-left 8|1 = 9, rear-right 8|2
	 * = 10. The part searches test these ids by bit mask, not by equality.
	 */
	int
	/** 構成パラメータ設定用の前後左右ID (ビット: 1=左, 2=右, 4=前, 8=後)*/
	CASCADE_ID_FRONTLEFT = 5,
	CASCADE_ID_FRONTRIGHT = 6,
	CASCADE_ID_REARLEFT = 9,
	CASCADE_ID_REARRIGHT = 10;


	@Override
	public void setUnitAbility(AssembleInfo assembleInfo, UnitAbility unitAbility) {
		// The jump power and step height set here are overwritten afterwards in
		// onUnitRequirementTested with values based on leg length.
		unitAbility.maxJBHealth *= 1.7;
		unitAbility.maxJBEnergy *= 1.5;
		unitAbility.setMovable();
		unitAbility.setJumpable();
		unitAbility.moveForwardSpeedRate = 220;
		unitAbility.moveStrafingSpeedRate = 220;
		unitAbility.backWardSlowdownRate = 100;
		unitAbility.jumpPower = 20;
		unitAbility.stepHight = 6;
	}


	/**
	 * 節足形成の判定
	 * @param assembleInfo
	 * @return 判定結果
	 */
	@Override
	public UnitTestSuite onUnitRequirementTested(AssembleInfo assembleInfo, JointParts jointCore){
		UnitTestSuite unitTestSuite = new UnitTestSuite(assembleInfo);
		this.dummyTreeTop.setCascadeToMementoMap(unitTestSuite, 0, 0);
		boolean result = true;
		//脚の判定
		result = dummyTreeTop.findThePart(unitTestSuite, jointCore, 0);

		if(result) {
			dummyTreeTop.countQualified(unitTestSuite, 0);
			//平均足長の0.2倍を速度倍率とし、1～100に収める
			int legLength = getLegLengthAverage(unitTestSuite);
			// Example: an average leg length of 10 gives a rate of 2; a length of 3 gives 0.6,
			// raised to 1; any length above 500 is held at 100.
			float speedRate = legLength * 0.2f;
			if(speedRate < 1) {
				speedRate = 1;
			}
			if(speedRate > 100) {
				speedRate = 100;
			}
			// The weight is the inverse of the rate on a scale of 100: a rate of 2 gives 50, a
			// rate of 1 gives 100, and a rate of 100 gives 1. It is stored before the joints are
			// marked; the trochanter and femur overrides read it.
			unitTestSuite.assembleInfo.largeUnitWeight = (short)(100/speedRate);
			dummyTreeTop.setCascadeQualifiedMarked(unitTestSuite, 0);
			unitTestSuite.succeed = true;
			unitTestSuite.createResultArray(dummyTreeTop);
			// Applied before the config-dependent adjustments below, so those act on the already
			// scaled abilities.
			setUnitAbility(unitTestSuite.assembleInfo, unitTestSuite.assembleInfo.unitAbility);

			// With setting 1, the derived weight is copied onto the ability. With setting 2, both
			// movement speeds are multiplied by the rate instead, e.g. 220 * 2 = 440 for a leg
			// length of 10.
			if(JBConfig.largeUnitAbilityFixType == 1) {
				unitTestSuite.assembleInfo.unitAbility.lageUnitWeight = unitTestSuite.assembleInfo.largeUnitWeight;
			} else if(JBConfig.largeUnitAbilityFixType == 2) {
				unitTestSuite.assembleInfo.unitAbility.moveForwardSpeedRate *= speedRate;
				unitTestSuite.assembleInfo.unitAbility.moveStrafingSpeedRate *= speedRate;
			}
			// A leg length of 10 gives a jump power of 10 * 2.6 + 7 = 33 and a step height of 10.
			unitTestSuite.assembleInfo.unitAbility.jumpPower = (byte)(legLength * 2.6 + 7);
			unitTestSuite.assembleInfo.unitAbility.stepHight = (byte)(legLength);
		} else {
			unitTestSuite.createResultArray(dummyTreeTop);
		}
		return unitTestSuite;
	}


	/**
	 * 平均足長を返す
	 * @return 4本の脚の腿節から脛節先端までのX方向長さの平均
	 */
	private int getLegLengthAverage(UnitTestSuite unitTestSuite) {
		// Needs femur and tibia entries for all four leg cascades, so it is only called after a
		// successful search. Left legs reach toward higher X and use tibia maxX minus femur maxX.
		// Right legs reach toward lower X and use femur minX minus tibia minX.
		int legLength = 0;

		UnitTestResult leftFFemurRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_FEMUR, CASCADE_ID_FRONTLEFT);
		UnitTestResult rightFFemurRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_FEMUR, CASCADE_ID_FRONTRIGHT);
		UnitTestResult leftRFemurRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_FEMUR, CASCADE_ID_REARLEFT);
		UnitTestResult rightRFemurRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_FEMUR, CASCADE_ID_REARRIGHT);

		UnitTestResult leftFTibiaRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_TIBIA, CASCADE_ID_FRONTLEFT);
		UnitTestResult rightFTibiaRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_TIBIA, CASCADE_ID_FRONTRIGHT);
		UnitTestResult leftRTibiaRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_TIBIA, CASCADE_ID_REARLEFT);
		UnitTestResult rightRTibiaRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_TIBIA, CASCADE_ID_REARRIGHT);

		int leftFLeg = leftFTibiaRes.maxXFound - leftFFemurRes.maxXFound;
		int leftRLeg = leftRTibiaRes.maxXFound - leftRFemurRes.maxXFound;
		int rightFLeg = rightFFemurRes.minXFound - rightFTibiaRes.minXFound;
		int rightRLeg = rightRFemurRes.minXFound - rightRTibiaRes.minXFound;
		// Integer division truncates: legs of 10, 11, 10 and 10 sum to 41 and average to 10.
		legLength = (leftFLeg + rightFLeg + leftRLeg + rightRLeg) / 4;
		return legLength;
	}



	//
	// ------ 子要素をまとめるためのダミーの最上位要素 -------
	//
	private final UnitPartsRequirement dummyTreeTop = new UnitPartsRequirement.DummyTreeTopUnitPartsRequirement();

	//
	// 以下　個別構成要素定義 : UnitPartsRequirement内部Classでベタ打ち
	//


	public static final int TWOLEGS_PARTS_ID_TROCHANTER = 20,
			TWOLEGS_PARTS_ID_FEMUR = 30,
			TWOLEGS_PARTS_ID_TIBIA = 40;



	//構成要素：転節
	private final UnitPartsRequirement unitPartsTrochanter = new UnitPartsRequirement(TWOLEGS_PARTS_ID_TROCHANTER, 1, "jbunit.arthropod.trochanter.name", true){

		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId){
			JointSelector selector = JointSelector.getSelector()
					.whereConnectedByTypes(commonJointTypesENScSlAt)
					.isType(8);
			// Left legs (bit 1) search toward higher X through side 4, and right legs (bit 2)
			// toward lower X through side 5. The front bit limits the search to higher Z than the
			// base, the rear bit to lower Z.
			if((cascadeId & 0x01) != 0) {
				selector.whereXHigherThan(searchBase.xCoord).isConnectSide(4);
			}
			if((cascadeId & 0x02) != 0) {
				selector.whereXLowerThan(searchBase.xCoord).isConnectSide(5);
			}
			if((cascadeId & 0x04) != 0) {
				selector.whereZHigherThan(searchBase.zCoord);
			}
			if((cascadeId & 0x08) != 0) {
				selector.whereZLowerThan(searchBase.zCoord);
			}
			return selector.startSearchFrom(searchBase);
		}


		@Override
		public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId){
			// Front trochanters get bind id 50, rear ones 80; the item stack refresh runs after
			// both fields are set.
			te.unitMItemId = Item.func_150891_b(JBModContainer.InsectsMotionItem);
			if((cascadeId & 0x04) != 0) {
				te.unitMBindId = 50;
			} else {
				te.unitMBindId = 80;
			}
			te.setUnitRelatedMotionItemStackIfPartsSet();

			// With fix type 1, right-side joints get a four-element override and left-side joints
			// a two-element one, both ending in the derived weight. Otherwise only right-side
			// joints get {0, 1}.
			if(JBConfig.largeUnitAbilityFixType == 1) {
				if((cascadeId & 0x02) != 0) {
					te.exParamOverWrite = new int[]{0, 1, 1, unitTestSuite.assembleInfo.largeUnitWeight};
				} else {
					te.exParamOverWrite = new int[]{1, unitTestSuite.assembleInfo.largeUnitWeight};
				}
			} else if((cascadeId & 0x02) != 0) {
				te.exParamOverWrite = new int[]{0, 1};
			}
		}
	};



	//構成要素：腿節

	private final UnitPartsRequirement unitPartsFemur = new UnitPartsRequirement(TWOLEGS_PARTS_ID_FEMUR, 1, "jbunit.arthropod.femur.name", true){

		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId){
			// The femur must sit straight above the trochanter: same X and Z, higher Y, type 8,
			// attached through side 0.
			JointSelector selector = JointSelector.getSelector()
					.whereConnectedByTypes(commonJointTypesENScSlAt)
					.whereYHigherThan(searchBase.yCoord)
					.whereXEqualsTo(searchBase.xCoord)
					.whereZEqualsTo(searchBase.zCoord)
					.isType(8)
					.isConnectSide(0);
			return selector.startSearchFrom(searchBase);
		}

		@Override
		public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId){
			te.unitMItemId = Item.func_150891_b(JBModContainer.InsectsMotionItem);
			// Uses the same override rules as the trochanter, with bind ids of 60 for front femurs
			// and 90 for rear femurs.
			if((cascadeId & 0x04) != 0) {
				te.unitMBindId = 60;
			} else {
				te.unitMBindId = 90;
			}
			te.setUnitRelatedMotionItemStackIfPartsSet();

			if(JBConfig.largeUnitAbilityFixType == 1) {
				if((cascadeId & 0x02) != 0) {
					te.exParamOverWrite = new int[]{0, 1, 1, unitTestSuite.assembleInfo.largeUnitWeight};
				} else {
					te.exParamOverWrite = new int[]{1, unitTestSuite.assembleInfo.largeUnitWeight};
				}
			} else  if((cascadeId & 0x02) != 0) {
				te.exParamOverWrite = new int[]{0, 1};
			}
		}


	};


	//構成要素：脛節
	protected final UnitPartsRequirement unitPartsTibia = new UnitPartsRequirement(TWOLEGS_PARTS_ID_TIBIA, 2, "jbunit.arthropod.tibia.name", false, true){

		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId){
			// The tibia runs level from the femur, at the same Y and Z, toward the X direction
			// that getLegLengthAverage measures.
			JointSelector selector = JointSelector.getSelector()
					.whereConnectedByTypes(commonJointTypesENScSlAt)
					.whereYEqualsTo(searchBase.yCoord)
					.whereZEqualsTo(searchBase.zCoord)
					.isTypes(commonJointTypesENScSlAt)
					.setThroughAfterDetect();
			if((cascadeId & 0x01) != 0) {
				selector.whereXHigherThan(searchBase.xCoord).isConnectSide(4);
			}
			if((cascadeId & 0x02) != 0) {
				selector.whereXLowerThan(searchBase.xCoord).isConnectSide(5);
			}
			return selector.startSearchFrom(searchBase);
		}
	};
}
