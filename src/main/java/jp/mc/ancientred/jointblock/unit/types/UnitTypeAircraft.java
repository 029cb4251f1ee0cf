/*
 * Decides whether an assembled joint structure qualifies as an aircraft and, if it does, changes
 * the unit's abilities for flight. The only requirement is a set of wing joints, found by a custom
 * search from the core joint. The result array is built whether or not the test passes. The number
 * of wings needed grows with the structure's part count, up to a configured cap.
 */
package jp.mc.ancientred.jointblock.unit.types;

import java.util.ArrayList;

import jp.mc.ancientred.jointblock.assemble.AssembleInfo;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.unit.AbstractUnitBase;
import jp.mc.ancientred.jointblock.unit.JointSelector;
import jp.mc.ancientred.jointblock.unit.UnitAbility;
import jp.mc.ancientred.jointblock.unit.UnitPartsRequirement;
import jp.mc.ancientred.jointblock.unit.UnitTestSuite;

import net.minecraftforge.common.util.ForgeDirection;

public class UnitTypeAircraft extends AbstractUnitBase {

    @Override
    public String getUnitTypeName() {
        return "jbunit.aircraft.name";
    }


    /** 構成パーツ名を返す
     */
    @Override
    public String getRequirementPartsName(int partsId){
        return unitPartsWings.getCascadePartsName(partsId);
    }
    

    @Override
    public void setUnitAbility(AssembleInfo assembleInfo, UnitAbility unitAbility) {
        // Health and energy are scaled from the values the ability already holds, so a health of
        // 100 becomes 40.
        unitAbility.maxJBHealth *= 0.4;
        unitAbility.maxJBEnergy *= 0.8;
        unitAbility.setMovable();
        unitAbility.setExFlyable();
        unitAbility.moveForwardSpeedRate = 300;
        unitAbility.moveStrafingSpeedRate = 100;
        unitAbility.backWardSlowdownRate = 100;
        unitAbility.stepHight = 1;
    }


    /**
     * 飛行機形成の判定
     * @param assembleInfo
     * @return 判定結果
     */
    @Override
    public UnitTestSuite onUnitRequirementTested(AssembleInfo assembleInfo, JointParts jointCore){
        UnitTestSuite unitTestSuite = new UnitTestSuite(assembleInfo);
        // The wing requirement is registered in the memento map under cascade 0, the same cascade
        // id later passed to findThePart and setCascadeQualifiedMarked.
        this.unitPartsWings.setCascadeToMementoMap(unitTestSuite, 0, 0);
        boolean result = true;
        //羽の判定
        result &= unitPartsWings.findThePart(unitTestSuite, jointCore, 0);

        if(result) {
            // Wings are marked and abilities applied only on success; on failure the assembly's
            // unitAbility is left untouched.
            this.unitPartsWings.setCascadeQualifiedMarked(unitTestSuite, 0);
            unitTestSuite.succeed = true;
            setUnitAbility(unitTestSuite.assembleInfo, unitTestSuite.assembleInfo.unitAbility);
        }
        // Runs on both the success and the failure path, so the suite always carries a result
        // array for the wings.
        unitTestSuite.createResultArray(unitPartsWings);
        return unitTestSuite;
    }


    public static final int AIRCRAFT_PARTS_ID_WINGS = 20;


    //構成要素：羽

    private static final int REDUCED_REQUIREMENT = 1;
    
    private final UnitPartsRequirement unitPartsWings = 
        new UnitPartsRequirement(AIRCRAFT_PARTS_ID_WINGS, REDUCED_REQUIREMENT, "jbunit.aircraft.wing.name", false, true) {

        //水平方向の接続面のみ
        private final int[] canConnectSides = {
                ForgeDirection.NORTH.ordinal(),
                ForgeDirection.SOUTH.ordinal(),
                ForgeDirection.WEST.ordinal(),
                ForgeDirection.EAST.ordinal()};
        
        @Override
        public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId) {
            // A candidate wing is a type 4 joint, reached through any joint type, that is not in
            // the search base's X column, is attached on a horizontal side, and has nothing in
            // child slots 0 and 1.
            JointSelector selector = JointSelector.getSelector()
            .whereConnectedByTypes(commonJointTypesANY_TYPE)
            .whereXNotEqualsTo(searchBase.xCoord)
            .isType(4)
            .isConnectSides(canConnectSides)
            .setThroughAfterDetect()
            .where(new JointSelector.BlockDetector() {
                @Override
                public boolean detect(JointParts target) {
                    return target.child[1] == null && target.child[0] == null;
                }
            });
            return selector.startSearchFrom(searchBase);
        }

        @Override
        protected int getRequiredCount(UnitTestSuite testSuite, int cascadeId){
            // Structures of ten parts or fewer always need exactly two wings.
            if(testSuite.assembleInfo.partsCount <= 10) {
                return 2;
            }
            // Above ten parts, a fifth of the part count is needed, truncated and capped by
            // maxRatioedUnitRequirement: 37 parts give 7.4, so 7 wings; 14 parts still give 2.
            int reqiredCount = (int)(testSuite.assembleInfo.partsCount * 0.2);
            if(reqiredCount > JBConfig.maxRatioedUnitRequirement) {
                reqiredCount = JBConfig.maxRatioedUnitRequirement;
            }
            return reqiredCount;
        }
    };
}
