/*
 * Defines a helicopter unit as one requirement tree: a rotor shaft above the core joint, a type-8
 * rotor hub one block above the shaft, and rotor blades at the hub's height.
 * onUnitRequirementTested also runs checkExtraRequirement. That check demands a blade count that
 * grows with the assembly's part count and packs its outcome into the suite's extra result array.
 * The two getExceptionalResult overrides turn the extra requirement id and a packed count into a
 * localized title and a found/required message.
 */
package jp.mc.ancientred.jointblock.unit.types;

import java.text.MessageFormat;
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
import net.minecraft.util.StatCollector;
import net.minecraftforge.common.util.ForgeDirection;

public class UnitTypeHeli extends AbstractUnitBase {

	public UnitTypeHeli() {
		dummyTreeTop.setRequiredChild(unitPartsRotorShaft);
		unitPartsRotorShaft.setRequiredChild(unitPartsRotorHub);
		unitPartsRotorHub.setRequiredChild(unitPartsRotorBlade);
	}

	@Override
	public String getUnitTypeName() {
		return "jbunit.heli.name";
	}

	@Override
	public String getRequirementPartsName(int partsId) {
		return dummyTreeTop.getCascadePartsName(partsId);
	}

	@Override
	public void setUnitAbility(AssembleInfo assembleInfo, UnitAbility unitAbility) {

		// Only applied once both the tree search and the blade count have passed.
		unitAbility.maxJBHealth *= 0.8;
		unitAbility.maxJBEnergy *= 0.8;
		unitAbility.setMovable();
		unitAbility.setFlyable();
		unitAbility.moveForwardSpeedRate = 80;
		unitAbility.moveStrafingSpeedRate = 80;
		unitAbility.backWardSlowdownRate = 70;

	}

	@Override
	public UnitTestSuite onUnitRequirementTested(AssembleInfo assembleInfo, JointParts jointCore) {

		UnitTestSuite unitTestSuite = new UnitTestSuite(assembleInfo);

		dummyTreeTop.setCascadeToMementoMap(unitTestSuite, 0, 0);

		boolean result = true;

		// This uses plain assignment rather than &=. countQualified and the extra check also run
		// when the search fails, so the extra result array is filled on every call.
		result = dummyTreeTop.findThePart(unitTestSuite, jointCore, 0);
		dummyTreeTop.countQualified(unitTestSuite, 0);

		result &= checkExtraRequirement(unitTestSuite, assembleInfo);

		if (result) {
			dummyTreeTop.setCascadeQualifiedMarked(unitTestSuite, 0);
			unitTestSuite.succeed = true;
			unitTestSuite.createResultArray(dummyTreeTop);

			setUnitAbility(unitTestSuite.assembleInfo, unitTestSuite.assembleInfo.unitAbility);
			return unitTestSuite;
		}

		unitTestSuite.createResultArray(dummyTreeTop);
		return unitTestSuite;
	}

	/**
	 * Stored in the upper 16 bits of extraResultIntArray[1] and matched by both
	 * getExceptionalResult overrides. It is negative, so it differs from this class's part ids 10,
	 * 20 and 30.
	 */
	public static final int EXTRA_REQUIREMENT_ID = -10;

	private boolean checkExtraRequirement(final UnitTestSuite unitTestSuite, AssembleInfo assembleInfo) {
		// the number of rotor blades found must reach the count ratioed to the total parts

		int foundCount = 0;
		// Looked up under cascade 0; a missing result counts as zero blades.
		UnitTestResult rotorBladeRes = (UnitTestResult) unitTestSuite.mementoMap.lookup(HELI_PARTS_ID_ROTOR_BLADE, 0);
		if (rotorBladeRes != null) foundCount = rotorBladeRes.foundPartsCount;

		// Worked example: up to 10 parts need 2 blades, and 30 parts need (int)(30 * 0.2) = 6,
		// capped at JBConfig.maxRatioedUnitRequirement. From 11 to 14 parts the count truncates
		// back to 2.
		int reqiredCount = 2;
		if (assembleInfo.partsCount > 10) {
			reqiredCount = (int) (assembleInfo.partsCount * 0.2);
			if (reqiredCount > JBConfig.maxRatioedUnitRequirement) reqiredCount = JBConfig.maxRatioedUnitRequirement;
		}

		final boolean result = foundCount >= reqiredCount;

		// Layout: [0] is 1 on pass and 0 on fail. [1] holds the requirement id in the upper 16
		// bits. [2] packs the found count high and the required count low, so 3 found of 6
		// required gives (3 << 16) | 6 = 196614.
		unitTestSuite.extraResultIntArray = new int[3];
		unitTestSuite.extraResultIntArray[0] = result ? 1 : 0;
		unitTestSuite.extraResultIntArray[1] = EXTRA_REQUIREMENT_ID << 16;
		unitTestSuite.extraResultIntArray[2] = (foundCount << 16 | reqiredCount & 0xFFFF);

		return result;
	}

