/*
 * Holds the configuration of a jointed-unit core block and turns the connected blocks into a
 * moving EntityJointed. The stored settings are unit id, name, assemble and view flags, tag ids,
 * slave slot count, colour palettes and a 45-slot inventory. On the server, assemble() gathers the
 * parts through AssembleInfo and checks them with validateUnit(). It then either breaks the blocks
 * and spawns the entity carrying these settings, or, in test mode, stores a packed result array
 * that buildTestResultString() expands into display rows. The inventory and palette arrays are
 * handed over by reference between this tile and the entity in both directions. NBT read/write
 * keeps the settings, and a blueprint variant leaves out test results, the IFF id and the
 * inventory.
 */
package jp.mc.ancientred.jointblock.tileentity;

import java.text.MessageFormat;
import java.util.ArrayList;

import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.assemble.AssembleFlagsUtil;
import jp.mc.ancientred.jointblock.assemble.AssembleInfo;
import jp.mc.ancientred.jointblock.assemble.AssembleStack;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.block.BlockJointCore;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.JointInventory;
import jp.mc.ancientred.jointblock.item.ItemJBController;
import jp.mc.ancientred.jointblock.unit.AbstractUnitBase;
import jp.mc.ancientred.jointblock.unit.UnitTestResult;
import jp.mc.ancientred.jointblock.unit.UnitTestSuite;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public class TileEntityJointCore extends TileEntityJoint implements JointInventory.IJointInventoryHolder {

    /**
     * NBT key for unitName; it is written only when the name is non-empty, and read only when
     * present.
     */
    public static final String NBT_TAG_UNIT_NAME = "unitName";

    /**
     * Id looked up through AbstractUnitBase to pick the requirement test; 0 is what a failed or
     * unknown unit yields on spawn.
     */
    public int unitId = 0;
    /**
     * Current page of the test result display; clearUnitTestResult() resets it to 0.
     */
    public int unitCheckResultPageIndex = 0;
    /**
     * Packed test result filled by validateUnit() in test mode. The initial one-element array is
     * shorter than the 5-entry header, so buildTestResultString() builds no rows from it.
     */
    public int[] unitCheckResult = new int[] {-1};
    /**
     * Display rows built from unitCheckResult: one summary row, then one row per requirement
     * triple. It is created lazily.
     */
    public ArrayList<UnitTestResult> unitTestResultList;
    /**
     * Front opening amount in 0..1, stepped by 0.1 per client tick; openFrontPrev keeps the
     * previous tick's value.
     */
    public float openFront;
    public float openFrontPrev;
    public String unitName = "";
    /**
     * Flags copied to the spawned entity; AssembleFlagsUtil reads slave mode and board-immediately
     * from them.
     */
    public byte assembleFlags;
    public long iffTagId = 0;
    public long msbTagId = 0;
    /**
     * View bit field for boarding players; its bit layout is described at the accessors below.
     */
    public byte boardViewFlags;
    /** スレイブスロット数 */
    public int slaveSlotNum = 1;
    /** パレットデータ */
    public int[][] paletteDataList = new int[PALETTE_LISTS_SIZE][];

    /** GUIの保存アイテムインベントリ */
    public JointInventory innerChest;

    /** デフォルトパレットテーブル配列 */
    public static final int[][]
    DEFAULT_PALLETE_DATA = new int[][]{
            {0, -2588877, -5092136, -10053160, -1710797, -8401895, -884827, -1},
            {0, -11776948, -6710887, -11763815, -8437838, -13415246, -10073037, -10059981},
            {0, -6737101, -15132391, -133562, -7531500, -13827789, -2236963, -7871007},
            {0, -10049988, -8825542, -4417438, -7368817, -2407398, -1909853, -12902390},
            {0, -9925710, -14003325, -328420, -7796471, -6446684, -7677475, -6900010},
            {0, -1, -1, -1, -1, -1, -1, -1},
    };

    /** バイトオーダーを修正したデフォルトパレットデータ配列 */
    public static int[][] BOFIXED_DEFAULT_PALETTE_DATA = new int[6][];

    static {
        // Precomputes each default palette row with JBCarvingDataUtil.boFixlPalette. The
        // destination slot is still null here, so the helper's return value is what gets stored.
        for(int face = 0; face < DEFAULT_PALLETE_DATA.length; face++) {
            BOFIXED_DEFAULT_PALETTE_DATA[face] = JBCarvingDataUtil.boFixlPalette(DEFAULT_PALLETE_DATA[face], BOFIXED_DEFAULT_PALETTE_DATA[face]);
        }

    }

    /**
     * Compile-time constants, so the field initialisers above can use them even though they are
     * declared later.
     */
    public static final int PALETTE_LISTS_SIZE = 6;
    public static final int PALETTE_DATA_LEN= 8;
    public static final int[] EMPTY_IARY = new int[0];

    /**
     * The inventory title key and 45 slots are fixed here. boFixedPaletteDataList starts with six
     * null rows, so the first palette packet counts as a change.
     */
    public TileEntityJointCore() {
        super(0, new int[]{0,0,0,0});
        boFixedPaletteDataList = new int[PALETTE_LISTS_SIZE][];
        innerChest = new JointInventory(this, "jointGui.unitinventory", 45 );
    }

    @Override
    public boolean isInventoryCurrentlyUsable(EntityPlayer player)
    {
        // The inventory counts as usable only while a core tile entity can still be found at this
        // tile's world and coordinates.
        return BlockJointCore.getTileEntityJointerCore(this.field_145850_b, field_145851_c, field_145848_d, field_145849_e) != null;
    }

    @Override
    public void func_145845_h() {
        super.func_145845_h();
        // Runs only on the client world, where the opening animation is drawn.
        if( field_145850_b.field_72995_K ) {
            // The value is saved before stepping so rendering can interpolate between the previous
            // and current tick.
            this.openFrontPrev = this.openFront;
            // Looks for the closest player within 5 blocks of the block centre; any such player
            // makes the front open.
            EntityPlayer entityplayer = this.field_145850_b.func_72977_a((double)((float)this.field_145851_c + 0.5F), (double)((float)this.field_145848_d + 0.5F), (double)((float)this.field_145849_e + 0.5F), 5.0D);

            if(entityplayer != null) {
                this.openFront += 0.1F;
            } else {
                this.openFront -= 0.1F;
            }
            // The clamp keeps 0..1. At 0.1 per tick a full open or close takes 10 ticks.
            if(this.openFront < 00F) {
                this.openFront = 0F;
            }
            if(this.openFront > 1F) {
                this.openFront = 1F;
            }
        }
    }

    /**
     * Runs only on the server; the client side returns 0. The return value is the number of
     * deployable unit parts consumed, deployableUnitParts minus what AssembleInfo has left,
     * floored at 0. For example, 10 offered and 7 remaining returns 3. When isUnitTest is true, no
     * blocks are broken and no entity is spawned, but the validation result is still stored and
     * sent.
     */
    public int assemble(EntityPlayer entityPlayer, boolean isUnitTest,int deployableUnitParts) {
        final int coreX = this.field_145851_c;
        final int coreY = this.field_145848_d;
        final int coreZ = this.field_145849_e;
        final World worldObj = this.field_145850_b;
        int usedUnitParts = 0;

        if( !worldObj.field_72995_K ) {
            BlockJointCore blockCore = (BlockJointCore) worldObj.func_147439_a(coreX, coreY, coreZ);
            // The low three bits of the block metadata give the core facing, which is used for
            // part placement, destroying blocks and the spawn yaw.
            int coreFacing      = worldObj.func_72805_g(coreX, coreY, coreZ) & 0x07;

            {
                final JointParts topLevelParts = new JointParts(0, 0, 0);
            // スタックから AssembleStack取り出し
                AssembleStack stack = AssembleStack.tHreadAsembleStack.get().reset();
                AssembleInfo assembleInfo = new AssembleInfo(stack, worldObj, coreFacing, unitId, coreX, coreY, coreZ, deployableUnitParts);
                // Fills topLevelParts with the part tree and assembleInfo with counts, bounds,
                // seats and abilities.
                AssembleInfo.assembleAllParts(worldObj, coreX, coreY, coreZ, coreFacing, topLevelParts, assembleInfo);
                if( assembleInfo.partsCount == 0 ) {
                    return usedUnitParts;
                }// ブロックなし状態の無駄処理回避

                // Seats 1 to 4 map to bits 0 to 3. For example, seats 1 and 3 in use give 0b101 =
                // 5. Seat 1 also marks an operator seat for immediate boarding.
                int seatsFlg = 0;
                boolean hasOPSeat = false;
                for(int i = 1; i <= 4; i++ ) {//[0]アンユースでok
                    if( assembleInfo.seatNumUsed[i] ) {
                        if( i == 1 ) hasOPSeat = true;
                        seatsFlg |= 1 << (i - 1);
                    }
                }
                assembleInfo.setBaseEnergyFromPartsCount();

                // ユニット要件を検査し、有効なユニットIDを返す（不満足の時は0）
                int[] ret = new int[3];
                // Uses the unitId field, which this local shadows afterwards. A failed requirement
                // test gives 0, so the entity spawns with unit id 0.
                int unitId = this.validateUnit(coreFacing, assembleInfo, isUnitTest, ret);

                if( assembleInfo.deployableUnitPartsCount != deployableUnitParts ) {
                    usedUnitParts = deployableUnitParts - assembleInfo.deployableUnitPartsCount;
                    if( usedUnitParts < 0 ) usedUnitParts = 0;
                }

                // Blocks are removed only after every part has been collected and validated, so a
                // test run leaves the world unchanged.
                if( !isUnitTest ) {
                    for( JointParts parts : assembleInfo ) {
                        parts.destroyBlockAtCoords(worldObj, coreFacing, coreX, coreY, coreZ);
                    }


                    final EntityJointed mob = new EntityJointed(worldObj);
                    mob.unitName = unitName;
                    // minY is the lowest part offset relative to the core. Negating it gives the
                    // core's height above the entity's base.
                    mob.coreHeight = -assembleInfo.minY;
                    mob.minYSavedForDisassemble = assembleInfo.minY;
                    mob.coreFacing = coreFacing;
                    mob.jointParts = topLevelParts;
                    mob.partsCount = assembleInfo.partsCount;
                    mob.unitId = (byte)unitId;
                    mob.assembleFlags = this.assembleFlags;
                    mob.boardViewFlags = this.boardViewFlags;
                    mob.iffTagId = this.iffTagId;
                    mob.msbTagId = this.msbTagId;
                    mob.seatFlags = (byte)seatsFlg;
                    // The entity gets this palette array by reference, not a copy.
                    mob.paletteDataList = this.paletteDataList;

                    mob.ownerHash = JBCommonUtil.getUUIDHash(entityPlayer);
                    mob.refLists = assembleInfo.createRefLists();
                    mob.unitAbility = assembleInfo.unitAbility;
                    mob.unitAbility.setSpeedWorld();
                    // Health and energy caps are adjusted before setupAttributeFromUnitAblility,
                    // which reads unitAbility.
                    fixEntityHealthAndEnergy(mob);
                    mob.setupAttributeFromUnitAblility();
                    mob.setSlaveMasterFlags(assembleInfo.masterSlotEnableStateFlag);
                    mob.setSlaveSlotNum(this.slaveSlotNum);
                    if( mob.isSlaveMode() ) {
                        mob.setCoreSubColor(true);
                    }

                    float yaw = -JBRotationUtil.roatYawEachSide[coreFacing];

                    // coreY - -minY is coreY + minY, so the entity stands at the lowest part. For
                    // example, coreY 64 with minY -2 gives y 62. The yaw is the negated per-facing
                    // table entry.
                    mob.func_70012_b((double) coreX + 0.5D, (double) (coreY - -assembleInfo.minY), (double) coreZ + 0.5D, yaw, 0.0F);
                    // The tile's inventory object moves to the entity, and setNewHolder re-points
                    // it so the entity becomes its holder.
                    mob.innerChest = this.innerChest;
                    mob.innerChest.setNewHolder(mob);

                    // Parts whose motion handler implements the pre-spawn interface are called
                    // with the finished entity before it joins the world.
                    if( assembleInfo.preSpawnProcessJointList.size() != 0 ) {
                        for(JointParts preSpawnProcParts : assembleInfo.preSpawnProcessJointList ) {
                            if( preSpawnProcParts != null
                                    && preSpawnProcParts.motionHanlder instanceof IJBMotionBinderItem.IJBMotionPreSpawnProces ) {
                                    ((IJBMotionBinderItem.IJBMotionPreSpawnProces)preSpawnProcParts.motionHanlder).onBeforeUnitSpawn(preSpawnProcParts, mob);
                            }
                        }
                    }

                    // The entity is added to the world, and then its UUID, name and core position
                    // are written to the player's controller item.
                    worldObj.func_72838_d(mob);
                    ItemJBController.setEntityUIDtoController(entityPlayer, mob.func_110124_au(),unitName, coreX, coreY, coreZ);

                    // Immediate boarding needs both an operator seat (seat 1) and the
                    // board-immediately assemble flag.
                    if( hasOPSeat && AssembleFlagsUtil.boardImmidiate(mob.assembleFlags) ) {
                    	mob.boardImmidiatePlayer = entityPlayer;
                    }
                }
                // Drops the world reference and the pre-spawn list so assembleInfo holds no
                // references once the call ends.
                assembleInfo.world = null;
                if( assembleInfo.preSpawnProcessJointList.size() != 0 ) {
                    assembleInfo.preSpawnProcessJointList.clear();
                }
            }
        }
        return usedUnitParts;
    }

    /**
     * With fixHealthAndEnergyAtMax set, both caps become the configured maxima. Otherwise the raw
     * values pass through JBCommonUtil.sigmoids with the configured maxima. Either way, a result
     * of 0 or below is raised to 1.
     */
    private void fixEntityHealthAndEnergy(final EntityJointed mob) {
        if( JBConfig.fixHealthAndEnergyAtMax ) {
            mob.unitAbility.maxJBHealth  = (short) JBConfig.maxUnitHealth;
            mob.unitAbility.maxJBEnergy  = (short) JBConfig.maxUnitEnergy;
        } else {
            mob.unitAbility.maxJBHealth  = JBCommonUtil.sigmoids( mob.unitAbility.maxJBHealth,  (short)JBConfig.maxUnitHealth);
            mob.unitAbility.maxJBEnergy  = JBCommonUtil.sigmoids( mob.unitAbility.maxJBEnergy,  (short)JBConfig.maxUnitEnergy);
        }
        if( mob.unitAbility.maxJBHealth <= 0  ) mob.unitAbility.maxJBHealth = 1;
        if( mob.unitAbility.maxJBEnergy <= 0  ) mob.unitAbility.maxJBEnergy = 1;
    }

    /**
     * Returns unitId only when a known unit's requirement test passes, and 0 otherwise. When
     * disableUnitRequirement is set, a failed test is forced to pass and the unit ability is set
     * directly. In test mode it always returns 0, but it stores the result array and calls
     * markUpdateThis so clients receive it. The ret array is not read here.
     */
    private int validateUnit(int coreFacing, AssembleInfo assembleInfo, boolean isUnitTest, int[] ret) {
        final int coreX = this.field_145851_c;
        final int coreY = this.field_145848_d;
        final int coreZ = this.field_145849_e;
        final World worldObj = this.field_145850_b;

        AbstractUnitBase unit = AbstractUnitBase.getUnitBaseById(unitId);
        if( unit != null ) {
            UnitTestSuite testSuite = unit.onUnitRequirementTested(assembleInfo, assembleInfo.core);
            if( JBConfig.disableUnitRequirement && !testSuite.succeed ) {
                testSuite.succeed = true;
                unit.setUnitAbility(assembleInfo, assembleInfo.unitAbility);
            }
            if( !isUnitTest ) {
                if( testSuite.succeed ) {
                    return unitId;
                } else {
                    return 0;
                }
            } else {
                this.unitCheckResult = testSuite.resultIntArray;
                this.markUpdateThis();// クライアントにも送る
                return 0;
            }
        }
        return 0;
    }

    /**
     * Unpacks unitCheckResult. Entry 0 indexes fail/clear/error. Entry 1 holds the part count in
     * its low 16 bits and the motion part count in its high bits, so 0x00030010 means 16 parts and
     * 3 motion parts. Entries 2 to 4 are the X, Y and Z sizes, passed to the format as X, Z, Y.
     * Then come triples: result flag, dataA (parts id high, cascade id low) and dataB (found count
     * high, required count low). Halves are sign-extended through short.
     */
    private void buildTestResultString() {
        AbstractUnitBase unit = AbstractUnitBase.getUnitBaseById(unitId);
        if( unit == null ) return;

        if( unitTestResultList == null ) unitTestResultList = new ArrayList<UnitTestResult>();
        else unitTestResultList.clear();
        // Arrays shorter than the header leave the list empty, which covers both the initial {-1}
        // and EMPTY_IARY.
        if( unitCheckResult.length < 5 ) return;

        // Any exception, such as an array with a partial trailing triple, is printed. Rows added
        // before it stay in the list.
        try {
            final String[] RESULT_STR_ARY = new String[]{
                    StatCollector.func_74838_a("jointGui.testresult.fail")
                    ,StatCollector.func_74838_a("jointGui.testresult.clear")
                    ,StatCollector.func_74838_a("jointGui.testresult.error")
            };
            boolean totalResult = unitCheckResult[0] == 1;
            String totalResultStr = RESULT_STR_ARY[unitCheckResult[0]];
            int totalPartsCount = unitCheckResult[1] & 0xFFFF;
            int totalMotionPartsCount = unitCheckResult[1] >> 16;
            int totalXWidth = unitCheckResult[2];
            int totalYHeight = unitCheckResult[3];
            int totalZWidth = unitCheckResult[4];
            unitTestResultList.add(
                    new UnitTestResult(
                            totalResult
                            ,MessageFormat.format(StatCollector.func_74838_a("jointGui.testresult.titleformat"), totalResultStr)
                            ,MessageFormat.format(StatCollector.func_74838_a("jointGui.testresult.valueformat")
                                    ,totalPartsCount, totalMotionPartsCount, totalXWidth, totalZWidth, totalYHeight)
                    ));
            int value;
            for( int i = 5; i < unitCheckResult.length; i +=3 ) {
                value = unitCheckResult[i+1]; // dataA
                int partsId = (short)(value >> 16);
                int cascadeId = (short)(value & 0xFFFF);
                UnitTestResult res = new UnitTestResult(partsId, cascadeId, 0);
                res.dataA = value;
                res.result = unitCheckResult[i+0] == 1;
                value = unitCheckResult[i+2]; // dataB
                res.dataB = value;
                res.foundPartsCount = (short)(value >> 16);
                res.requiredPartsCount = (short)(value & 0xFFFF);
                res.setupDisplayString(unit);
                unitTestResultList.add(res);
            }

        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the shared empty array, so buildTestResultString() afterwards produces no rows.
     */
    public void clearUnitTestResult() {
        this.unitCheckResult = EMPTY_IARY;
        this.unitCheckResultPageIndex = 0;
        if( unitTestResultList != null )  unitTestResultList.clear();
    }

    // for NBT
        @Override
        protected void readOriginalValues(NBTTagCompound nbt) {
            super.readOriginalValues(nbt);
            readOriginalValuesExcept(nbt, false);
        }
        /**
         * Reads the fields that writeOriginalValuesExcept writes. With forBlueprint set, the test
         * results, IFF id and inventory are skipped, so they keep their current values. The
         * display rows are rebuilt right after the result array loads.
         */
        public void readOriginalValuesExcept(NBTTagCompound nbt, boolean forBlueprint) {
            unitId         	= nbt.func_74762_e("unitId");
            if( nbt.func_74764_b(NBT_TAG_UNIT_NAME) ) {
                unitName       	= nbt.func_74779_i(NBT_TAG_UNIT_NAME);
            }
            this.assembleFlags    = nbt.func_74771_c("assembleFlags");
            this.boardViewFlags    = nbt.func_74771_c("boardViewFlags");
            this.slaveSlotNum       = nbt.func_74762_e("slaveSlotNum");
            this.msbTagId			= nbt.func_74763_f("msbTagId");
            if( !forBlueprint ) {
                unitCheckResult	    = nbt.func_74759_k("unittestres");
                if( unitCheckResult != null ) {
                    buildTestResultString();
                }
                this.iffTagId			= nbt.func_74763_f("iffTagId");


                // Tag list of compound entries (type 10) holding the inventory slots.
                NBTTagList nbttaglistInv = nbt.func_150295_c("innerChest", 10);
                innerChest.readFromNBT(nbttaglistInv);
            }
            JBCarvingDataUtil.getPaletteDataFromNBT(paletteDataList, "paletteDataList", nbt);

        }

        @Override
        protected void writeOriginalValues(NBTTagCompound nbt) {
            super.writeOriginalValues(nbt);
            writeOriginalValuesExcept(nbt, false);
        }
        /**
         * Must stay in step with readOriginalValuesExcept. The unit name is omitted when empty,
         * and the reader then keeps its current name.
         */
        public void writeOriginalValuesExcept(NBTTagCompound nbt, boolean forBlueprint) {
            nbt.func_74768_a("unitId", unitId);
            if( this.unitName != null && unitName.length() > 0 ) {
                nbt.func_74778_a(NBT_TAG_UNIT_NAME, unitName);
            }
            nbt.func_74774_a("assembleFlags", this.assembleFlags);
            nbt.func_74774_a("boardViewFlags", this.boardViewFlags);
            nbt.func_74768_a("slaveSlotNum", this.slaveSlotNum);
            nbt.func_74772_a("msbTagId", this.msbTagId);
            if( !forBlueprint ) {
                nbt.func_74783_a("unittestres", unitCheckResult);
                nbt.func_74772_a("iffTagId", this.iffTagId);

                nbt.func_74782_a("innerChest", this.innerChest.writeToNBT(new NBTTagList()));
            }
            JBCarvingDataUtil.setPaletteDataToNBT(paletteDataList, "paletteDataList", nbt);
        }
    // for Assemble
        @Override
        protected void readAdditionalFromJointParts(EntityJointed entityJointedMayBeNull,JointParts jointParts, int coreFacing) {
            // With no entity, the tile keeps its current settings.
            if( entityJointedMayBeNull == null ) return;
            this.unitId	  = entityJointedMayBeNull.unitId;
            this.unitName = entityJointedMayBeNull.unitName;
            // guiPage is reset to 0.
            this.guiPage  = 0;
            this.assembleFlags = entityJointedMayBeNull.assembleFlags;
            this.boardViewFlags = entityJointedMayBeNull.boardViewFlags;
            this.iffTagId = entityJointedMayBeNull.iffTagId;
            this.msbTagId = entityJointedMayBeNull.msbTagId;
            this.slaveSlotNum = entityJointedMayBeNull.getSlaveSlotNum();
            // The palette array is taken by reference from the entity. A null array is replaced
            // with six empty rows, and any row whose length is not 8 is set to null.
            this.paletteDataList  = entityJointedMayBeNull.paletteDataList;
            if( paletteDataList == null ) {
                this.paletteDataList  = new int[PALETTE_LISTS_SIZE][];
            } else {
                for(int i = 0; i < paletteDataList.length; i++ ) {
                    if( paletteDataList[i] != null && paletteDataList[i].length != PALETTE_DATA_LEN ) {
                        paletteDataList[i] = null;
                    }
                }
            }

            // The inventory comes back from the entity and is re-bound to this tile as its holder.
            this.innerChest = entityJointedMayBeNull.innerChest;
            this.innerChest.setNewHolder(this);
        }

    // Misc

        @Override
        protected void onDisassembledClient() {
            // Starts fully open, so the freshly placed core does not replay the opening animation.
            openFront = 1.0F;
            openFrontPrev = 1.0F;
        }

        @Override
        public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity pkt) {
            // After the packet is applied, the palettes are byte-order converted into a new array.
            // The cached array is replaced only if a row differs in presence, length or any value.
            // The break inside the value loop leaves only that loop, but hasChanged stays true, so
            // the outcome is the same.
            super.onDataPacket(net, pkt);
            int[][] boFixedPaletteDataListNew = new int[PALETTE_LISTS_SIZE][];
            JBCarvingDataUtil.fixPaletteByteOrder(paletteDataList, boFixedPaletteDataListNew);

            // パレットが変化しているときだけ更新を行う
            boolean hasChanged = false;
            for(int i = 0; i < boFixedPaletteDataListNew.length; i++ ) {
                if( boFixedPaletteDataListNew[i] != null ) {
                    if( boFixedPaletteDataList[i] == null ) {
                        hasChanged = true;
                        break;
                    } else {
                        if( boFixedPaletteDataListNew[i].length != boFixedPaletteDataList[i].length ) {
                            hasChanged = true;
                            break;
                        } else {
                            for(int j = 0; j < boFixedPaletteDataListNew[i].length; j++ ) {
                                if( boFixedPaletteDataListNew[i][j] != boFixedPaletteDataList[i][j] ) {
                                    hasChanged = true;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    if( boFixedPaletteDataList[i] != null ) {
                        hasChanged = true;
                        break;
                    }
                }
            }
            if( hasChanged ) boFixedPaletteDataList = boFixedPaletteDataListNew;
        }

    // accessor
        public boolean isForceThirdPersonViewWhenBoard() {
            // boardViewFlags layout: bit 7 forces third person, bit 6 selects the far third-person
            // distance, and bits 0 to 3 give the far level (0..15).
            return (this.boardViewFlags & EntityJointed.FORCE_TPSV) != 0;
        }
        /**
         * True when bit 6 of boardViewFlags asks for the far third-person distance.
         */
        public boolean isChangeThirdPersonViewDirtanceFar() {
            return (this.boardViewFlags & EntityJointed.FORCE_TPSV_FAR) != 0;
        }
        /**
         * Returns the far level from bits 0 to 3, in the range 0..15.
         */
        public int getThirdPersonViewFarLevel() {
            return (this.boardViewFlags & EntityJointed.TPSV_FAR_LEVEL);
        }
        /**
         * Reads slave mode from assembleFlags, the same flags the spawned entity receives.
         */
        public boolean isSlaveMode() {
            return AssembleFlagsUtil.isSlaveMode(assembleFlags);
        }
}
