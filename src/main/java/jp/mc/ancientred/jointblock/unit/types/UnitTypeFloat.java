/*
 * Recognises a boat-shaped unit from its joint core using a single screw requirement, with no
 * dummy top. The search looks on the lowest layer for a joint connected from its south side.
 * onUnitRequirementTested primes the suite with that requirement and runs the search with cascade
 * 0. Only on success does it mark the joint, set succeed and apply the floating ability; the
 * result array is built either way. The marked joint is given the machine motion item, bound as a
 * screw.
 */
package jp.mc.ancientred.jointblock.unit.types;

import java.util.ArrayList;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.AssembleInfo;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.motion.MachineMotionBinder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.unit.AbstractUnitBase;
import jp.mc.ancientred.jointblock.unit.JointSelector;
import jp.mc.ancientred.jointblock.unit.UnitAbility;
import jp.mc.ancientred.jointblock.unit.UnitPartsRequirement;
import jp.mc.ancientred.jointblock.unit.UnitTestSuite;

import net.minecraft.item.Item;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Float (boat): a screw on the unit's lowest layer drives it on water. It floats, and is made for
 * water only.
 */
public class UnitTypeFloat extends AbstractUnitBase {

	@Override
	public String getUnitTypeName() {
		return "jbunit.float.name";
	}

	@Override
	public String getRequirementPartsName(int partsId) {
		// With only one requirement there is no tree to walk, so names come straight from the
		// screw requirement.
		return unitPartsScrews.getCascadePartsName(partsId);
	}

	@Override
	public void setUnitAbility(AssembleInfo assembleInfo, UnitAbility unitAbility) {
		// Floats on water and loses energy and speed out of it (EntityJointed reads both flags).
		unitAbility.setMovable();
		unitAbility.setFloatable();
		unitAbility.setFloatOnly();
		// Slower forward than the car's 250 and with no strafing. Unlike the car, health and
		// energy are left as they were.
		unitAbility.moveForwardSpeedRate = 200;
		unitAbility.moveStrafingSpeedRate = 0;
		unitAbility.backWardSlowdownRate = 50;
		unitAbility.stepHight = 1;
	}

	/**
	 * フロート形成の判定
	 * @param assembleInfo
	 * @return 判定結果
	 */
	@Override
	public UnitTestSuite onUnitRequirementTested(AssembleInfo assembleInfo, JointParts jointCore) {
		UnitTestSuite unitTestSuite = new UnitTestSuite(assembleInfo);
		// The screw requirement itself takes the top place that the car gives its dummy tree.
		this.unitPartsScrews.setCascadeToMementoMap(unitTestSuite, 0, 0);
		boolean result = true;
		//スクリューの判定
		result &= unitPartsScrews.findThePart(unitTestSuite, jointCore, 0);
		if (result) {
			unitPartsScrews.setCascadeQualifiedMarked(unitTestSuite, 0);
			unitTestSuite.succeed = true;
			setUnitAbility(unitTestSuite.assembleInfo, unitTestSuite.assembleInfo.unitAbility);
		}
		// Built on failure as well, so the result still lists the screw requirement.
		unitTestSuite.createResultArray(unitPartsScrews);
		return unitTestSuite;
	}

	/**
	 * Same value as the car's wheel parts id.
	 */
	public static final int FLOAT_PARTS_ID_SCREWS = 20;

	//構成要素：スクリュー
	private final UnitPartsRequirement unitPartsScrews = new UnitPartsRequirement(FLOAT_PARTS_ID_SCREWS, 1, "jbunit.float.screw.name", true, true) {

		// cascadeId is not read here and there is no X or Z bound. Any joint on the lowest layer
		// connected from the south qualifies, wherever it lies around the core.
		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId) {
			// A screw faces backwards: its parent lies on its front (south) side, so it turns about
			// Z, the screw handler's default axis.
			JointSelector selector = JointSelector.getSelector()
					.whereConnectedByTypes(commonJointTypesANY_TYPE)
					.whereYEqualsTo(testSuite.assembleInfo.minY)
					.isType(8)
					.isConnectSide(ForgeDirection.SOUTH.ordinal());
			return selector.startSearchFrom(searchBase);
		}

		@Override
		public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId) {
			te.unitMItemId = Item.func_150891_b(JBModContainer.MachineMotionItem);
			// Unlike the wheel, no parameter overwrite is set.
			te.unitMBindId = MachineMotionBinder.BIND_TYPE_SCREW;
			te.setUnitRelatedMotionItemStackIfPartsSet();
		}
	};
}
