/*
 * Implements a short-lived helper entity that a base entity and a controlling player use for one
 * kind of work: digging a block, sweeping a blade through living entities, spraying flame that
 * hurts entities and can ignite blocks, showing a smoke effect, or putting a saved rider back onto
 * its seat after loading. Each update decrements a life counter held in the DataWatcher. Outside
 * reride mode, the worker removes itself once that counter reaches zero or when base or conductor
 * is missing, so it lives only while something keeps refreshing it through setContinueWork or
 * setLifeLimit. Blade and flamer share the pathVecsTop, pathVecsBot and vecWork buffers, and each
 * mode sizes them on its first call. Spawn data carries the base, the conductor, the worker type
 * and extraFieldValue to the other side.
 */
package jp.mc.ancientred.jointblock.entity;

import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import jp.mc.ancientred.jointblock.api.IJBEntityState;
import jp.mc.ancientred.jointblock.entity.fx.EntityWhiteSmokeFx;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Implements IEntityAdditionalSpawnData so that writeSpawnData and readSpawnData can carry the
 * entity references and the type, which the DataWatcher slots do not hold.
 */
public class EntityTempWorker extends Entity implements IEntityAdditionalSpawnData
{
    /**
     * Key of the compound that func_70037_a looks for; if it holds a UUID, the loaded worker
     * becomes a reride worker, and if it does not, the loaded worker is marked dead.
     */
    public static final String NBT_TAGNAME_TEMPWORKER_RR = "jbwk:rr";

    /**
     * Distinct powers of two, so any set of these flags can be OR-ed into one int.
     */
    private static final int FLAME_WORKARG_FLG_BURNBLOCK = 1;
    private static final int FLAME_WORKARG_FLG_SETFIRE = 2;
    private static final int FLAME_WORKARG_FLG_SETPOISON = 4;
    //--- DataWatcher
    private static final int DW_ENTITY_LIMIT = 10; //Short
    /**
     * Slot ids 10 to 16 must stay distinct and must match the types registered in func_70088_a,
     * because each getter reads its slot back with the accessor for that type.
     */
    private static final int DW_WORKARG = 11; //Byte
    private static final int DW_ADDITIONAL_POSX = 12; //Float
    private static final int DW_ADDITIONAL_POSY = 13; //Float
    private static final int DW_ADDITIONAL_POSZ = 14; //Float
    private static final int DW_DAMAGE = 15; // Float
    private static final int DW_USEENERGY = 16; // Float

    //dwTypeNum:11(Byte)
    public static final byte EFFECT_TYPE_SMOKE = 0x0A;
    //-------------------

    public EntityLivingBase baseEntity;
    /**
     * Player named as the damage source and checked for permission in doDrillWork; outside reride
     * mode, a null conductor ends the worker on its next update.
     */
    public EntityPlayer conductor;

    /**
     * Chooses the branch taken in func_70071_h_; it is sent as its ordinal in the spawn data, so
     * reordering the constants changes its meaning on the receiving side.
     */
    public WorkerType workerType = WorkerType.effect;
    /**
     * Counts the consecutive updates spent on the same drill target; 0 means no block is being
     * worked.
     */
    public int hittingTick;
    /**
     * Together with workingX to workingZ, identifies the block being dug; a change in any of them
     * restarts the count at 1.
     */
    public int hittingBlockId;
    public int workingX;
    public int workingY;
    public int workingZ;

    /**
     * Set to true by doBladeWork on the render side and by doFlameWork on every call.
     */
    public boolean renderOn = false;
    /**
     * Written and read as a raw int in the spawn data.
     */
    public int extraFieldValue = 0x80FF3333;

    /**
     * When true, doFlameWork casts a ray along the flame and may ignite the first block it hits.
     */
    public boolean setBlockFire = false;
    /**
     * When true, addExtraDamageEffects sets each hit entity on fire for effectDuration.
     */
    public boolean setMobFire = false;
    /**
     * Index into Potion.field_76425_a; -1, any other out-of-range index or an empty slot means no
     * potion is applied.
     */
    public int setMobPotionEffect = -1;
    public int potionAmplifier = 1;
    /**
     * Used as-is for the fire time and multiplied by 20 for the potion duration.
     */
    public int effectDuration = 5;

    /**
     * UUID of the EntityJointed whose seat the rider goes back to; it is only set from NBT in
     * func_70037_a.
     */
    public UUID uuidRerideBaseEj;
    /**
     * Index into entitySeatPartArray, checked against the array's bounds before use.
     */
    public byte seatPartNum;
    /**
     * Random phase from 0 to 9 that picks which one of every ten updates runs the seat search.
     */
    public byte searchTickRand;


    /**
     * Effect is both the default value and the switch fallback, so any type not handled in the
     * switch runs doEffectWork.
     */
    public static enum WorkerType {
        drill,
        effect,
        blade,
        flamer,
        reride;
    }


    /**
     * Sets three inherited flags on creation; all other state comes from the setters, the spawn
     * data or NBT.
     */
    public EntityTempWorker(World parWorld)
    {
        super(parWorld);
        this.field_70178_ae = true;
        this.field_70145_X = true;
        this.field_70158_ak = true;
    }

