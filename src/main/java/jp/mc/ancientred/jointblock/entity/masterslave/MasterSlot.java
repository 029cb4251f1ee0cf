/*
 * Holds one master-side connection point, with position and rotation values plus the state of a
 * single slave link. Slots live in an 11-element array on jointed entities, or in one extended
 * property on players. createConnectionWith starts a link and sets a countdown that
 * keepConnectionAlive refills. Each updateConnection call lowers the countdown and releases the
 * link when it runs out. Only the alive flag and the slave's UUID hash are written to NBT. The
 * attacher and slave are held through weak references, so they must be looked up again after a
 * load.
 */
package jp.mc.ancientred.jointblock.entity.masterslave;

import java.lang.ref.WeakReference;

import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.entity.EntityJointed;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;

/**
 * マスター側の接続スロット。
 * EntityJointed、プレイヤー、TileEntityJointAttracterが持っている。
 */
public class MasterSlot {

    // place and rot
    /** 位置*/
    public double posX;
    public double posY;
    public double posZ;
    /** 回転 9*/
    public float m00; public float m01; public float m02;
    /**
     * The m fields form a 3x3 matrix set from outside this class; nothing here reads or writes
     * them.
     */
    public float m10; public float m11; public float m12;
    public float m20; public float m21; public float m22;
    /**
     * The savedBase fields are a second 3x3 set, declared in column order; this class never
     * touches them.
     */
    public float savedBaseM00; public float savedBaseM10; public float savedBaseM20;
    public float savedBaseM01; public float savedBaseM11; public float savedBaseM21;
    public float savedBaseM02; public float savedBaseM12; public float savedBaseM22;
    public boolean isSlotValueSet;


    // JointAlive
    public boolean isConnectionAlive;
    /**
     * The UUID hash of the linked slave, compared against candidates; it is 0 whenever the link
     * has been released.
     */
    public int connectedSlaveEntityHash;
    /**
     * The countdown restarts at 15 on each refresh. With no further refresh, 15 update calls bring
     * it to 0 and the 16th call releases the link.
     */
    public static final int KEEP_CONNECTION_ALIVE_TICK = 15;

    /**
     * エンティティのスロットを取得する。無ければ作成する。
     */
    public static MasterSlot getFromEntity(Entity entity, int slotNum){
        // This path always passes createIfNot true, so a successful lookup leaves the slot, and
        // possibly its holder, attached to the entity.
        return getOrCreateFromEntity(entity, slotNum, true);
    }

    /**
     * With createIfNot false, no property, array or slot is created; a missing one yields null
     * instead.
     */
    private static MasterSlot getOrCreateFromEntity(Entity entity, int slotNum, boolean createIfNot){
        // カスタムプロパティの情報を取り出す
        // そこにMasterSlotがいるのでそれを返す
        // Playerの第一スロットを想定

        if (entity instanceof EntityPlayer){
            // プレイヤーはSLOT_FOR_PLAYERのみ
            if (slotNum != MasterSlaveControl.SLOT_FOR_PLAYER){
                // Players have only slot 0; any other number returns null before any property is
                // registered.
                return null;
            }
            IExtendedEntityProperties property = entity.getExtendedProperties(ExtendedPropertyMasterSlotHolder.EXTENDED_PROPERTY_MSLOT_HOLDER);
            // A property under the key that is not a holder is treated as absent and replaced when
            // creating.
            if (property == null ||! (property instanceof ExtendedPropertyMasterSlotHolder)){
                if (createIfNot){
                    property = new ExtendedPropertyMasterSlotHolder();
                    entity.registerExtendedProperties(ExtendedPropertyMasterSlotHolder.EXTENDED_PROPERTY_MSLOT_HOLDER, property);
                }else {
                    return null;
                }
            }
            ExtendedPropertyMasterSlotHolder epms = (ExtendedPropertyMasterSlotHolder)property;
            if (epms.masterSlot == null && createIfNot){
                epms.masterSlot = new MasterSlot();
            }
            return  epms.masterSlot;
        }else if (entity instanceof EntityJointed){
            EntityJointed entityJointed = (EntityJointed)entity;
            if (entityJointed.masterSlotHolderArray == null){
                if (createIfNot){
                    // The array is sized SLAVE_SLOT_NUM, so valid indices are 0 to 10.
                    entityJointed.masterSlotHolderArray = new MasterSlot[MasterSlaveControl.SLAVE_SLOT_NUM];
                }else {
                    return null;
                }
            }
            // An out-of-range index returns null even when creating, though a newly built array
            // stays on the entity.
            if (slotNum < 0 || entityJointed.masterSlotHolderArray.length <= slotNum){
                // out range
                return null;
            }
            if (createIfNot && entityJointed.masterSlotHolderArray[slotNum] == null){
                entityJointed.masterSlotHolderArray[slotNum] = new  MasterSlot();
            }
            return entityJointed.masterSlotHolderArray[slotNum];
        }

        // Entities that are neither players nor jointed entities never have slots.
        return null;
    }


