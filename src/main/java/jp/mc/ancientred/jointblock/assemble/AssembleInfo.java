/*
 * Builds the set of connected joint blocks that make up one unit, walking outward from a start
 * position in the world. assembleAllParts seeds the shared AssembleStack and pops entries until it
 * is empty. Each pop calls assembleParts, which checks limits and connectivity, records a
 * JointParts in core-relative coordinates rotated by the core facing, links it under its parent,
 * and pushes neighbouring joint tile entities. Every accepted part goes through add, which keeps
 * the bounds, per-type counters, the add-order linked list and the set itself in step.
 * createRefLists and setBaseEnergyFromPartsCount then read those counters and links.
 */
package jp.mc.ancientred.jointblock.assemble;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.unit.UnitAbility;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class AssembleInfo extends HashSet<JointParts> {
    /**
     * Counts every part accepted by add. createRefLists sizes its array from it, and assembleParts
     * stops taking parts once it reaches JBConfig.maxAssembleCount.
     */
    public int partsCount = 0;
    /**
     * Counts parts for which JBCommonUtil.jointNeedsMotionId is true. assembleParts refuses
     * further such parts at 255 or at the configured maximum.
     */
    public int motionTelePartsCount = 0;

    public int coreBlockCount = 0;
    public int seatBlockCount = 0;
    public int normalBlockCount = 0;
    public int rotatorBlockCount = 0;
    public int extenderBlockCount = 0;
    public int scalerBlockCount = 0;
    public int sliderBlockCount = 0;
    public int attracterBlockCount = 0;

    /**
     * Bounds of the rotated, core-relative coordinates. Since they start at 0, they always include
     * the origin.
     */
    public int maxX = 0, maxY = 0, maxZ = 0, minX = 0, minY = 0, minZ = 0;
    public int totalWeight = 0;
    public short largeUnitWeight = 0;

    public World world;
    /**
     * Set by add for the part with joint type 0. assembleParts treats a non-null value as the
     * reason to reject a second core.
     */
    public JointParts core;

    /**
     * World position and facing of the core. assembleParts measures its range limits from this
     * position and rotates every offset and side by this facing.
     */
    public int corePosX, corePosY, corePosZ, coreFacing;

    public int coreUnitId;

    public UnitAbility unitAbility;

    public int deployableUnitPartsCount;

    /**
     * [16～31]：マスター設定されたスロット番号のビットマップ
     */
    public int masterSlotEnableStateFlag;

    /**
     * 操縦シート番号(1～4)の重複チェック用フラグ
     */
    public boolean[] seatNumUsed = new boolean[6];

    /**
     * trueの場合、コアブロックを組み立て対象から外す
     */
    public boolean ignoreCore = false;

    /**
     * Work stack driven by assembleAllParts, which runs until the stack is empty. Any entry left
     * from an earlier walk would be processed as part of this one.
     */
    public AssembleStack stack;

    /** 追加順の連結リスト（linkPrevで逆順に辿る） */
    public JointParts linkFirst = null, linkLast = null;

    /**
     * Parts whose motion handler implements IJBMotionPreSpawnProces, collected in the order
     * assembleParts visits them.
     */
    public ArrayList<JointParts> preSpawnProcessJointList;

    /**
     * Only stores its arguments and creates empty containers. Bounds, counters, core and the
     * linked list are filled later through add.
     */
    public AssembleInfo(AssembleStack stack, World world, int coreFacing, int coreUnitId, int posX, int posY, int posZ,
            int deployableUnitPartsCount) {
        this.stack = stack;

        this.coreFacing = coreFacing;
        this.coreUnitId = coreUnitId;
        this.world = world;
        this.corePosX = posX;
        this.corePosY = posY;
        this.corePosZ = posZ;
        unitAbility = new UnitAbility();
        this.deployableUnitPartsCount = deployableUnitPartsCount;
        preSpawnProcessJointList = new ArrayList<>();
    }

/**
 * Counts and links elem before inserting it into the set, so the counters, bounds and list grow
 * even when super.add finds the element already present; assembleParts checks contains first for
 * that reason. jointType picks the counter: 0 core, 2 seat, 4 normal, 8 rotator, 10 extender, 12
 * scaler, 14 slider, 15 attracter. Other values only raise partsCount.
 */
public boolean add(JointParts elem, int jointType, int motionItemId, int motionItemMeta, int motionBindNum) {
    if(jointType==0)core=elem;

    if(elem.xCoord>maxX) maxX = elem.xCoord;
    if(elem.yCoord>maxY) maxY = elem.yCoord;
    if(elem.zCoord>maxZ) maxZ = elem.zCoord;
    if(elem.xCoord<minX) minX = elem.xCoord;
    if(elem.yCoord<minY) minY = elem.yCoord;
    if(elem.zCoord<minZ) minZ = elem.zCoord;
    //個数更新
    if(jointType==0) coreBlockCount++;
    if(jointType==2) seatBlockCount++;
    if(jointType==4) normalBlockCount++;
    if(jointType==8) rotatorBlockCount++;
    if(jointType==10) extenderBlockCount++;
    if(jointType==12) scalerBlockCount++;
    if(jointType==14) sliderBlockCount++;
    if(jointType==15) attracterBlockCount++;
    if (JBCommonUtil.jointNeedsMotionId(jointType, motionItemId, motionItemMeta, motionBindNum)) motionTelePartsCount++;
    partsCount++;

    // Each new element points back to the previous last one, so the chain runs from linkLast back
    // to linkFirst. The first element's linkPrev is not set here.
    if(linkFirst==null) {
        linkFirst=elem;
        linkLast=elem;
    }else {
        elem.linkPrev=linkLast;
        linkLast=elem;
    }
    return super.add(elem);
}

/**
 * Derives max health and energy from the part counts; seats add nothing. Example: 1 core, 10
 * normal and 3 rotators give health 20+30+6 = 56, and energy 10+30 plus 3×1.5 = 4.5 rounded up to
 * 5, so 45. Both sums are cast to short, so totals above 32767 wrap.
 */
public void setBaseEnergyFromPartsCount(){
    int health = 0;
    health += coreBlockCount * 20;
    health += normalBlockCount * 3;
    health += rotatorBlockCount * 2;
    health += extenderBlockCount * 2;
    health += scalerBlockCount * 2;
    health += sliderBlockCount * 2;
    health += attracterBlockCount * 2;

    unitAbility.maxJBHealth = (short) (health);

    int energy = 0;
    energy += coreBlockCount * 10;
    energy += normalBlockCount * 3;
    // The 1.5 factor is rounded up per type, not on the total, so 1 rotator and 1 slider give 2+2
    // = 4 rather than 3.
    energy += MathHelper.func_76143_f(rotatorBlockCount * 1.5);
    energy += MathHelper.func_76143_f(extenderBlockCount * 1.5);
    energy += MathHelper.func_76143_f(scalerBlockCount * 1.5);
    energy += MathHelper.func_76143_f(sliderBlockCount * 1.5);
    energy += MathHelper.func_76143_f(attracterBlockCount * 1.5);

    unitAbility.maxJBEnergy = (short) (energy);
}


    /**
     * Uses 0 as the side the start position is seen from.
     */
    public static void assembleAllParts(World world, int corePosX, int corePosY,
            int corePosZ, int coreFacing, JointParts topLevelParts,
            AssembleInfo assembleInfo) {
        assembleAllParts(world, corePosX, corePosY, corePosZ, coreFacing, topLevelParts, assembleInfo, 0);
    }

    /**
     * スタックを使って、起点から繋がっている全てのジョイントを組み立てる
     */
    public static void assembleAllParts(World world, int corePosX, int corePosY, int corePosZ, int coreFacing,
            JointParts topLevelParts, AssembleInfo assembleInfo,
            int faceRelSideFromParent) {
        // The start entry gets depth 0 and topLevelParts as its parent. Because the stack is LIFO,
        // the walk is depth-first, and the getters read the entry that pop has just removed.
        assembleInfo.stack.push(corePosX, corePosY, corePosZ, faceRelSideFromParent, topLevelParts, 0);
        while (assembleInfo.stack.pop()) {
            assembleParts(world, assembleInfo.stack.getPosX(), assembleInfo.stack.getPosY(),
                    assembleInfo.stack.getPosZ(), assembleInfo.stack.getPSide(),
                    topLevelParts, assembleInfo.stack.getParent(), assembleInfo, assembleInfo.stack.getDepth());
        }
    }

    /**
     * 追加順に並べたJointPartsの参照配列を作る
     */
    public JointParts[] createRefLists(){
        // Fills from the back while following linkPrev from linkLast, so index 0 ends up holding
        // the first part added. The index>0 guard stops writes before the start of the array.
        JointParts[] refLists = new JointParts[partsCount];
        int index=partsCount;
        for (JointParts ref = linkLast; ref != null && index>0; ref = ref.linkPrev) {
            index--;
            refLists[index]=ref;
        }
        return refLists;
    }

    /**
     * 指定座標のジョイントをJointPartsとして登録し、繋がっている子をスタックに積む
     *
     * @param faceRelSideFromParent
     *            親から見て自分のいる方向
     * @param parentParts
     *            親のJointParts
     */
    public static void assembleParts(World world, int posX, int posY, int posZ, int faceRelSideFromParent,
            JointParts topLevelParts, JointParts parentParts, AssembleInfo assembleInfo, int depth) {
        // 親から見て意味のない子要素が来たら
        if (faceRelSideFromParent < 0 || faceRelSideFromParent > 5) return;

        // 作成範囲制限
        if (Math.abs(posX - assembleInfo.corePosX) > JBConfig.maxAssembleXRange
                || Math.abs(posY - assembleInfo.corePosY) > JBConfig.maxAssembleYRange
                || Math.abs(posZ - assembleInfo.corePosZ) > JBConfig.maxAssembleZRange)
            return; // Limiter
        // Range is measured per axis in world coordinates from the core, before rotation. Once
        // partsCount hits the maximum, entries still on the stack are popped and rejected here.
        if (assembleInfo.partsCount >= JBConfig.maxAssembleCount)
            return; // Std Limiter

        TileEntityJoint teJoint = BlockJointBase.getTileEntityJointerBase(world, posX, posY, posZ);
        if (teJoint == null)
            return;

        // A joint with a positive disassemblePenaltyTick is left out of this assembly, and so none
        // of its neighbours are reached through it.
        if (teJoint.disassemblePenaltyTick > 0)
            return;
        int jointType = teJoint.getJointType();
        short smotionItemId = (short) teJoint.getMotionBinderItemId();
        byte bmotionMeta = (byte) teJoint.getMotionItemDamage();
        short sbindNum = (short) teJoint.getBindNum();
        boolean jointNeedsTeleId = JBCommonUtil
                .jointNeedsMotionId(jointType, smotionItemId, bmotionMeta, sbindNum);
        // At most 255 motion-bearing parts are taken, even if JBConfig.maxAssembleMotionCount is
        // larger.
        if (jointNeedsTeleId) {
            if (assembleInfo.motionTelePartsCount >= 255
                    || assembleInfo.motionTelePartsCount >= JBConfig.maxAssembleMotionCount)
                return; // Motion Joints Limiter
        }

        int[] ret;

        // A non-core joint's connect side, turned by the core facing, must point back at the
        // parent, opposite the side it was pushed on. For example, a joint pushed on side 1 needs
        // a rotated connect side of 0. The core skips this check but is accepted only once, and
        // never when ignoreCore is set.
        if (jointType != 0) {
            int thisFacingSide = JBRotationUtil.rotateSideOrFacingBasedOnBaseFacing(assembleInfo.coreFacing,
                    teJoint.getConnectSide());
            // 接続面が親の方を向いていなければ繋がらない
            if (ForgeDirection.OPPOSITES[thisFacingSide] != faceRelSideFromParent)
                return;
        } else {
            // コアは一つだけ
            if (assembleInfo.core != null || assembleInfo.ignoreCore)
                return;
        }

        // Only the low three bits of meta are used below to work out the facing.
        int meta = world.func_72805_g(posX, posY, posZ);

        // The offset from the core is rotated so the core facing becomes the Z front. The set,
        // bounds and render offsets all use these rotated values.
        ret = JBRotationUtil.rotateFacingToZFront(assembleInfo.coreFacing, new int[3], posX - assembleInfo.corePosX,
                posY - assembleInfo.corePosY, posZ - assembleInfo.corePosZ);
        JointParts thisPart = new JointParts(ret[0], ret[1], ret[2]);

        // 同座標のJointPartsが既にあればスキップ
        if (assembleInfo.contains(thisPart))
            return;
        // Any unit mark on the tile entity is cleared once the joint joins this assembly.
        if (teJoint.unitMarker != 0)
            teJoint.clearUnitMark();
        assembleInfo.add(thisPart, teJoint.getJointType(), smotionItemId, bmotionMeta, sbindNum);
        // The core always goes into the parent's child slot 0. Other joints go into the slot of
        // the side they were reached from.
        if (jointType == 0) {
            parentParts.child[0] = thisPart;
        } else {
            parentParts.child[faceRelSideFromParent] = thisPart; // 親から見て子がどっちにあるか
        }
        parentParts.hasChild = true;
        // Only a weak reference back to the parent is kept, so the child does not hold the parent
        // strongly.
        thisPart.parentWeakRef = new WeakReference<JointParts>(parentParts);

        thisPart.jointType = (byte) jointType;
        thisPart.depth = depth;

        if (teJoint.isValidRenderModel) {
            thisPart.modelItemId = (short) teJoint.getModelItemID();
            thisPart.modelMeta = (byte) teJoint.getModelItemDamage();
        } else {
            thisPart.modelItemId = 0;
            thisPart.modelMeta = 0;
        }

        thisPart.motionItemId = smotionItemId;
        thisPart.motionMeta = bmotionMeta;
        thisPart.bindNum = sbindNum;
        thisPart.guiPage = (byte) teJoint.guiPage;
        thisPart.connectSide = (byte) ForgeDirection.OPPOSITES[faceRelSideFromParent]; // 自分から見て親がどっちにあるか
        thisPart.renderSide = (byte) JBRotationUtil.rotateSideOrFacingBasedOnBaseFacing(assembleInfo.coreFacing,
                teJoint.renderSide);
        // Only the upper 16 bits of the tile entity's extra state flags are copied; the lower 16
        // are cleared.
        thisPart.extraJointStateFlags = teJoint.extraJointStateFlags & ~0xFFFF;
        thisPart.carvingData = teJoint.carvingData;

        // Side-rotating joint types without carving data face by connect side, or by render side
        // when a model item is set. All other joints use only the meta bits and the core facing.
        if (JBCommonUtil.doSideRotateOnRender(thisPart.jointType) && thisPart.carvingData==null) {
            if (thisPart.modelItemId == 0) {
                // no model item: rotate based on the connect side
                thisPart.facing = (byte) JBRotationUtil.rotateSideOrFacingBasedOnBaseFacing(assembleInfo.coreFacing,
                        meta & 7, thisPart.connectSide);
            } else {
                thisPart.facing = (byte) JBRotationUtil.rotateSideOrFacingBasedOnBaseFacing(assembleInfo.coreFacing,
                        meta & 7, thisPart.renderSide);
            }
        } else {
            thisPart.facing = (byte) JBRotationUtil.rotateSideOrFacingBasedOnBaseFacing(assembleInfo.coreFacing,
                    meta & 7);
        }

        if (teJoint.memoStr != null && !JBCommonUtil.isStringEmpty(teJoint.memoStr)) {
            try {
                thisPart.memoStrHolder = new MemoStringHolder(teJoint.memoStr);
            } catch (Exception e) {
                thisPart.memoStrHolder = null; // 解析できないメモは無視
            }
        }

        for (int i = 0; i < 6; i++)
            thisPart.params[i] = (short) teJoint.params[i];
        // initValues is reallocated only when its outer length differs. Missing rows get length 4
        // and existing rows keep their length. The inner copy runs over the part's row length, so
        // each tile entity row must be at least that long.
        if (thisPart.initValues.length != teJoint.initValues.length)
            thisPart.initValues = new short[teJoint.initValues.length][];
        for (int i = 0; i < thisPart.initValues.length; i++) {
            if (thisPart.initValues[i] == null)
                thisPart.initValues[i] = new short[4];
            for (int j = 0; j < thisPart.initValues[i].length; j++)
                thisPart.initValues[i][j] = (short) teJoint.initValues[i][j];
        }

        // If two seats are both set to 2, the one visited first keeps 2 and the other becomes 0; a
        // seat set to 5 also becomes 0. Visit order follows the stack.
        if (thisPart.jointType == 2) {
            // シート番号(1～4)が範囲外か重複していれば0にする
            if (1 <= thisPart.initValues[0][0] && thisPart.initValues[0][0] <= 4 && !assembleInfo.seatNumUsed[thisPart.initValues[0][0]]) {
                assembleInfo.seatNumUsed[thisPart.initValues[0][0]] = true;
            } else {
                thisPart.initValues[0][0] = 0;
            }
        }else if(thisPart.jointType == 15) {
            if(thisPart.initValues[0][0]==1){// initValues[0][0]==1: マスター, initValues[0][1]: スロット番号
                int slotNum=thisPart.initValues[0][1];
                // Master slot n sets bit 16+n, so slot 3 sets bit 19 (0x80000).
                assembleInfo.masterSlotEnableStateFlag|=(1<<16)<<slotNum;
            }
        }

        // 親からの相対位置
        thisPart.renderOffsetX = thisPart.xCoord - parentParts.xCoord;
        thisPart.renderOffsetY = thisPart.yCoord - parentParts.yCoord;
        thisPart.renderOffsetZ = thisPart.zCoord - parentParts.zCoord;

        JointParts.ensureMotionHanlder(thisPart);
        if (thisPart.motionHanlder instanceof IJBMotionBinderItem.IJBMotionPreSpawnProces) {
            assembleInfo.preSpawnProcessJointList.add(thisPart);
        }
        thisPart.isUnitPartsItemSet=teJoint.getIsUnitPartsItemSet();

        if(jointType == 15) return;// アトラクターからは子を辿らない

        int childPartsCount = 0;
        // Sides are pushed from 5 down to 0, so with the LIFO stack the neighbour on side 0 is
        // popped first. The face-based side is what gets pushed, and the child compares it with
        // its own rotated connect side.
        for (int side = 5; side >= 0; side--) {
            // Converts the face-based side into the world side used for the neighbour offset. An
            // extender looks only through the one side its tile entity reports.
            int rotatedSide = JBRotationUtil.convertSideFacingFromFaceBasedToZpositive(assembleInfo.coreFacing, side);

            // エクステンダーは規定の面にしか接続しない
            if (jointType != 10 || rotatedSide == teJoint.getConnectableExtenderSide()) {
                int childX = posX + JBRotationUtil.side_matrix[rotatedSide][0];
                int childY = posY + JBRotationUtil.side_matrix[rotatedSide][1];
                int childZ = posZ + JBRotationUtil.side_matrix[rotatedSide][2];

                // Only neighbours whose block is a BlockJointBase and whose tile entity is a
                // TileEntityJoint are pushed. Everything else about them is checked when they are
                // popped.
                Block block = world.func_147439_a(childX, childY, childZ);
                if (!(block instanceof BlockJointBase))
                    continue;
                BlockJointBase jointBaseBlock = (BlockJointBase) block;
                TileEntity teChild = world.func_147438_o(childX, childY, childZ);

                if (teChild instanceof TileEntityJoint) {
                    assembleInfo.stack.push(childX, childY, childZ, side, thisPart, depth + 1);
                }
            }
        }
    }

}