    /**
     * Registers every slot with a zero of its declared type, which the typed getters rely on.
     */
    @Override
    protected void func_70088_a() {
        field_70180_af.func_75682_a(DW_ENTITY_LIMIT, Short.valueOf((short) 0));
        field_70180_af.func_75682_a(DW_WORKARG, Byte.valueOf((byte) 0));
        field_70180_af.func_75682_a(DW_ADDITIONAL_POSX, Float.valueOf(0f));
        field_70180_af.func_75682_a(DW_ADDITIONAL_POSY, Float.valueOf(0f));
        field_70180_af.func_75682_a(DW_ADDITIONAL_POSZ, Float.valueOf(0f));
        field_70180_af.func_75682_a(DW_DAMAGE, Float.valueOf(0f));
        field_70180_af.func_75682_a(DW_USEENERGY, Float.valueOf(0f));
    }

    public boolean func_85032_ar()
    {
        return true;
    }

    @Override
    public boolean func_70075_an() {
        return false;
    }

    @Override
    public boolean func_96092_aw() {
        return false;
    }

    /**
     * Ignores the rotation values and the int argument and only moves the worker to the given
     * position.
     */
    @Override
    public void func_70056_a(double posX, double posY, double posZ, float rotationYaw, float rotationPitch, int parInt) {
        this.func_70107_b(posX, posY, posZ);
    }


    /**
     * Returns this so that setConducter, setBase and setWorkerType can be chained when a worker is
     * built.
     */
    public EntityTempWorker setConducter(EntityPlayer entityPlayer) {
        this.conductor = entityPlayer;
        return this;
    }

    public EntityTempWorker setBase(EntityLivingBase entityLivingBase) {
        this.baseEntity = entityLivingBase;
        return this;
    }

    public EntityTempWorker setWorkerType(WorkerType workerType) {
        this.workerType = workerType;
        return this;
    }

    /**
     * Example: a limit of 10 gives nine working updates, and the tenth update drops the counter to
     * 0 and removes the worker.
     */
    public void setLifeLimit(short limit) {
        field_70180_af.func_75692_b(DW_ENTITY_LIMIT, Short.valueOf(limit));
    }

    public short getLifeLimit() {
        return field_70180_af.func_75693_b(DW_ENTITY_LIMIT);
    }

    /**
     * One byte whose meaning depends on the worker type: the effect id for effect workers and the
     * dig power for drill workers.
     */
    public void setWorkArg(byte arg) {
        field_70180_af.func_75692_b(DW_WORKARG, Byte.valueOf(arg));
    }

    public byte getWorkArg() {
        return field_70180_af.func_75683_a(DW_WORKARG);
    }

    /**
     * Each coordinate is narrowed to float before it is stored, so getAdditionalPos returns values
     * with float precision only.
     */
    public void setAdditionalPos(double argX, double argY, double argZ) {
        field_70180_af.func_75692_b(DW_ADDITIONAL_POSX, Float.valueOf((float) argX));
        field_70180_af.func_75692_b(DW_ADDITIONAL_POSY, Float.valueOf((float) argY));
        field_70180_af.func_75692_b(DW_ADDITIONAL_POSZ, Float.valueOf((float) argZ));
    }

    public void setDamage(float arg) {
        field_70180_af.func_75692_b(DW_DAMAGE, Float.valueOf(arg));
    }

    public float getDamage() {
        return field_70180_af.func_111145_d(DW_DAMAGE);
    }

    public void setUseEnergy(float arg) {
        field_70180_af.func_75692_b(DW_USEENERGY, Float.valueOf(arg));
    }

    public float getUseEnergy() {
        return field_70180_af.func_111145_d(DW_USEENERGY);
    }

    /**
     * Fills in and returns the caller's vector instead of allocating a new one.
     */
    public Vec3 getAdditionalPos(Vec3 toSet) {
        double x = field_70180_af.func_111145_d(DW_ADDITIONAL_POSX);
        double y = field_70180_af.func_111145_d(DW_ADDITIONAL_POSY);
        double z = field_70180_af.func_111145_d(DW_ADDITIONAL_POSZ);
        toSet.field_72450_a = x;
        toSet.field_72448_b = y;
        toSet.field_72449_c = z;
        return toSet;
    }

    /**
     * Refreshes the worker by resetting its life to 10 updates and replacing the work argument,
     * cut to one byte.
     */
    public void setContinueWork(int workArg) {
        setLifeLimit((short) 10);
        setWorkArg((byte) workArg);
    }


    @Override
    public void func_70071_h_()
    {
        //--- Server/Client ---

        short lifeLimit = getLifeLimit();
        // The counter drops before it is checked, so a stored limit of 1 allows no work at all.
        lifeLimit--;
        setLifeLimit(lifeLimit);

        // Reride is tested first because it needs neither base nor conductor, and it only runs its
        // search where field_72995_K is false.
        if(workerType == WorkerType.reride && lifeLimit > 0) {
            super.func_70071_h_();
            if(!field_70170_p.field_72995_K) {
                doRedireAttachWork();
            }

        } else if(baseEntity != null && conductor != null && lifeLimit > 0) {
            super.func_70071_h_();
            // The labelled break only leaves the switch; any type that has no case of its own
            // falls through to doEffectWork.
            union: switch(workerType) {
                case drill:
                    doDrillWork();
                    break union;
                case blade:
                    doBladeWork();
                    break union;
                case flamer:
                    doFlameWork();
                    break union;
                case reride:
                    break union;
                default:
                    doEffectWork();
            }
        } else {    // destroy
            // On the render side, the func_147443_d call that doDrillWork uses for progress is
            // made once more with -1 under this entity's id before it is gone.
            func_70106_y();
            if(field_70170_p.field_72995_K) {
                field_70170_p.func_147443_d(func_145782_y(), 0, 0, 0, -1);
            }
        }
    }