	@Override
	public String getExceptionalResultString(int partsId, int dataA, int dataB) {

		if (partsId == EXTRA_REQUIREMENT_ID)
			return StatCollector.func_74838_a("jbunit.heli.exlimittitle");

		return super.getExceptionalResultString(partsId, dataA, dataB);
	}

	@Override
	public String getExceptionalResultValueString(int partsId, int dataA, int dataB) {

		if (partsId == EXTRA_REQUIREMENT_ID) {
			// Reverses the packing from checkExtraRequirement: the high half is the found count
			// and the low half the required count, each read as a short for the message's two
			// arguments.
			short fountCount = (short) (dataB >> 16);
			short reqiredCount = (short) (dataB & 0xFFFF);

			return MessageFormat.format(StatCollector.func_74838_a("jbunit.heli.exlimitvalue"), fountCount, reqiredCount);
		}

		return super.getExceptionalResultValueString(partsId, dataA, dataB);
	}

	// ////// unitPartsRequirement ////

	private final UnitPartsRequirement dummyTreeTop = new UnitPartsRequirement.DummyTreeTopUnitPartsRequirement();

	public static final int HELI_PARTS_ID_ROTOR_SHAFT = 10;
	private final UnitPartsRequirement unitPartsRotorShaft = new UnitPartsRequirement(HELI_PARTS_ID_ROTOR_SHAFT, 1, "jbunit.heli.rotorshaft.name",
	                                                                                  false, true) {
		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId) {
			// The shaft is searched above the base through any joint type. It must be one of the
			// ENScSlAt types joined by its down side, have no children on the horizontal sides 2
			// to 5, and hold a type-8 joint on its up side, which is what the hub search then
			// matches.
			final JointSelector selector = JointSelector.getSelector()
			                                            .whereConnectedByTypes(commonJointTypesANY_TYPE)
			                                            .whereYHigherThan(searchBase.yCoord)
			                                            .isTypes(commonJointTypesENScSlAt)
			                                            .isConnectSide(ForgeDirection.DOWN.ordinal())
			                                            .where(new JointSelector.BlockDetector() {
				                                            @Override
				                                            public boolean detect(JointParts target) {
					                                            return (target.child[2] == null && target.child[3] == null && target.child[4] == null && target.child[5] == null)
					                                               && (target.child[ForgeDirection.UP.ordinal()] != null && target.child[ForgeDirection.UP.ordinal()].jointType == 8);
				                                            }
			                                            });

			return selector.startSearchFrom(searchBase);
		}
	};

	public static final int HELI_PARTS_ID_ROTOR_HUB = 20;
	private final UnitPartsRequirement unitPartsRotorHub = new UnitPartsRequirement(HELI_PARTS_ID_ROTOR_HUB, 1, "jbunit.heli.rotorhub.name", true) {
		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId) {
			// The hub is exactly one block above the shaft, is type 8 and is joined by its down
			// side. whereInRangeFrom bounds it by the shaft's depth.
			final JointSelector selector = JointSelector.getSelector()
			                                            .whereConnectedByTypes(commonJointTypesENScSlAt)
			                                            .whereYEqualsTo(searchBase.yCoord + 1)
			                                            .whereInRangeFrom(searchBase.depth, 0, 1)
			                                            .isType(8)
			                                            .isConnectSide(ForgeDirection.DOWN.ordinal());
			return selector.startSearchFrom(searchBase);

		}

		@Override
		public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId) {
			// Of the three heli requirements, only the hub overrides setItemToMarkedJoint.
			te.unitMItemId = Item.func_150891_b(JBModContainer.MachineMotionItem);
			te.unitMBindId = 20;
			te.setUnitRelatedMotionItemStackIfPartsSet();
		}
	};

	public static final int HELI_PARTS_ID_ROTOR_BLADE = 30;
	private final UnitPartsRequirement unitPartsRotorBlade = new UnitPartsRequirement(HELI_PARTS_ID_ROTOR_BLADE, 2, "jbunit.heli.rotorblade.name", false,
	                                                                                  true) {

		// Blades may attach only by a horizontal side: north, south, west or east as
		// ForgeDirection ordinals.
		private final int[] canConnectSides = { 2, 3, 4, 5 };

		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId) {
			final JointSelector selector = JointSelector.getSelector()
			                                            .whereConnectedByTypes(commonJointTypesENScSlAt)
			                                            .whereYEqualsTo(searchBase.yCoord)
			                                            .isTypes(commonJointTypesEN)
			                                            .isConnectSides(canConnectSides)
			                                            .setThroughAfterDetect()
			                                            .where(new JointSelector.BlockDetector() {
				                                            @Override
				                                            public boolean detect(JointParts target) {
					                                            // A blade must be a straight run. A child on any
					                                            // side other than its connect side or that side's
					                                            // opposite rejects the joint.
					                                            for (int i = 0; i < 6; i++) {
						                                            if (i != target.connectSide
						                                                && i != ForgeDirection.OPPOSITES[target.connectSide]) {
							                                            if (target.child[i] != null) {
								                                            return false;
							                                            }
						                                            }
					                                            }
					                                            return true;
				                                            }
			                                            });

			return selector.startSearchFrom(searchBase);
		}
	};

}
