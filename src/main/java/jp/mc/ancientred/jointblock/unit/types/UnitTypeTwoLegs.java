/*
 * Defines a two-legged unit type whose requirement tree is waist, then left and right coxa, then
 * knee, then ankle, as wired in the constructor. onUnitRequirementTested collects waist candidates
 * below the core and tries them in sorted order. For each candidate it searches the coxa at
 * cascade 1 (left) and cascade 2 (right). The first candidate where both legs are found wins, and
 * its average leg height sets jump power, step height and a weight or speed factor chosen by
 * config. If none passes, the suite that reached the deepest cascade is returned so the result
 * still shows how far the build got.
 */
package jp.mc.ancientred.jointblock.unit.types;

import java.util.ArrayList;
import java.util.Collections;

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

public class UnitTypeTwoLegs extends AbstractUnitBase
{
    @Override
    public String getUnitTypeName()
    {
        return "jbunit.twoleg.name";
    }

    @Override
    public String getRequirementPartsName(int partsId)
    {
        return this.unitPartsWaist.getCascadePartsName(partsId);
    }

    @Override
    public String getCascadePrefix(int cascadeId)
    {
        // Cascade ids act as bit flags: 1 marks the left leg and 2 the right. Cascade 0, used by
        // the waist, gets no prefix.
        if((cascadeId & 1) != 0) return "jbunit.prefix.left";
        if((cascadeId & 2) != 0) return "jbunit.prefix.right";
        return "";
    }

    public static final int TWOLEGS_PARTS_ID_WAIST = 10;
    public static final int TWOLEGS_PARTS_ID_COXA = 20;
    public static final int TWOLEGS_PARTS_ID_KNEE = 30;
    public static final int TWOLEGS_PARTS_ID_ANKLE = 40;

    private static final float LARGEWEIGHT_YARDSTICK = 5F;


    public UnitTypeTwoLegs()
    {
        // Both waist children are the same coxa requirement. They are told apart only by cascade
        // ids 1 and 2, which also choose the search side and the prefix.
        this.unitPartsWaist.setRequiredChilds(new UnitPartsRequirement[]{this.unitPartsCoxa, this.unitPartsCoxa}, new int[]{1, 2});
        this.unitPartsCoxa.setRequiredChild(this.unitPartsKnee);
        this.unitPartsKnee.setRequiredChild(this.unitPartsAnkle);
    }

    @Override
    public void setUnitAbility(AssembleInfo assembleInfo, UnitAbility unitAbility)
    {
        unitAbility.maxJBHealth = (short)(unitAbility.maxJBHealth * 1.2);
        unitAbility.maxJBEnergy = (short)(unitAbility.maxJBEnergy * 1.0);
        unitAbility.setMovable();
        unitAbility.setJumpable();
        unitAbility.moveForwardSpeedRate = 160;
        unitAbility.moveStrafingSpeedRate = 160;
        unitAbility.jumpPower = 15;
        unitAbility.stepHight = 3;
    }