    //------------------- Effect

    private void doEffectWork() {
        // Effects are visual only, so nothing runs where field_72995_K is false; an unknown effect
        // id does nothing.
        if(field_70170_p.field_72995_K) {
            int effect = getWorkArg();
            switch((byte) effect)
            {
                case EFFECT_TYPE_SMOKE:
                    spawnWhiteSmoke();;
                    break;
            }
        }
    }



    //------------------- Drill

    private void doDrillWork() {
        // Finds the nearest solid block on the worker's own layer, spends one update locking onto
        // it, then adds (1 + power) / 10 per paid update until the total reaches the block's
        // hardness and the block breaks.
        int targetX = 0;
        int targetY = 0;
        int targetZ = 0;
        int baseX = MathHelper.func_76128_c(this.field_70165_t);
        int baseY = MathHelper.func_76128_c(this.field_70163_u);
        int baseZ = MathHelper.func_76128_c(this.field_70161_v);
        double distMin = -1;
        Block blockHit = null;

        int power = getWorkArg();
        // Power 0 scans only the worker's own column; power 1 or more scans the 3 by 3 square
        // around it, still at baseY only.
        int range = power >= 1 ? 1 : 0;
        for(int x = baseX - range; x <= baseX + range; x++) {
            for(int z = baseZ - range; z <= baseZ + range; z++) {
                Block block = field_70170_p.func_147439_a(x, baseY, z);
                if(block == null || block == Blocks.field_150350_a) {
                    continue;
                }
                // Air is skipped and only solid materials can become the target.
                if(block.func_149688_o().func_76220_a()) {
                    double dist = this.func_70092_e(x + 0.5D, baseY + 0.5D, z + 0.5D);
                    // A distMin of -1 means no candidate yet; on a tie, the block found first in
                    // x-then-z order is kept.
                    if(distMin == -1 || distMin > dist) {
                        distMin = dist;
                        targetX = x;
                        targetY = baseY;
                        targetZ = z;
                        blockHit = block;
                    }
                }
            }
        }

        // With no target the count resets, so the next block starts fresh.
        if(blockHit == null) {
            hittingTick = 0;
            return;
        }

        int blockId = Block.func_149682_b(blockHit);
        float hardness = blockHit.func_149712_f(field_70170_p, targetX, targetY, targetZ);
        // Negative hardness, or the conductor failing func_82247_a for the spot, stops the dig and
        // resets the count; on the render side an anvil sound plays every second update.
        if(hardness < 0 || !conductor.func_82247_a(targetX, targetY, targetZ, 0, null)) {
            hittingTick = 0;
            if(field_70170_p.field_72995_K && field_70173_aa % 2 == 0) {
                field_70170_p.func_72980_b(this.field_70165_t, this.field_70163_u, this.field_70161_v, "random.anvil_land", 1.0F, 2.0F, true);
            }
            return;
        }

        // 다단히트 추적
        if(hittingTick == 0 || blockId != hittingBlockId || workingX != targetX || workingY != targetY || workingZ != targetZ) {
            // The first update on a new target only records it and does no damage, so a drill
            // needs at least two updates on the same block.
            hittingTick = 1;
            hittingBlockId = blockId;
            workingX = targetX;
            workingY = targetY;
            workingZ = targetZ;
            return;
        }

        float energyBase = getUseEnergy();
        // The cost per update grows with power, e.g. a base energy of 2 at power 1 costs 4; a base
        // that is not an IJBEntityState, or whose useEntityEnergy returns false, makes no
        // progress.
        if(baseEntity instanceof IJBEntityState && ((IJBEntityState) baseEntity).useEntityEnergy(energyBase + (energyBase * power))) {
            hittingTick++;
            // The count is already at least 2 here. Example: power 1 with hittingTick 5 gives 5 *
            // 2 / 10 = 1.0, enough for hardness 1.0.
            float totalHit = hittingTick * (1 + power) / 10.0F;
            
            if(field_70170_p.field_72995_K && field_70173_aa % 2 == 0) {
                // The stage is the fraction done times 10, minus 1, e.g. totalHit 0.4 against
                // hardness 1.0 gives 3.
                field_70170_p.func_147443_d(func_145782_y(), targetX, targetY, targetZ, (int) (totalHit/hardness * 10) - 1);
                playDiggSound(targetX, targetY, targetZ, blockHit);
            }

            if(totalHit >= hardness) {
                if(!field_70170_p.field_72995_K) {
                    // Drops are created only where field_72995_K is false, and before the block is
                    // cleared, so they see the block's current metadata.
                    blockHit.func_149697_b(field_70170_p, targetX, targetY, targetZ, field_70170_p.func_72805_g(targetX, targetY, targetZ), 0); //ItemがDrop
                    field_70170_p.func_147443_d(func_145782_y(), targetX, targetY, targetZ, 20);
                    field_70170_p.func_147468_f(targetX, targetY, targetZ);
                    field_70170_p.func_72926_e(2001, targetX, targetY, targetZ, Block.func_149682_b(blockHit) + (field_70170_p.func_72805_g(targetX, targetY, targetZ) << 12));
                }
                // The worker removes itself after a break on both sides, so one drill worker
                // breaks at most one block.
                func_70106_y();
            }
        }
    }