    // ----------------------------------------------------------- extended property entity ----------------------------------------------
    public static class ExtendedPropertyMasterSlotHolder implements IExtendedEntityProperties {

        public static final String EXTENDED_PROPERTY_MSLOT_HOLDER = "jb:epms";
        /**
         * The holder always starts with a slot, so loadNBTData can write into it without a null
         * check.
         */
        public MasterSlot masterSlot = new MasterSlot();

        @Override
        public void saveNBTData(NBTTagCompound compound) {
            // The slot's fields are nested under the property key rather than written straight
            // into the entity's compound.
            NBTTagCompound tag = new NBTTagCompound();
            masterSlot.saveNBTData(tag);
            compound.func_74782_a(EXTENDED_PROPERTY_MSLOT_HOLDER, tag);
        }

        @Override
        public void loadNBTData(NBTTagCompound compound) {
            // A missing key leaves the slot at its defaults: not alive, with hash 0.
            if (compound.func_74764_b(EXTENDED_PROPERTY_MSLOT_HOLDER)){
                NBTTagCompound tag = compound.func_74775_l(EXTENDED_PROPERTY_MSLOT_HOLDER);
                masterSlot.loadNBTData(tag);
            }
        }

        @Override
        public void init(Entity e, World world) {
        }
    }

    /**
     * Only non-null slots are written, each tagged with its array index; with no array, nothing is
     * written at all.
     */
    public static void saveToNBT(EntityJointed entityJointed, NBTTagCompound tagParent){
        if (entityJointed.masterSlotHolderArray == null){
            return;
        }
        NBTTagList nbttaglist = new NBTTagList();
        for (int i = 0; i < entityJointed.masterSlotHolderArray.length; i++){
            MasterSlot masterSlot = entityJointed.masterSlotHolderArray[i];
            if (masterSlot != null) {
                NBTTagCompound nbttagcompound = new NBTTagCompound();
                // The index fits in a byte because it never exceeds 10.
                nbttagcompound.func_74774_a("Slot", (byte)i);
                masterSlot.saveNBTData(nbttagcompound);
                nbttaglist.func_74742_a(nbttagcompound);
            }
        }
        tagParent.func_74782_a("masterSlotHolderArray", nbttaglist);
    }

    public static void loadFromNBT(EntityJointed entityJointed, NBTTagCompound tagParent){
        if (tagParent.func_74764_b("masterSlotHolderArray") == false){
            return;
        }
        NBTTagList nbttaglist = tagParent.func_150295_c("masterSlotHolderArray", 10);
        // An absent or empty list leaves the entity's current array untouched.
        if (nbttaglist == null || nbttaglist.func_74745_c() == 0){
            return;
        }
        // A fresh array replaces the old one, so slots missing from the list become null.
        entityJointed.masterSlotHolderArray = new MasterSlot[MasterSlaveControl.SLAVE_SLOT_NUM];
        for (int i = 0; i < nbttaglist.func_74745_c(); ++i)
        {
            NBTTagCompound nbttagcompound = nbttaglist.func_150305_b(i);
            // Masking with 255 reads the byte as 0 to 255; the range check below drops anything
            // past 10.
            int slotIndex = nbttagcompound.func_74771_c("Slot") & 255;
            MasterSlot masterSlot = new MasterSlot();

            masterSlot.loadNBTData(nbttagcompound);
            if (slotIndex >= 0 && slotIndex < entityJointed.masterSlotHolderArray.length)
            {
                entityJointed.masterSlotHolderArray[slotIndex] = masterSlot;
            }
        }
    }

    // ---------------------------------------------------------

    /**
     * 接続を維持する残りtick。
     */
    public short connectionEJAliveTick = KEEP_CONNECTION_ALIVE_TICK;
    /**
     * The slot holds its attacher and slave only weakly, so the getters below can return null
     * while isConnectionAlive is still true.
     */
    public WeakReference<AbstractSlaveAttatcher> slaveAttatcherWeak;
    public WeakReference<EntityJointed> entityJointedWeak;

