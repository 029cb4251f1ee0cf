/*
 * Defines a hovercraft unit whose single requirement is a number of leaf hover joints found from
 * the core joint, with the required count growing with the assembly's part count.
 * onUnitRequirementTested searches for them and, on success, marks them and applies the hover
 * abilities. The result array is built whether or not the search passed.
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
import jp.mc.ancientred.jointblock.unit.UnitTestSuite;

import net.minecraft.item.Item;

public class UnitTypeHover extends AbstractUnitBase {

	@Override
	public String getUnitTypeName() {
		return "jbunit.hover.name";
	}

	@Override
	public String getRequirementPartsName(int partsId) {
		return unitPartsHovers.getCascadePartsName(partsId);
	}

	@Override
	public void setUnitAbility(AssembleInfo assembleInfo, UnitAbility unitAbility) {

		unitAbility.maxJBHealth *= 0.8;
		unitAbility.maxJBEnergy *= 0.7;
		unitAbility.setMovable();
		unitAbility.setHoverable();
		unitAbility.moveForwardSpeedRate = 250;
		unitAbility.moveStrafingSpeedRate = 250;
		unitAbility.backWardSlowdownRate = 100;
		unitAbility.stepHight = 8;
	}

	@Override
	public UnitTestSuite onUnitRequirementTested(AssembleInfo assembleInfo, JointParts jointCore) {

		UnitTestSuite unitTestSuite = new UnitTestSuite(assembleInfo);

		// Unlike the other unit types, the hover requirement is itself the tree top, with no dummy
		// root above it.
		unitPartsHovers.setCascadeToMementoMap(unitTestSuite, 0, 0);

		boolean result = true;

		// enough hover parts have to be found to meet the required count.
		result &= unitPartsHovers.findThePart(unitTestSuite, jointCore, 0);

		if (result) {
			unitPartsHovers.setCascadeQualifiedMarked(unitTestSuite, 0);

			unitTestSuite.succeed = true;
			setUnitAbility(unitTestSuite.assembleInfo, unitTestSuite.assembleInfo.unitAbility);
		}

		unitTestSuite.createResultArray(unitPartsHovers);

		return unitTestSuite;
	}

	// -----------------------------------------------------------//
	// unitPartsRequirement
	// -----------------------------------------------------------//

	public static final int HOVERCRAFT_PARTS_ID_HOVER = 20;
	private final UnitPartsRequirement unitPartsHovers = new UnitPartsRequirement(HOVERCRAFT_PARTS_ID_HOVER, 1, "jbunit.hover.hover.name", true,
	                                                                              true) {
		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId) {
			// A hover part is a type-8 joint connected by side 1, the ordinal of
			// ForgeDirection.UP, and reached through any joint type. It must be a leaf with no
			// child on any of its six sides.
			final JointSelector selector = JointSelector.getSelector()
			                                            .whereConnectedByTypes(commonJointTypesANY_TYPE)
			                                            .isType(8)
			                                            .isConnectSide(1)
			                                            .where(new JointSelector.BlockDetector() {
				                                            @Override
				                                            public boolean detect(JointParts target) {
					                                            for (int i = 0; i < 6; i++) {
						                                            if (target.child[i] != null) return false;
					                                            }
					                                            return true;
				                                            }
			                                            });

			return selector.startSearchFrom(searchBase);
		}

		@Override
		protected int getRequiredCount(UnitTestSuite testSuite, int cascadeId) {

			if (testSuite.assembleInfo.partsCount <= 10) return 2;

			int reqiredCount = (int) (testSuite.assembleInfo.partsCount * 0.2);
			if (reqiredCount > JBConfig.maxRatioedUnitRequirement) reqiredCount = JBConfig.maxRatioedUnitRequirement;
			return reqiredCount;
		}

		@Override
		public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId) {
			// Every marked hover joint gets the same machine motion item and bind id, whatever its
			// cascade id.
			te.unitMItemId = Item.func_150891_b(JBModContainer.MachineMotionItem);
			te.unitMBindId = 30;
			te.setUnitRelatedMotionItemStackIfPartsSet();
		}
	};

}