    @SideOnly(Side.CLIENT)
    private void playDiggSound(int posX, int posY, int posZ, Block block) {
        // Plays the sound of the block's sound type at the block centre, with volume (v + 1) / 8
        // and half pitch; for example, v = 1.0 gives a volume of 0.25.
        Minecraft.func_71410_x().func_147118_V().func_147682_a(new PositionedSoundRecord(new ResourceLocation(block.field_149762_H.func_150498_e()), (block.field_149762_H.func_150497_c() + 1.0F) / 8.0F, block.field_149762_H.func_150494_d() * 0.5F, posX + 0.5F, posY + 0.5F, posZ + 0.5F));
    }



    //------------------- Effect

    @SideOnly(Side.CLIENT)
    public void spawnWhiteSmoke()
    {
        // Adds four particles at field_69169_q, field_70167_r and field_70166_s through the
        // client's particle manager.
        for (int i = 0; i < 4; ++i)
        {
            Minecraft.func_71410_x().field_71452_i.func_78873_a(new EntityWhiteSmokeFx(field_70170_p, field_70169_q, field_70167_r, field_70166_s));
        }
    }


    //------------------- Blade

    private static final int BLADE_PATH_HOLD_NUM = 12;
    /**
     * Point buffers shared by blade and flamer at different sizes; each mode builds them on its
     * first call, which it detects by pathVecsBot being null.
     */
    public Vec3[] pathVecsTop;
    public Vec3[] pathVecsBot;
    /**
     * Scratch vector reused for centres, velocities and line points, so no vector is allocated on
     * each update.
     */
    public Vec3 vecWork;