    @Override
    public UnitTestSuite onUnitRequirementTested(AssembleInfo assembleInfo, JointParts jointCore)
    {
        //collect waist candidates below the core.
        JointSelector selector = JointSelector.getSelector()
            .whereConnectedByTypes(AbstractUnitBase.commonJointTypesANY_TYPE)
            .whereYLowerThan(jointCore.yCoord)
            .isType(8).isConnectSide(1);

        // Candidates are type-8 joints below the core that are connected on side 1 (up). Sorting
        // fixes the order they are tried in, so an earlier candidate wins when several qualify.
        ArrayList<JointParts> jointList = selector.startSearchFrom(jointCore);
        Collections.sort(jointList, JointSelector.jointsComparator);
        UnitTestSuite probablySuite = null;
        // One suite is reused across failing candidates through reuse(). When a failing suite
        // becomes the best so far, it is kept and a fresh suite takes its place, so the next
        // reuse() cannot wipe it.
        UnitTestSuite unitTestSuite = new UnitTestSuite(assembleInfo);
        for(JointParts jointWaist: jointList)
        {
            unitTestSuite.reuse();

            //put the waist result on the top.
            this.unitPartsWaist.setCascadeToMementoMap(unitTestSuite, 0, 0);
            // The waist is recorded as found directly, not searched, with the candidate count as
            // its count.
            unitTestSuite.setResultFound(unitPartsWaist, 0, jointList.size(), true);
            unitTestSuite.setQualified(unitPartsWaist, 0, jointWaist);

            boolean result = true;

            //left coxa
            result &= this.unitPartsCoxa.findThePart(unitTestSuite, jointWaist, 1);

            //right coxa
            result &= this.unitPartsCoxa.findThePart(unitTestSuite, jointWaist, 2);

            //if all points found every side from jointWaist joint site
            if(result)
            {
                this.unitPartsWaist.countQualified(unitTestSuite, 0);
                //set unit ability for small or large.
                int legLength = this.getLegLengthAverage(unitTestSuite);
                float speedRate = (float)legLength * 0.2F;
                if(speedRate < 1F) speedRate = 1F;
                if(speedRate > 100F) speedRate = 100F;
                unitTestSuite.assembleInfo.largeUnitWeight = (short)(100F / speedRate);

                // largeUnitWeight is assigned before this marking step, because the coxa and knee
                // marking hooks read it when fix type is 1.
                this.unitPartsWaist.setCascadeQualifiedMarked(unitTestSuite, 0);

                unitTestSuite.succeed = true;
                unitTestSuite.createResultArray(this.unitPartsWaist);
                // setUnitAbility writes fixed base values, so the adjustments below must follow it
                // or they would be overwritten.
                this.setUnitAbility(unitTestSuite.assembleInfo, unitTestSuite.assembleInfo.unitAbility);
                if(JBConfig.largeUnitAbilityFixType == 1)
                {
                    unitTestSuite.assembleInfo.unitAbility.lageUnitWeight = unitTestSuite.assembleInfo.largeUnitWeight;
                }
                else if(JBConfig.largeUnitAbilityFixType == 2)
                {
                    // Type 2 scales the base speed of 160 by speedRate; a leg length of 6 gives
                    // 160 × 1.2, or 192.
                    unitTestSuite.assembleInfo.unitAbility.moveForwardSpeedRate *= speedRate;
                    unitTestSuite.assembleInfo.unitAbility.moveStrafingSpeedRate *= speedRate;
                }
                // With leg length 6, jump power is (byte)15.8 = 15 and step height is 3; a leg
                // length of 0 gives 5 and 0.
                unitTestSuite.assembleInfo.unitAbility.jumpPower = (byte)(legLength * 1.8D + 5.0D);
                unitTestSuite.assembleInfo.unitAbility.stepHight = (byte)(legLength * 0.5D);
                return unitTestSuite;
            }
            else if(probablySuite == null || probablySuite.maxCascadeDepthFound < unitTestSuite.maxCascadeDepthFound)
            {
                probablySuite = unitTestSuite;
                unitTestSuite = new UnitTestSuite(assembleInfo);
            }
        }

        if(probablySuite != null)
        {
            // The failing path never built a result array, so it is created here, only for the
            // suite that is returned.
            probablySuite.createResultArray(this.unitPartsWaist);
            return probablySuite;
        }

        //no waist candidate was found.
        this.unitPartsWaist.setCascadeToMementoMap(unitTestSuite, 0, 0);
        unitTestSuite.createResultArray(this.unitPartsWaist);
        return unitTestSuite;
    }