    /** 更新時のticksExisted*/
    public int updatedTicksExisted;

    // ----------------------------------------------------------- connection checker ----------------------------------------------

    /**
     * 未接続、または同じスレーブと接続中なら接続可能。
     */
    public boolean canBeConnectedWith(EntityJointed entityJointedSlave){
        // An unlinked slot accepts any slave; a linked one accepts only the slave with the same
        // UUID hash, which lets that slave reconnect.
        if (isConnectionAlive){
            return connectedSlaveEntityHash == JBCommonUtil.getUUIDHash(entityJointedSlave);
        }
        return true;
    }

    /**
     * 指定のスレーブと接続中かどうか。
     * @param entityJointedSlave
     * @return
     */
    public boolean isConnectionAliveWith(EntityJointed entityJointedSlave){
        // Unlike canBeConnectedWith, this returns false for an unlinked slot.
        return isConnectionAlive && connectedSlaveEntityHash == JBCommonUtil.getUUIDHash(entityJointedSlave);
    }

    // ----------------------------------------------------------- slave connection ----------------------------------------------

    public void createConnectionWith(EntityJointed entityJointedSlave, AbstractSlaveAttatcher slaveAttatcher){
        // Any earlier link is overwritten without a release. The attacher is pointed back at this
        // slot, making the link two-way.
        this.slaveAttatcherWeak = new WeakReference<AbstractSlaveAttatcher>(slaveAttatcher);
        slaveAttatcher.connectedMasterSlotWeak = new WeakReference<MasterSlot>(this);
        this.entityJointedWeak = new WeakReference<EntityJointed>(entityJointedSlave);
        this.connectedSlaveEntityHash = JBCommonUtil.getUUIDHash(entityJointedSlave);
        this.isConnectionAlive = true;
        // A new link starts with the full countdown rather than whatever remained from before.
        keepConnectionAlive();
    }

    /**
     * tick
     */
    public void updateConnection(){
        // Released or never-linked slots ignore this call, so the countdown freezes at its last
        // value until the next refresh or link.
        if (isConnectionAlive) {
            if (connectionEJAliveTick > 0) {
                --connectionEJAliveTick;
            } else {
                // Releasing clears only this side; the attacher's weak reference to this slot is
                // left as it was.
                releaseConnection();
            }
        }
    }

    /**
     * refresh
     */
    public void keepConnectionAlive(){
        // Callers must refresh within the countdown window, or updateConnection will end the link.
        connectionEJAliveTick = KEEP_CONNECTION_ALIVE_TICK;
    }

    /**
     * release
     */
    public void releaseConnection(){
        // After this, canBeConnectedWith accepts any slave.
        isConnectionAlive = false;
        connectedSlaveEntityHash = 0;
        slaveAttatcherWeak = null;
        entityJointedWeak = null;
    }

    /**
     * 接続中かどうか
     */
    public boolean isConnectionAlive(){
        return isConnectionAlive;
    }

    /**
     *
     * @return slaveAttatcherWeak.get()
     */
    public AbstractSlaveAttatcher getConnectedSlaveAtattcher() {
        // Returns null both when no link was set and when the attacher has been collected.
        if (slaveAttatcherWeak != null){
            return slaveAttatcherWeak.get();
        }
        return null;
    }

    /**
     *
     * @return entityJointedWeak.get()
     */
    public EntityJointed getConnectedSlaveEntity() {
        // As with the attacher getter, null covers both the released and the collected cases.
        if (entityJointedWeak != null) {
            return entityJointedWeak.get();
        }
        return null;
    }

    // ----------------------------------------------------------- NBT save/load ----------------------------------------------

    public void saveNBTData(NBTTagCompound tag){
        // Only the alive flag and hash are written; position, rotation, countdown and weak
        // references are not saved.
        tag.func_74757_a("isConnectionAlive", isConnectionAlive);
        // keep slave id
        tag.func_74768_a("connectedSlaveEntityHash", connectedSlaveEntityHash);
    }

    public void loadNBTData(NBTTagCompound tag){
        // After loading, an alive slot has its hash but no weak references. Until
        // createConnectionWith runs again, it matches its slave by hash alone, and both getters
        // return null.
        isConnectionAlive = tag.func_74767_n("isConnectionAlive");
        connectedSlaveEntityHash = tag.func_74762_e("connectedSlaveEntityHash");
    }
}
