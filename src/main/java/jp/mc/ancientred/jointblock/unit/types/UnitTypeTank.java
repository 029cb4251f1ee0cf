/*
 * Defines a wheeled unit type that qualifies an assembly when its one wheel requirement is met,
 * then doubles the unit's health and energy and makes it movable. onUnitRequirementTested builds a
 * UnitTestSuite and registers the wheel requirement in its memento map at cascade 0. It then
 * searches from the core joint through the anonymous requirement below. On success it marks the
 * found joints and applies setUnitAbility. That requirement's hooks decide which joints count as
 * wheels, how many are needed, and what motion item each marked joint receives.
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
import net.minecraftforge.common.util.ForgeDirection;

public class UnitTypeTank extends AbstractUnitBase
{

    @Override
    public String getUnitTypeName()
    {
        return "jbunit.wheel.name";
    }

    @Override
    public String getRequirementPartsName(int partsId)
    {
        return this.unitPartsWheels.getCascadePartsName(partsId);
    }

    public static final int TANK_PARTS_ID_WHEELS = 20;



    @Override
    public void setUnitAbility(AssembleInfo assembleInfo, UnitAbility unitAbility)
    {
        // Scales whatever values the ability already holds, and the short cast truncates: 150
        // becomes 300.
        unitAbility.maxJBHealth = (short)(unitAbility.maxJBHealth * 2.0);
        unitAbility.maxJBEnergy = (short)(unitAbility.maxJBEnergy * 2.0);
        unitAbility.setMovable();
        unitAbility.moveForwardSpeedRate = 85;
        unitAbility.moveStrafingSpeedRate = 60;
        unitAbility.backWardSlowdownRate = (short)100;
        unitAbility.stepHight = 1;
    }

    @Override
    public UnitTestSuite onUnitRequirementTested(AssembleInfo assembleInfo, JointParts jointCore)
    {
        UnitTestSuite unitTestSuite = new UnitTestSuite(assembleInfo);
        // The requirement is registered at cascade 0 before the search below, which uses the same
        // cascade id.
        this.unitPartsWheels.setCascadeToMementoMap(unitTestSuite, 0, 0);

        boolean result = true;
        // With a single requirement, this one search alone decides success.
        result &= unitPartsWheels.findThePart(unitTestSuite, jointCore, 0);
        if(result)
        {
            unitPartsWheels.setCascadeQualifiedMarked(unitTestSuite, 0);
            unitTestSuite.succeed = true;
            setUnitAbility(unitTestSuite.assembleInfo, unitTestSuite.assembleInfo.unitAbility);
        }

        // The result array is built on both paths, so a failed test still reports the wheel
        // requirement.
        unitTestSuite.createResultArray(unitPartsWheels);
        return unitTestSuite;
    }

    private final UnitPartsRequirement unitPartsWheels = new UnitPartsRequirement(TANK_PARTS_ID_WHEELS, 1, "jbunit.wheel.wheel.name", true, true)
    {
        // ForgeDirection indices 4 and 5, the west and east faces.
        private final int[] canConnectSides = {4,5};
        @Override
        public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId)
        {
            // Candidates are type-8 joints on the assembly's lowest Y level that are connected on
            // side 4 or 5.
            JointSelector selector = JointSelector.getSelector()
                .whereConnectedByTypes(AbstractUnitBase.commonJointTypesANY_TYPE)
                .whereYEqualsTo(testSuite.assembleInfo.minY)
                .isType(8)
                .isConnectSides(canConnectSides)
                .setThroughAfterDetect()
                .where(new JointSelector.BlockDetector(){
                    @Override
                    public boolean detect(JointParts target)
                    {
                        // Accepts a joint only when nothing is attached on the face opposite its
                        // connection side; for example, connected on 4, face 5 must be empty.
                        return target.child[ForgeDirection.OPPOSITES[target.connectSide]] == null;
                    }});
            return selector.startSearchFrom(searchBase);
        }

        @Override
        protected int getRequiredCount(UnitTestSuite testSuite, int cascadeId)
        {
            // Assemblies of ten or fewer parts need exactly two wheels.
            if(testSuite.assembleInfo.partsCount <= 10)
            {
                return 2;
            }
            // Larger ones need a fifth of the part count, truncated and capped by config: 23 parts
            // gives 4, and 11 parts gives 2.
            int reqiredCount = (int)((double)testSuite.assembleInfo.partsCount * 0.2D);
            if(reqiredCount > JBConfig.maxRatioedUnitRequirement)
            {
                reqiredCount = JBConfig.maxRatioedUnitRequirement;
            }
            return reqiredCount;
        }

        @Override
        public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId)
        {
            // Every marked wheel gets the machine motion item with bind id 10.
            te.unitMItemId = Item.func_150891_b(JBModContainer.MachineMotionItem);
            te.unitMBindId = 10;
            te.setUnitRelatedMotionItemStackIfPartsSet();
        }};

}