    private void doBladeWork() {
        // The render side only keeps a 12-step trail of tip and base positions for drawing and
        // then returns; all hit detection runs on the other side.
        if(field_70170_p.field_72995_K) {
            //------ Render-Side Work
            renderOn = true;
            //pos & prevPos (Path)
            if(vecWork == null) {
                vecWork = Vec3.func_72443_a(0, 0, 0);
            }
            Vec3 posTop = getAdditionalPos(vecWork);
            // The first call fills every slot with the current pose, so the trail starts collapsed
            // at one point instead of reaching back to the origin.
            if(pathVecsBot == null) {
                pathVecsTop = new Vec3[BLADE_PATH_HOLD_NUM];
                pathVecsBot = new Vec3[BLADE_PATH_HOLD_NUM];
                for(int i = 0; i < pathVecsBot.length; i++) {
                    pathVecsTop[i] = Vec3.func_72443_a(posTop.field_72450_a, posTop.field_72448_b, posTop.field_72449_c);
                    pathVecsBot[i] = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
                }
            } else {
                //LastHold <- Prev <- 1
                for(int i = pathVecsBot.length -2; i >= 0; i--) {
                    // Walks from the back toward the front so that each slot copies its
                    // neighbour's old value before that value is overwritten; copying fields keeps
                    // the same Vec3 objects in place.
                    pathVecsBot[i + 1].field_72450_a = pathVecsBot[i].field_72450_a;
                    pathVecsBot[i + 1].field_72448_b = pathVecsBot[i].field_72448_b;
                    pathVecsBot[i + 1].field_72449_c = pathVecsBot[i].field_72449_c;
                    pathVecsTop[i + 1].field_72450_a = pathVecsTop[i].field_72450_a;
                    pathVecsTop[i + 1].field_72448_b = pathVecsTop[i].field_72448_b;
                    pathVecsTop[i + 1].field_72449_c = pathVecsTop[i].field_72449_c;
                }
                pathVecsTop[0].field_72450_a = posTop.field_72450_a;
                pathVecsTop[0].field_72448_b = posTop.field_72448_b;
                pathVecsTop[0].field_72449_c = posTop.field_72449_c;
                pathVecsBot[0].field_72450_a = field_70165_t;
                pathVecsBot[0].field_72448_b = field_70163_u;
                pathVecsBot[0].field_72449_c = field_70161_v;
            }

            return;
        }

        //------ Server-Side Work
        if(!(baseEntity instanceof IJBEntityState)) {
            // Without an IJBEntityState base there is no energy to pay for hits, so nothing else
            // happens.
            return;
        }
        //pos & prevPos (Top & Bottom)
        if(pathVecsBot == null) {
            // Keeps only the current and previous tip and base; on the first call both poses are
            // equal, so the first sweep covers no area.
            pathVecsTop = new Vec3[2];
            pathVecsBot = new Vec3[2];
            vecWork = Vec3.func_72443_a(0, 0, 0);
            pathVecsTop[0] = Vec3.func_72443_a(0, 0, 0);
            pathVecsTop[0] = getAdditionalPos(pathVecsTop[0]);
            pathVecsBot[0] = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
            pathVecsTop[1] = Vec3.func_72443_a(0, 0, 0);
            pathVecsTop[1] = getAdditionalPos(pathVecsTop[1]);
            pathVecsBot[1] = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
        } else {
            // The previous pose takes the old current pose before the new one is read; in the
            // other order, both slots would end up equal.
            pathVecsBot[1].field_72450_a = pathVecsBot[0].field_72450_a;
            pathVecsBot[1].field_72448_b = pathVecsBot[0].field_72448_b;
            pathVecsBot[1].field_72449_c = pathVecsBot[0].field_72449_c;
            pathVecsTop[1].field_72450_a = pathVecsTop[0].field_72450_a;
            pathVecsTop[1].field_72448_b = pathVecsTop[0].field_72448_b;
            pathVecsTop[1].field_72449_c = pathVecsTop[0].field_72449_c;
            pathVecsTop[0] = getAdditionalPos(pathVecsTop[0]);
            pathVecsBot[0].field_72450_a = field_70165_t;
            pathVecsBot[0].field_72448_b = field_70163_u;
            pathVecsBot[0].field_72449_c = field_70161_v;
        }

        Vec3 posTop = pathVecsTop[0];
        Vec3 posBottom = pathVecsBot[0];
        Vec3 prevPosTop = pathVecsTop[1];
        Vec3 prevPosBottom = pathVecsBot[1];

        // center of the swept area
        vecWork.field_72450_a = (posTop.field_72450_a + posBottom.field_72450_a + prevPosTop.field_72450_a + prevPosBottom.field_72450_a) / 4D;
        vecWork.field_72448_b = (posTop.field_72448_b + posBottom.field_72448_b + prevPosTop.field_72448_b + prevPosBottom.field_72448_b) / 4D;
        vecWork.field_72449_c = (posTop.field_72449_c + posBottom.field_72449_c + prevPosTop.field_72449_c + prevPosBottom.field_72449_c) / 4D;
        // The tip-to-base length serves as the half-width around the centre of the sweep, e.g. a
        // 2-block blade gives a 4-block cube.
        double rangeBB = posTop.func_72438_d(posBottom);
        // The worker's own bounding box is resized in place and then used as the search box.
        field_70121_D.func_72324_b(vecWork.field_72450_a - rangeBB, vecWork.field_72448_b - rangeBB, vecWork.field_72449_c - rangeBB, vecWork.field_72450_a + rangeBB, vecWork.field_72448_b + rangeBB, vecWork.field_72449_c + rangeBB);

        double mag;
        boolean isVelocityCalculated = false;
        float useEnergy = getUseEnergy();
        List list = this.field_70170_p.func_72872_a(EntityLivingBase.class, this.field_70121_D);

        for(int i = 0; i < list.size(); i++) {
            Entity entity = (Entity)list.get(i);
            if(isAllowedTarget(entity)) {
                // Each target's box is grown by 1 on every side and tested against the two
                // diagonals of the swept quad instead of its whole surface.
                AxisAlignedBB axisalignedbb1 = entity.field_70121_D.func_72314_b(1.0D, 1.0D, 1.0D);
                MovingObjectPosition movingobjectpositionHit = axisalignedbb1.func_72327_a(posTop, prevPosBottom);

                if (movingobjectpositionHit == null)
                {
                    movingobjectpositionHit = axisalignedbb1.func_72327_a(prevPosTop, posBottom);
                }

                if(movingobjectpositionHit != null) {
                    // Leaves the whole loop once the base cannot pay, so later entities in the
                    // list are not hit this update.
                    if(!canBaseEntityUseEnergy(useEnergy)) { // not enough energy left
                        break;
                    }

                    // Energy is charged and extra effects applied only when the damage call
                    // returns true.
                    if(entity.func_70097_a(DamageSource.func_76365_a(conductor), getDamage())) {
                        ((IJBEntityState) baseEntity).useEntityEnergy(useEnergy);
                        addExtraDamageEffects(entity);
                        if(!isVelocityCalculated) {
                            // Knockback is the base point's movement since the last update,
                            // computed once and shared by every entity hit in this update.
                            vecWork.field_72450_a = posBottom.field_72450_a - prevPosBottom.field_72450_a;
                            vecWork.field_72448_b = posBottom.field_72448_b - prevPosBottom.field_72448_b;
                            vecWork.field_72449_c = posBottom.field_72449_c - prevPosBottom.field_72449_c;
                            // A longer move is scaled to length 3, e.g. (6, 0, 8), of length 10,
                            // becomes (1.8, 0, 2.4).
                            if((mag = vecWork.func_72433_c()) > HIT_VELOCITY_LIMIT) {
                                Vec3 r = vecWork;
                                if(mag < 0.0001D) {
                                    vecWork.field_72450_a = 0.0D;
                                    vecWork.field_72448_b = 0.0D;
                                    vecWork.field_72449_c = 0.0D;
                                } else {
                                    vecWork.field_72450_a = r.field_72450_a * HIT_VELOCITY_LIMIT / mag;
                                    vecWork.field_72448_b = r.field_72448_b * HIT_VELOCITY_LIMIT / mag;
                                    vecWork.field_72449_c = r.field_72449_c * HIT_VELOCITY_LIMIT / mag;
                                }
                            }
                            isVelocityCalculated = true;
                        }
                        entity.func_70024_g(vecWork.field_72450_a, vecWork.field_72448_b, vecWork.field_72449_c);
                    }

                }
            }
        }

    }

