/*
 * Defines a four-legged walking unit: a dummy root requires four coxa parts, each needing a knee
 * that in turn needs an ankle, searched under cascade ids 5, 6, 9 and 10. onUnitRequirementTested
 * runs the tree search from the core joint. On success it averages the four leg heights to derive
 * a weight, a jump power and a step height, and these override the defaults set by setUnitAbility.
 * Each marked joint gets a motion item and a bind id chosen by whether its cascade id is a front
 * or rear leg and a left or right leg.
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

public class UnitTypeFourLegs extends AbstractUnitBase {

	/**
	 * Added to the leg-scaled jump power, so even a zero leg length gives a jump power of 5.
	 */
	private static final float LARGEWEIGHT_YARDSTICK = 5.0F;

	public UnitTypeFourLegs() {
		// Each cascade id is a bit set read by the coxa search and the markers. Bit 1 keeps X
		// above the base, bit 2 keeps X below it, bit 4 keeps Z at or above it and bit 8 keeps Z
		// below it, so 5 (1|4), 6 (2|4), 9 (1|8) and 10 (2|8) are the four corners.
		dummyTreeTop.setRequiredChilds(new UnitPartsRequirement[] { unitPartsCoxa, unitPartsCoxa, unitPartsCoxa, unitPartsCoxa },
		                               new int[] { 5, 6, 9, 10 });
		// Chains each leg so that a coxa needs a knee and a knee needs an ankle.
		unitPartsCoxa.setRequiredChild(unitPartsKnee);
		unitPartsKnee.setRequiredChild(unitPartsAnkle);
	}

	@Override
	public String getUnitTypeName() {
		return "jbunit.fourleg.name";
	}

	@Override
	public String getRequirementPartsName(int partsId) {
		return dummyTreeTop.getCascadePartsName(partsId);
	}

	@Override
	public String getCascadePrefix(int cascadeId) {

		// These follow the same bits as the constructor: bit 4 is front, bit 8 rear, bit 1 left
		// and bit 2 right. Any other id gets an empty prefix.
		if (cascadeId == 5) return "jbunit.prefix.frontleft";
		if (cascadeId == 6) return "jbunit.prefix.frontright";
		if (cascadeId == 9) return "jbunit.prefix.rearleft";
		if (cascadeId == 10) return "jbunit.prefix.rearright";

		return "";
	}

	@Override
	public void setUnitAbility(AssembleInfo assembleInfo, UnitAbility unitAbility) {

		// Scales the health and energy already in the ability. When called from
		// onUnitRequirementTested, the jumpPower and stepHight set here are replaced by leg-based
		// values.
		unitAbility.maxJBHealth *= 1.7;
		unitAbility.maxJBEnergy *= 1.2;
		unitAbility.setMovable();
		unitAbility.setJumpable();
		unitAbility.moveForwardSpeedRate = 280;
		unitAbility.moveStrafingSpeedRate = 70;
		unitAbility.jumpPower = 15;
		unitAbility.stepHight = 6;

	}

	@Override
	public UnitTestSuite onUnitRequirementTested(AssembleInfo assembleInfo, JointParts jointCore) {

		UnitTestSuite unitTestSuite = new UnitTestSuite(assembleInfo);

		// Runs before the search on the same suite; getLegLengthAverage later reads per-cascade
		// results from this suite's memento map.
		dummyTreeTop.setCascadeToMementoMap(unitTestSuite, 0, 0);

		boolean result = true;
		result &= dummyTreeTop.findThePart(unitTestSuite, jointCore, 0);
		if (result) {

			dummyTreeTop.countQualified(unitTestSuite, 0);

			// Worked example: a 10-block average leg gives speedRate 2.0 and a weight of 100 / 2.0
			// = 50. A 3-block leg gives 0.6, which is clamped up to 1.0, so the weight tops out at
			// 100. The lower clamp also keeps the division away from zero.
			int legLength = getLegLengthAverage(unitTestSuite);
			float speedRate = legLength * 0.2F;

			if (speedRate < 1.0F) speedRate = 1.0F;
			if (speedRate > 100.0F) speedRate = 100.0F;

			unitTestSuite.assembleInfo.largeUnitWeight = (short) (100.0F / speedRate);

			// largeUnitWeight is already set at this point; the coxa and knee setItemToMarkedJoint
			// overrides read it when largeUnitAbilityFixType is 1.
			dummyTreeTop.setCascadeQualifiedMarked(unitTestSuite, 0);
			unitTestSuite.succeed = true;
			unitTestSuite.createResultArray(dummyTreeTop);

			// Applies the base abilities first so the leg-based values below overwrite its
			// jumpPower and stepHight. Swapping the order would leave the fixed 15 and 6.
			setUnitAbility(unitTestSuite.assembleInfo, unitTestSuite.assembleInfo.unitAbility);

			// Fix type 1 copies the weight into the ability. Fix type 2 instead scales both speed
			// rates, e.g. forward 280 * 2.0 = 560 for a 10-block leg. Any other value leaves the
			// speeds as set.
			if (JBConfig.largeUnitAbilityFixType == 1) {
				unitTestSuite.assembleInfo.unitAbility.lageUnitWeight = unitTestSuite.assembleInfo.largeUnitWeight;
			} else if (JBConfig.largeUnitAbilityFixType == 2) {
				unitTestSuite.assembleInfo.unitAbility.moveForwardSpeedRate *= speedRate;
				unitTestSuite.assembleInfo.unitAbility.moveStrafingSpeedRate *= speedRate;
			}
			// With a 10-block leg this gives jumpPower 10 * 1.8 + 5 = 23 and stepHight 20.
			unitTestSuite.assembleInfo.unitAbility.jumpPower = (byte) (legLength * 1.8 + LARGEWEIGHT_YARDSTICK);
			unitTestSuite.assembleInfo.unitAbility.stepHight = (byte) (legLength * 2.0);

			return unitTestSuite;
		}

		// On failure no ability is applied, but the result array is still built from the tree.
		unitTestSuite.createResultArray(dummyTreeTop);
		return unitTestSuite;
	}

	/**
	 * Each leg height is the coxa's minYFound minus the ankle's. The four heights are summed and
	 * divided using integer division, so heights 4, 4, 5 and 5 average to 18 / 4 = 4. It is called
	 * only after the search has succeeded.
	 */
	private int getLegLengthAverage(UnitTestSuite unitTestSuite) {

		int legLength = 0;

		UnitTestResult leftFCoxaRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_COXA, 5);
		UnitTestResult rightFCoxaRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_COXA, 6);
		UnitTestResult leftRCoxaRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_COXA, 9);
		UnitTestResult rightRCoxaRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_COXA, 10);

		UnitTestResult leftFAnkleRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_ANKLE, 5);
		UnitTestResult rightFAnkleRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_ANKLE, 6);
		UnitTestResult leftRAnkleRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_ANKLE, 9);
		UnitTestResult rightRAnkleRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_ANKLE, 10);

		final int leftFLeg = leftFCoxaRes.minYFound - leftFAnkleRes.minYFound;
		final int leftRLeg = leftRCoxaRes.minYFound - leftRAnkleRes.minYFound;
		final int rightFLeg = rightFCoxaRes.minYFound - rightFAnkleRes.minYFound;
		final int rightRLeg = rightRCoxaRes.minYFound - rightRAnkleRes.minYFound;

		return (leftFLeg + rightFLeg + leftRLeg + rightRLeg) / 4;
	}


	// ////// unitPartsRequirement ////

	private final UnitPartsRequirement dummyTreeTop = new UnitPartsRequirement.DummyTreeTopUnitPartsRequirement();

	public static final int TWOLEGS_PARTS_ID_COXA = 20;

	/**
	 * Searches through the common joint types for a type-8 joint connected at side 1, limited to
	 * the quadrant around the search base that its cascade id selects.
	 */
	private final UnitPartsRequirement unitPartsCoxa = new UnitPartsRequirement(TWOLEGS_PARTS_ID_COXA, 1, "jbunit.fourleg.coxa.name", true) {

		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId) {
			final JointSelector selector = JointSelector.getSelector()
			                                            .whereConnectedByTypes(commonJointTypesENScSlAt)
			                                            .isType(8)
			                                            .isConnectSide(1);

			if ((cascadeId & 1) != 0) {
				selector.whereXHigherThan(searchBase.xCoord);
			}
			if ((cascadeId & 2) != 0) {
				selector.whereXLowerThan(searchBase.xCoord);
			}
			if ((cascadeId & 4) != 0) {
				// Bit 4 uses an inclusive Z bound while bit 8 is strict, so a coxa level with the
				// base in Z can only match the front cascades 5 and 6.
				selector.whereZEqHigherThan(searchBase.zCoord);
			}
			if ((cascadeId & 8) != 0) {
				selector.whereZLowerThan(searchBase.zCoord);
			}

			return selector.startSearchFrom(searchBase);
		}

		@Override
		public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId) {
			// Front legs (bit 4) get bind id 50 and rear legs 80. The knee and ankle follow the
			// same split with 60/90 and 70/100.
			te.unitMItemId = Item.func_150891_b(JBModContainer.BeastLowerMotionItem);
			if ((cascadeId & 4) != 0) {
				te.unitMBindId = 50;
			} else {
				te.unitMBindId = 80;
			}
			te.setUnitRelatedMotionItemStackIfPartsSet();
			// Right-side legs (bit 2) get an overwrite starting 0, 1. Under fix type 1 every leg
			// also carries largeUnitWeight, so a right coxa's array has four entries and a left
			// one's has two. Otherwise left-side joints are not touched here.
			if (JBConfig.largeUnitAbilityFixType == 1) {
				if ((cascadeId & 2) != 0) {
					te.exParamOverWrite = new int[] { 0, 1, 1, unitTestSuite.assembleInfo.largeUnitWeight };
				} else {
					te.exParamOverWrite = new int[] { 1, unitTestSuite.assembleInfo.largeUnitWeight };
				}
			} else {
				if ((cascadeId & 2) != 0) {
					te.exParamOverWrite = new int[] { 0, 1 };
				}
			}
		}
	};

	public static final int TWOLEGS_PARTS_ID_KNEE = 30;
	private final UnitPartsRequirement unitPartsKnee = new UnitPartsRequirement(TWOLEGS_PARTS_ID_KNEE, 1, "jbunit.fourleg.knee.name", true) {
		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId) {
			final JointSelector selector = JointSelector.getSelector()
			                                            .whereConnectedByTypes(commonJointTypesENScSlAt)
			                                            .isType(8)
			                                            .isConnectSide(1);
			return selector.startSearchFrom(searchBase);
		}

		@Override
		public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId) {
			te.unitMItemId = Item.func_150891_b(JBModContainer.BeastLowerMotionItem);
			if ((cascadeId & 4) != 0) {
				te.unitMBindId = 60;
			} else {
				te.unitMBindId = 90;
			}
			te.setUnitRelatedMotionItemStackIfPartsSet();
			if (JBConfig.largeUnitAbilityFixType == 1) {
				if ((cascadeId & 2) != 0) {
					te.exParamOverWrite = new int[] { 0, 1, 1, unitTestSuite.assembleInfo.largeUnitWeight };
				} else {
					te.exParamOverWrite = new int[] { 1, unitTestSuite.assembleInfo.largeUnitWeight };
				}
			} else {
				if ((cascadeId & 2) != 0) {
					te.exParamOverWrite = new int[] { 0, 1 };
				}
			}
		}
	};

	public static final int TWOLEGS_PARTS_ID_ANKLE = 40;
	/**
	 * The ankle must sit at the assembly's lowest Y, which makes coxa minYFound minus ankle
	 * minYFound a leg height.
	 */
	protected final UnitPartsRequirement unitPartsAnkle = new UnitPartsRequirement(TWOLEGS_PARTS_ID_ANKLE, 1, "jbunit.fourleg.ankle.name", true) {
		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId) {
			final JointSelector selector = JointSelector.getSelector()
			                                            .whereConnectedByTypes(commonJointTypesENScSlAt)
			                                            .whereYEqualsTo(testSuite.assembleInfo.minY)
			                                            .isType(8)
			                                            .isConnectSide(1);
			return selector.startSearchFrom(searchBase);
		}

		@Override
		public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId) {
			te.unitMItemId = Item.func_150891_b(JBModContainer.BeastLowerMotionItem);
			if ((cascadeId & 4) != 0) {
				te.unitMBindId = 70;
			} else {
				te.unitMBindId = 100;
			}
			te.setUnitRelatedMotionItemStackIfPartsSet();
			// Ankles never receive the weight; only the right-side 0, 1 overwrite applies,
			// whatever the fix type.
			if ((cascadeId & 2) != 0) {
				te.exParamOverWrite = new int[] { 0, 1 };
			}
		}
	};

}
