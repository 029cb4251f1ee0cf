/*
 * Recognises a car-shaped unit from its joint core. A dummy top requirement holds four wheel
 * searches, one per corner, and each search only looks at joints on the unit's lowest layer in one
 * quadrant around the core. onUnitRequirementTested primes the suite, runs the searches and, only
 * if they succeed, marks the found joints, sets succeed and applies the car's ability figures.
 * Each marked wheel joint then gets the machine motion item with the wheel binding. Rear wheels
 * also get a parameter overwrite of two zeros. The cascade id passed down to a search is the only
 * thing that tells it which corner it serves.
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
 * Car: four wheels on the unit's lowest layer, one in each quadrant around the core.
 */
public class UnitTypeCar extends AbstractUnitBase {

	/**
	 * The dummyTreeTop and unitPartsWheels fields are declared further down, but instance
	 * initialisers run before this body, so both already exist here. The two arrays pair by index:
	 * the same wheel requirement fills every slot, and only the cascade id next to it differs.
	 */
	public UnitTypeCar() {
		// One wheel search per corner. Bit 1/2 picks the X side (left is X higher, as for the four
		// legs) and bit 4/8 the Z side (front is Z equal or higher, as for the bike).
		dummyTreeTop.setRequiredChilds(new UnitPartsRequirement[]{unitPartsWheels, unitPartsWheels, unitPartsWheels, unitPartsWheels},
				new int[]{CASCADE_ID_FRONTLEFT, CASCADE_ID_FRONTRIGHT, CASCADE_ID_REARLEFT, CASCADE_ID_REARRIGHT});
	}

	@Override
	public String getUnitTypeName() {
		return "jbunit.car.name";
	}

	/** 構成パーツ名を返す
	 */
	@Override
	public String getRequirementPartsName(int partsId){
		// Delegates to the dummy top, since the wheels are registered only as its children.
		return dummyTreeTop.getCascadePartsName(partsId);
	}

	@Override
	public String getCascadePrefix(int cascadeId){
		if (cascadeId == CASCADE_ID_FRONTLEFT) return "jbunit.prefix.frontleft";
		if (cascadeId == CASCADE_ID_FRONTRIGHT) return "jbunit.prefix.frontright";
		if (cascadeId == CASCADE_ID_REARLEFT) return "jbunit.prefix.rearleft";
		if (cascadeId == CASCADE_ID_REARRIGHT) return "jbunit.prefix.rearright";
		// Any id that is not one of the four corners gets an empty prefix.
		return "";
	}

	@Override
	public void setUnitAbility(AssembleInfo assembleInfo, UnitAbility unitAbility) {
		// A car drives forward and back but cannot strafe.
		unitAbility.maxJBHealth *= 1.2;
		// Like the health line above, this scales whatever value the ability already holds. For
		// example, 100 health becomes 120 and 100 energy becomes 80.
		unitAbility.maxJBEnergy *= 0.8;
		unitAbility.setMovable();
		unitAbility.moveForwardSpeedRate = 250;
		unitAbility.moveStrafingSpeedRate = 0;
		unitAbility.backWardSlowdownRate = 60;
		unitAbility.stepHight = 2;
	}

	/**
	 * 車形成の判定
	 * @param assembleInfo
	 * @return 判定結果
	 */
	@Override
	public UnitTestSuite onUnitRequirementTested(AssembleInfo assembleInfo, JointParts jointCore){
		UnitTestSuite unitTestSuite = new UnitTestSuite(assembleInfo);
		// Prepared before findThePart, which is handed the same suite.
		this.dummyTreeTop.setCascadeToMementoMap(unitTestSuite, 0, 0);
		boolean result = true;
		//四輪の判定
		result &= dummyTreeTop.findThePart(unitTestSuite, jointCore, 0);
		// Marking, success and the ability figures are applied only when the search returns true.
		// On failure succeed stays unset and the ability is left as it was.
		if(result) {
			dummyTreeTop.setCascadeQualifiedMarked(unitTestSuite, 0);
			unitTestSuite.succeed = true;
			// setUnitAbility receives the suite's own assembleInfo and its unitAbility, so the car
			// figures are written there.
			setUnitAbility(unitTestSuite.assembleInfo, unitTestSuite.assembleInfo.unitAbility);
		}
		// Built on failure as well, so the result lists which corner has no wheel.
		unitTestSuite.createResultArray(dummyTreeTop);
		return unitTestSuite;
	}


	//
	// ------ 子要素をまとめるためのダミーの最上位要素 -------
	//
	private final UnitPartsRequirement dummyTreeTop = new UnitPartsRequirement.DummyTreeTopUnitPartsRequirement();

	/**
	 * Parts id of the wheel requirement. The float type uses the same value 20 for its screw.
	 */
	public static final int CAR_PARTS_ID_WHEELS = 20;

	//構成要素：車輪
	private final UnitPartsRequirement unitPartsWheels = new UnitPartsRequirement(CAR_PARTS_ID_WHEELS, 1, "jbunit.car.wheel.name", true, true){

		// Builds a new selector on each call. The common filters come first: any connection type,
		// Y equal to the lowest layer, type 8, connected from west or east, and nothing attached
		// on the far face. The corner bits then bound X and Z against the search base. Example:
		// for front-left, only joints with x above the base's x and z at or above its z pass. A
		// wheel on the core's own z row therefore counts as front, never rear.
		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId){
			// A left wheel hangs off the body's +X side, so its parent lies to the west; a right
			// wheel's parent lies to the east.
			JointSelector selector = JointSelector.getSelector()
					.whereConnectedByTypes(commonJointTypesANY_TYPE)
					.whereYEqualsTo(testSuite.assembleInfo.minY)
					.isType(8)
					.isConnectSide((cascadeId & CASCADE_ID_LEFT) != 0 ? ForgeDirection.WEST.ordinal() : ForgeDirection.EAST.ordinal())
					.where(new JointSelector.BlockDetector() {
						@Override
						public boolean detect(JointParts target) {
							// The face opposite the wheel's connection must have nothing attached.
							return target.child[ForgeDirection.OPPOSITES[target.connectSide]] == null;
						}
					});
			if ((cascadeId & CASCADE_ID_LEFT) != 0) {
				selector.whereXHigherThan(searchBase.xCoord);
			}
			if ((cascadeId & CASCADE_ID_RIGHT) != 0) {
				selector.whereXLowerThan(searchBase.xCoord);
			}
			if ((cascadeId & CASCADE_ID_FRONT) != 0) {
				selector.whereZEqHigherThan(searchBase.zCoord);
			}
			if ((cascadeId & CASCADE_ID_REAR) != 0) {
				selector.whereZLowerThan(searchBase.zCoord);
			}
			return selector.startSearchFrom(searchBase);
		}

		@Override
		public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId){
			te.unitMItemId = Item.func_150891_b(JBModContainer.MachineMotionItem);
			te.unitMBindId = MachineMotionBinder.BIND_TYPE_WHEEL;
			// Only the front wheels steer: the rear wheels get the wheel's param 0 (turn Y to the
			// way) switched off.
			if ((cascadeId & CASCADE_ID_REAR) != 0) {
				// Front wheels leave exParamOverWrite as it was.
				te.exParamOverWrite = new int[]{0, 0};
			}
			// Called after every field above is set, so it sees the final item id, bind id and
			// parameters.
			te.setUnitRelatedMotionItemStackIfPartsSet();
		}
	};
}