    private int getLegLengthAverage(UnitTestSuite unitTestSuite)
    {
        int legLength = 0;
        // Results are looked up by part id and cascade id. This is called only after both legs
        // passed, so all four lookups belong to found legs.
        UnitTestResult leftCoxaRes = (UnitTestResult)unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_COXA, 1);
        UnitTestResult rightCoxaRes = (UnitTestResult)unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_COXA, 2);
        UnitTestResult leftAnkleRes = (UnitTestResult)unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_ANKLE, 1);
        UnitTestResult rightAnkleRes = (UnitTestResult)unitTestSuite.mementoMap.lookup(TWOLEGS_PARTS_ID_ANKLE, 2);
        // Each leg's length is the drop from the coxa's lowest found Y to the ankle's. The average
        // uses integer division, so legs of 5 and 6 give 5.
        int leftLeg = leftCoxaRes.minYFound - leftAnkleRes.minYFound;
        int rightLeg = rightCoxaRes.minYFound - rightAnkleRes.minYFound;
        return (leftLeg + rightLeg) / 2;
    }



    private final UnitPartsRequirement unitPartsWaist = new UnitPartsRequirement.CommonTreeTopUnitPartsRequirement(TWOLEGS_PARTS_ID_WAIST, 1, "jbunit.twoleg.waist.name", true)
    {
        @Override
        public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId)
        {
            te.unitMItemId = Item.func_150891_b(JBModContainer.HumanLowerMotionItem);
            te.unitMBindId = 40;
            te.setUnitRelatedMotionItemStackIfPartsSet();
        }
    };


    private final UnitPartsRequirement unitPartsCoxa = new UnitPartsRequirement(TWOLEGS_PARTS_ID_COXA, 1, "jbunit.twoleg.coxa.name", true)
    {
        @Override
        public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId)
        {
            int coxaJointSideInt;
            // The left leg (cascade 1) searches side 4 and the right leg side 5, both at the
            // waist's own height.
            coxaJointSideInt = (cascadeId == 1)? 4: 5;
            JointSelector selector = JointSelector.getSelector()
                .whereConnectedByTypes(AbstractUnitBase.commonJointTypesENScSlAt)
                .whereYEqualsTo(searchBase.yCoord)
                .isType(8)
                .isConnectSide(coxaJointSideInt);
            return selector.startSearchFrom(searchBase);
        }

        @Override
        public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId)
        {
            te.unitMItemId = Item.func_150891_b(JBModContainer.HumanLowerMotionItem);
            te.unitMBindId = 50;
            te.setUnitRelatedMotionItemStackIfPartsSet();
            if(JBConfig.largeUnitAbilityFixType == 1)
            {
                if((cascadeId & 2) != 0)
                {
                    // Under fix type 1, right-side joints get {0, 1, 1, weight} and left-side
                    // joints {1, weight}; otherwise only the right side gets {0, 1}.
                    te.exParamOverWrite = new int[]{0, 1, 1, unitTestSuite.assembleInfo.largeUnitWeight};
                }
                else
                {
                    te.exParamOverWrite = new int[]{1, unitTestSuite.assembleInfo.largeUnitWeight};
                }
            }
            else
            {
                if((cascadeId & 2) != 0)
                    te.exParamOverWrite = new int[]{0, 1};
            }
        }};

    private final UnitPartsRequirement unitPartsKnee = new UnitPartsRequirement(TWOLEGS_PARTS_ID_KNEE, 1, "jbunit.twoleg.knee.name", true)
    {
        @Override
        public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId)
        {
            // A knee is a type-8 joint below its coxa that is connected on side 1.
            JointSelector selector = JointSelector.getSelector()
                .whereConnectedByTypes(AbstractUnitBase.commonJointTypesENScSlAt)
                .whereYLowerThan(searchBase.yCoord)
                .isType(8)
                .isConnectSide(1);

            return selector.startSearchFrom(searchBase);
        }

        @Override
        public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId)
        {
            te.unitMItemId = Item.func_150891_b(JBModContainer.HumanLowerMotionItem);
            te.unitMBindId = 60;
            te.setUnitRelatedMotionItemStackIfPartsSet();
            if(JBConfig.largeUnitAbilityFixType == 1)
            {
                if((cascadeId & 2) != 0)
                {
                    // Same per-side parameters as the coxa, including the weight under fix type 1.
                    te.exParamOverWrite = new int[]{0, 1, 1, unitTestSuite.assembleInfo.largeUnitWeight};
                }
                else
                {
                    te.exParamOverWrite = new int[]{1, unitTestSuite.assembleInfo.largeUnitWeight};
                }
            }
            else
            {
                if((cascadeId & 2) != 0)
                    te.exParamOverWrite = new int[]{0, 1};
            }
        }};
    private final UnitPartsRequirement unitPartsAnkle = new UnitPartsRequirement(TWOLEGS_PARTS_ID_ANKLE, 1, "jbunit.twoleg.ankle.name", true)
    {
        @Override
        public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId)
        {
            // An ankle must lie below its knee and on the assembly's lowest Y level, so both legs
            // reach the bottom layer.
            JointSelector selector = JointSelector.getSelector()
                .whereConnectedByTypes(AbstractUnitBase.commonJointTypesENScSlAt)
                .whereYLowerThan(searchBase.yCoord)
                .whereYEqualsTo(testSuite.assembleInfo.minY)
                .isType(8)
                .isConnectSide(1);

            return selector.startSearchFrom(searchBase);
        }

        @Override
        public void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId)
        {
            te.unitMItemId = Item.func_150891_b(JBModContainer.HumanLowerMotionItem);
            te.unitMBindId = 70;
            te.setUnitRelatedMotionItemStackIfPartsSet();
            // Ankles never carry the weight; only the right side gets {0, 1}, whatever the fix
            // type.
            if((cascadeId & 2) != 0)
                te.exParamOverWrite = new int[]{0, 1};
        }};
}