    /**
     * Upper limit on the length of the knockback vector added by blade hits.
     */
    private static final double HIT_VELOCITY_LIMIT = 3.0D;



    //------------------- Flamer

    private static final int FLAME_PATH_HOLD_NUM = 8;

    private void doFlameWork() {
        // Index of the flame's far end; with 8 points, point i sits at i / 7 along the line.
        final int lst = FLAME_PATH_HOLD_NUM - 1;
        //pos & prevPos (Top & Bottom)
        if(pathVecsBot == null) {
            // The first call puts all 8 flame points and both ends at the worker's position, so
            // the flame starts with zero length.
            vecWork = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
            pathVecsTop = new Vec3[FLAME_PATH_HOLD_NUM];
            pathVecsTop[lst] = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
            pathVecsTop[0] = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);

            pathVecsBot = new Vec3[2];
            pathVecsBot[0] = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
            pathVecsBot[1] = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);

            pathVecsTop[0].field_72450_a = field_70165_t;
            pathVecsTop[0].field_72448_b = field_70163_u;
            pathVecsTop[0].field_72449_c = field_70161_v;

            for(int i = 1; i < pathVecsTop.length; i++) {
                if(pathVecsTop[i] == null) {
                    pathVecsTop[i] = Vec3.func_72443_a(0, 0, 0);
                }
                pathVecsTop[i].field_72450_a = pathVecsTop[0].field_72450_a;
                pathVecsTop[i].field_72448_b = pathVecsTop[0].field_72448_b;
                pathVecsTop[i].field_72449_c = pathVecsTop[0].field_72449_c;
            }

        } else {
            // Slot 1 becomes the end point from the additional position and slot 0 the start point
            // at the worker's position, rewriting whatever the fire-spread step left there.
            pathVecsBot[1] = getAdditionalPos(pathVecsBot[1]);
            pathVecsBot[0].field_72450_a = field_70165_t;
            pathVecsBot[0].field_72448_b = field_70163_u;
            pathVecsBot[0].field_72449_c = field_70161_v;

            for(int i = 0; i < pathVecsTop.length; i++) {
                // Point i moves toward its place i / 7 along the line by min(1, 1.2 - i / 7);
                // points 0 and 1 snap fully, while point 7 moves only 0.2 of the way, so the tail
                // lags behind.
                double lerp = (double) i / lst;
                vecWork.field_72450_a = pathVecsBot[0].field_72450_a + (pathVecsBot[1].field_72450_a - pathVecsBot[0].field_72450_a) * lerp;
                vecWork.field_72448_b = pathVecsBot[0].field_72448_b + (pathVecsBot[1].field_72448_b - pathVecsBot[0].field_72448_b) * lerp;
                vecWork.field_72449_c = pathVecsBot[0].field_72449_c + (pathVecsBot[1].field_72449_c - pathVecsBot[0].field_72449_c) * lerp;
                double revLerp = 1.2D - lerp;
                if(revLerp > 1.0D) {
                    revLerp = 1.0D;
                }
                pathVecsTop[i].field_72450_a = pathVecsTop[i].field_72450_a + ((vecWork.field_72450_a - pathVecsTop[i].field_72450_a) * revLerp);
                pathVecsTop[i].field_72448_b = pathVecsTop[i].field_72448_b + ((vecWork.field_72448_b - pathVecsTop[i].field_72448_b) * revLerp);
                pathVecsTop[i].field_72449_c = pathVecsTop[i].field_72449_c + ((vecWork.field_72449_c - pathVecsTop[i].field_72449_c) * revLerp);
            }
        }

        renderOn = true;
        // Render-side workers stop here after updating the points; damage and fire run only where
        // field_72995_K is false.
        if(field_70170_p.field_72995_K) {
            return;
        }

        Vec3 posStart = pathVecsTop[0];
        Vec3 posEnd = pathVecsTop[lst];

        float useEnergy = getUseEnergy();

        //Ground Fire Spread
        if(setBlockFire) {
            // pathVecsBot is reused here as the ray's end points; the next update rewrites both
            // slots before reading them.
            pathVecsBot[0].field_72450_a = posStart.field_72450_a;
            pathVecsBot[0].field_72448_b = posStart.field_72448_b;
            pathVecsBot[0].field_72449_c = posStart.field_72449_c;
            pathVecsBot[1].field_72450_a = posEnd.field_72450_a;
            pathVecsBot[1].field_72448_b = posEnd.field_72448_b;
            pathVecsBot[1].field_72449_c = posEnd.field_72449_c;
            // Casts a ray from the first to the last flame point; the first block it hits is the
            // one that may catch fire.
            MovingObjectPosition movingobjectpositionBlock = field_70170_p.func_147447_a(pathVecsBot[0], pathVecsBot[1], false, true, false);
            if(movingobjectpositionBlock != null && canBaseEntityUseEnergy(useEnergy)) {
                int blockX = movingobjectpositionBlock.field_72311_b;
                int blockY = movingobjectpositionBlock.field_72312_c;
                int blockZ = movingobjectpositionBlock.field_72309_d;
                Block block = field_70170_p.func_147439_a(blockX, blockY, blockZ);
                int hitSide = movingobjectpositionBlock.field_72310_e;
                // Side values outside 0 to 5 fall back to 0, so indexing VALID_DIRECTIONS stays in
                // range.
                if(hitSide < 0 || hitSide > 5) {
                    hitSide = 0;
                }
                if(block != null && block.isFlammable(field_70170_p, blockX, blockY, blockZ, ForgeDirection.VALID_DIRECTIONS[hitSide])) {
                    // With a chance of 200, a block of flammability 20 ignites on a draw below 20,
                    // i.e. 20 times in 200.
                    int fireChance = 200;
                    tryCatchFire(field_70170_p, blockX, blockY, blockZ, fireChance, ForgeDirection.VALID_DIRECTIONS[hitSide]);
                }
            }
        }

        //Entity Fire Spread
        vecWork.field_72450_a = (posStart.field_72450_a + posEnd.field_72450_a) / 2D;
        vecWork.field_72448_b = (posStart.field_72448_b + posEnd.field_72448_b) / 2D;
        vecWork.field_72449_c = (posStart.field_72449_c + posEnd.field_72449_c) / 2D;
        // The half-width equals the flame's length, so the cube around the midpoint reaches both
        // ends.
        double rangeBB = posStart.func_72438_d(posEnd);
        field_70121_D.func_72324_b(vecWork.field_72450_a - rangeBB, vecWork.field_72448_b - rangeBB, vecWork.field_72449_c - rangeBB, vecWork.field_72450_a + rangeBB, vecWork.field_72448_b + rangeBB, vecWork.field_72449_c + rangeBB);

        List list = this.field_70170_p.func_72872_a(EntityLivingBase.class, this.field_70121_D);
        for(int i = 0; i < list.size(); i++) {
            Entity entity = (Entity)list.get(i);
            if(isAllowedTarget(entity)) {
                AxisAlignedBB axisalignedbb1 = entity.field_70121_D.func_72314_b(1.0D, 1.0D, 1.0D);
                // Unlike the blade, the flame is tested as one segment from its first to its last
                // point.
                MovingObjectPosition movingobjectpositionHit = axisalignedbb1.func_72327_a(posStart, posEnd);

                if(movingobjectpositionHit != null) {
                    if(!canBaseEntityUseEnergy(useEnergy)) { // not enough energy left
                        break;
                    }

                    if(entity.func_70097_a(DamageSource.func_76365_a(conductor), getDamage())) {
                        ((IJBEntityState) baseEntity).useEntityEnergy(useEnergy);
                        addExtraDamageEffects(entity);
                    }
                }
            }
        }
    }

    /**
     * When a draw from 0 to fireChance - 1 falls below the block's flammability, sets fire at the
     * spot and charges getUseEnergy once more; if the block was Blocks.field_150335_W, that
     * block's func_149664_b is then called at the same spot.
     */
    private void tryCatchFire(World wordl, int posX, int poxY, int posZ, int fireChance, ForgeDirection face) {
        int flammability = wordl.func_147439_a(posX, poxY, posZ).getFlammability(wordl, posX, poxY, posZ, face);
        if(field_70170_p.field_73012_v.nextInt(fireChance) < flammability) {
            boolean wasTargetBlock = wordl.func_147439_a(posX, poxY, posZ) == Blocks.field_150335_W;
            wordl.func_147465_d(posX, poxY, posZ, Blocks.field_150480_ab, 0, 3);
            ((IJBEntityState) baseEntity).useEntityEnergy(getUseEnergy());
            if(wasTargetBlock) {
                Blocks.field_150335_W.func_149664_b(wordl, posX, poxY, posZ, 1);
            }
        }
    }


    //------------------- BladeWork, FlameWork 모두 사용.

    private boolean canBaseEntityUseEnergy(float toUse) {
        // A missing base counts as having no energy, which stops all blade and flame hits.
        if(baseEntity == null) {
            return false;
        }
        return ((IJBEntityState) baseEntity).getEntityEnergy() >= toUse;
    }

    /**
     * Rejects players whose field_75102_a flag is set or for whom the conductor's func_96122_a
     * returns false, any entity the base reports as friendly, entities failing func_70067_L, and
     * the base itself.
     */
    private boolean isAllowedTarget(Entity entity) {
        if(entity instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entity;
            if(player.field_71075_bZ.field_75102_a || (conductor != null && !conductor.func_96122_a(player))) {
                return false;
            }
        }

        if(baseEntity instanceof IJBEntityState) {
            IJBEntityState entityJointed = (IJBEntityState) baseEntity;
            if(entityJointed.isFriendlyEntity(entity)) {
                return false;
            }
        }
        return entity.func_70067_L() && entity != baseEntity;
    }

    private void addExtraDamageEffects(Entity entity) {
        if(setMobFire) {
            entity.func_70015_d(effectDuration);
        }
        // The bounds check and the null check keep a bad index or an empty slot from applying
        // anything.
        if(setMobPotionEffect >= 0 && setMobPotionEffect < Potion.field_76425_a.length) {
            Potion pt = Potion.field_76425_a[setMobPotionEffect];
            if(pt != null) {
                // Potions where func_76403_b is true get duration 1, the rest effectDuration * 20;
                // the cast below holds because both callers search only for EntityLivingBase.
                int duration = pt.func_76403_b() ? 1 : (effectDuration * 20);
                ((EntityLivingBase) entity).func_70690_d(new PotionEffect(pt.field_76415_H, duration, potionAmplifier));
            }
        }
    }



    //------------------- Reride


    private void doRedireAttachWork() {
        // Without a rider in field_70153_n or a saved UUID there is nothing to put back, so the
        // worker removes itself at once.
        if(field_70153_n == null || uuidRerideBaseEj == null) {
            func_70106_y();
            return;
        }
        // Searches only when the tick counter modulo 10 equals searchTickRand, so each worker
        // searches once every ten updates at its own phase.
        if(field_70173_aa % 10 != searchTickRand) {
            return;
        }
        // put the rider back on its seat of the matching jointed entity
        List list = field_70170_p.func_72872_a(EntityJointed.class, this.field_70121_D.func_72314_b(64D, 64D, 64D));
        // Looks for EntityJointed instances within 64 blocks in each direction and matches them by
        // UUID.
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            EntityJointed entityJointed = (EntityJointed) iterator.next();
            if(entityJointed.func_110124_au().equals(uuidRerideBaseEj)
                    && seatPartNum >= 0 && seatPartNum < entityJointed.entitySeatPartArray.length)
            {
                EntitySeatPart sp = entityJointed.entitySeatPartArray[seatPartNum];
                // A missing seat or one that already has a rider is skipped.
                if(sp == null || sp.field_70153_n != null) {
                    continue;
                }
                // Mounts the rider on the seat, sets the seat's sendEnsureRidingPacketTick to 200,
                // then ends this worker; if no seat turns up, the 500-update life set at load runs
                // out and removes it.
                field_70153_n.func_70078_a(sp);
                sp.sendEnsureRidingPacketTick = 200;
                setLifeLimit((short) -1);
                func_70106_y();
            }
        }
    }

    @Override
    public boolean shouldRenderInPass(int pass) {
        return pass == 1;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_70070_b(float partialTicks) {
        return 0xF000F0;
    }

    /**
     * Writes no data of its own; func_70037_a accepts a loaded worker only if the tag holds the
     * jbwk:rr compound.
     */
    @Override
    protected void func_70014_b(NBTTagCompound parNBTTagCompound) {
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        if(tag != null && tag.func_74764_b(NBT_TAGNAME_TEMPWORKER_RR)) {
            NBTTagCompound subTag = tag.func_74775_l(NBT_TAGNAME_TEMPWORKER_RR);
            // Both UUID halves must be present with NBT type 4, the long type, before they are
            // read.
            if(subTag != null && subTag.func_150297_b("UUIDMost", 4) && subTag.func_150297_b("UUIDLeast", 4)) {
                this.workerType = WorkerType.reride;
                this.uuidRerideBaseEj = new UUID(subTag.func_74763_f("UUIDMost"), subTag.func_74763_f("UUIDLeast"));
                this.seatPartNum = subTag.func_74771_c("seatAryNum");
                // A random phase, so workers loaded together do not all search on the same update.
                this.searchTickRand = (byte) field_70170_p.field_73012_v.nextInt(10);
                // 500 updates at one search per ten gives about 50 attempts to find the seat.
                setLifeLimit((short) 500);
                return;
            }
        }
        // Any tag without a valid reride compound ends here, and field_70128_L is set.
        field_70128_L = true;
    }


    //------------------- NW, RW

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        // -1 stands for no entity on this side; readSpawnData only fills a field when the id
        // resolves to the right type.
        if(baseEntity == null) {
            buffer.writeInt(-1);
        } else {
            buffer.writeInt(baseEntity.func_145782_y());
        }
        if(conductor == null) {
            buffer.writeInt(-1);
        } else {
            buffer.writeInt(conductor.func_145782_y());
        }
        // Written in the same order readSpawnData reads them: base id, conductor id, type ordinal,
        // extraFieldValue.
        buffer.writeInt(workerType.ordinal());
        buffer.writeInt(extraFieldValue);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        // Ids resolve only to entities this world already knows; a result of the wrong type leaves
        // the field null.
        Entity entity = field_70170_p.func_73045_a(additionalData.readInt());
        if(entity instanceof EntityLivingBase) {
            baseEntity = (EntityLivingBase) entity;
        }
        entity = field_70170_p.func_73045_a(additionalData.readInt());
        if(entity instanceof EntityPlayer) {
            conductor = (EntityPlayer) entity;
        }
        // Looks up the enum by ordinal, so both sides need the same WorkerType order.
        workerType = WorkerType.values()[additionalData.readInt()];
        extraFieldValue = additionalData.readInt();
    }



}
