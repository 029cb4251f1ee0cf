/*
 * Finds and links a master for a slave jointed entity. Candidates are players when the slave's
 * slot number is SLOT_FOR_PLAYER, or jointed entities that enable that slot. The search picks the
 * nearest valid candidate within SEARCH_EXPAND. Only when no entity qualifies does it scan the
 * covered chunks for a TileEntityJointAttracter. Each successful link builds an attacher of the
 * matching kind, then registers it on the master's MasterSlot through createConnectionWith before
 * or after storing it on the slave.
 */
package jp.mc.ancientred.jointblock.entity.masterslave;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointAttracter;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class MasterSlaveControl {

    // 初期スロットのPlayer
    public static final int SLOT_FOR_PLAYER = 0;
    /**
     * Slot indices run from 0 to MAX_SLAVE_SLOT_INDEX, so SLAVE_SLOT_NUM (one more) is the length
     * of every per-entity slot array.
     */
    public static final int MAX_SLAVE_SLOT_INDEX = 10;
    public static final int SLAVE_SLOT_NUM = 11;

    // 検索
    public static final double SEARCH_EXPAND = 16.0;

    public static ArrayList<EntityJointed> fixClientEntityLoadOrderQueueList = new ArrayList<EntityJointed>();

    // チェックを共通化
    public static boolean isValidTargetEntityCommon(Entity entityMaster, EntityJointed slaveJointed){
        // A master qualifies only if it is non-null and passes the two field checks on
        // field_70128_L and field_70154_o. It must also be in the very same World object as the
        // slave, must not itself be a jointed entity in slave mode, and must share the slave's MBS
        // hash.
        return entityMaster != null && entityMaster.field_70128_L == false && entityMaster.field_70154_o == null &&
                entityMaster.field_70170_p == slaveJointed.field_70170_p &&
                !(entityMaster instanceof EntityJointed && ((EntityJointed)entityMaster).isSlaveMode()) &&
                slaveJointed.hasSameMBSHash(entityMaster);
    }

    /**
     * 周辺を探し、条件を満たすマスターと接続する。
     * スレーブが主導で接続。
     */
    public static void searchMasterNearBy(EntityJointed entityJointedSlave) {
        // サーバー側のみに限定
        // 先ずは近いEntityを探す
        World world = entityJointedSlave.field_70170_p;
        // The flag field_72995_K set on the world ends the search at once, so no connection is
        // ever made from that side.
        if (world.field_72995_K) {
            return;
        }
        // The search box is the slave's own box grown by SEARCH_EXPAND on each axis; the same box
        // later bounds the chunk scan.
        AxisAlignedBB searchAABB = entityJointedSlave.field_70121_D.func_72314_b(SEARCH_EXPAND, SEARCH_EXPAND, SEARCH_EXPAND);
        List<Entity> list = world.func_72839_b(entityJointedSlave, searchAABB);
        Iterator<Entity> iterator = list.iterator();
        // Starting at Double.MAX_VALUE lets the first accepted candidate always become the current
        // nearest.
        double distSqMin = Double.MAX_VALUE;
        Entity entityNearest = null;
        int slaveSlotNum = entityJointedSlave.getSlaveSlotNum();
        // Slot 0 means only players are considered; any other slot number means only jointed
        // entities are considered.
        boolean isPlayerTarget = slaveSlotNum == SLOT_FOR_PLAYER; // 目標はプレイヤー
        MasterSlot masterSlotNearest = null;
        while (iterator.hasNext()) {
            Entity entityFound = iterator.next();
            boolean doIt = false;
            MasterSlot masterSlotFound = null;
            // The shared validity check runs first, so invalid entities never reach the slot
            // lookups, which create slots as a side effect.
            if (isValidTargetEntityCommon(entityFound, entityJointedSlave) == false){
                continue;
            }

            if (isPlayerTarget){
                // entityFoundはEntityPlayerに限定
                if (entityFound instanceof EntityPlayer){
                    EntityPlayer foundPlayer = (EntityPlayer) entityFound;
                    masterSlotFound = MasterSlot.getFromEntity(foundPlayer, SLOT_FOR_PLAYER);
                    if (masterSlotFound != null){
                        if (masterSlotFound.canBeConnectedWith(entityJointedSlave)){
                            doIt = true;
                        }
                    }
                }
            }else{
                // entityFoundはEntityJointedに限定
                if (entityFound instanceof EntityJointed){
                    EntityJointed foundEntityJointed = (EntityJointed) entityFound;
                    // A jointed master must enable the slave's slot number before its slot is even
                    // fetched; getFromEntity would otherwise create the slot.
                    if (foundEntityJointed.getMasterSlotEnableStateFlag(entityJointedSlave.getSlaveSlotNum())){
                        masterSlotFound = MasterSlot.getFromEntity(foundEntityJointed, slaveSlotNum);
                        if (masterSlotFound != null){
                            if (masterSlotFound.canBeConnectedWith(entityJointedSlave)){
                                doIt = true;
                            }
                        }
                    }
                }
            }

            if (doIt){
                // The strict comparison below keeps the earlier entity on equal distances, so list
                // order breaks ties.
                double distSq = entityJointedSlave.func_70068_e(entityFound);
                if (distSq < distSqMin) {
                    distSqMin = distSq;
                    entityNearest = entityFound;
                    masterSlotNearest = masterSlotFound;
                }
            }
        }
        // After the loop, entityNearest and masterSlotNearest always come from the same iteration,
        // so the slot matches the chosen entity.
        if (entityNearest != null) {
            if (entityNearest instanceof EntityPlayer){
                EntityPlayer nearestPlayer = (EntityPlayer)entityNearest;
                // The attacher records the player's UUID and the entity itself before the slot
                // links back to it through a weak reference.
                AbstractSlaveAttatcher.PlayerSlaveAttatcher playerSlaveAttatcher = new AbstractSlaveAttatcher.PlayerSlaveAttatcher();
                playerSlaveAttatcher.masterUUID = nearestPlayer.func_110124_au();
                playerSlaveAttatcher.entityMaster = nearestPlayer;
                masterSlotNearest.createConnectionWith(entityJointedSlave, playerSlaveAttatcher);
                entityJointedSlave.slaveAttatcher = playerSlaveAttatcher;
            }else if (entityNearest instanceof EntityJointed && masterSlotNearest != null){
                EntityJointed nearestEntityJointed = (EntityJointed)entityNearest;
                AbstractSlaveAttatcher.JointSlaveAttatcher jointSlaveAttatcher = new AbstractSlaveAttatcher.JointSlaveAttatcher();
                jointSlaveAttatcher.masterUUID = nearestEntityJointed.func_110124_au();
                jointSlaveAttatcher.entityMaster = nearestEntityJointed;
                masterSlotNearest.createConnectionWith(entityJointedSlave, jointSlaveAttatcher);
                entityJointedSlave.slaveAttatcher = jointSlaveAttatcher;
            }
            // Returning here means an entity master always wins over any attracter block in range.
            return;
        }

        // 見つからなければ近くのTileEntityJointAttracterに接続する
            int xmn = MathHelper.func_76128_c(searchAABB.field_72340_a / 16.0D);
            // Chunk indices come from dividing block coordinates by 16; for example, a box
            // spanning x from 0 to 40 covers chunk columns 0 through 2.
            int xmx = MathHelper.func_76128_c(searchAABB.field_72336_d / 16.0D);
            int zmn = MathHelper.func_76128_c(searchAABB.field_72339_c / 16.0D);
            int zmx = MathHelper.func_76128_c(searchAABB.field_72334_f / 16.0D);
            IChunkProvider chunkProvider = world.func_72863_F();
            for (int cax = xmn; cax <= xmx; cax++) {
                for (int caz = zmn; caz <= zmx; caz++) {
                    // Chunks are read only when the provider's check passes for that column, so
                    // the scan only uses chunks the provider reports.
                    if (chunkProvider.func_73149_a(cax, caz)) {
                        Chunk chunk = world.func_72964_e(cax, caz);
                        if (chunk == null) {
                            continue;
                        }
                        // Each map entry's value is tested for being an attracter; other values
                        // are ignored.
                        Set set = chunk.field_150816_i.entrySet();
                        if (set != null) {
                            Iterator entryIterator = set.iterator();
                            while (entryIterator.hasNext()) {
                                Object o = entryIterator.next();
                                if (o instanceof Map.Entry) {
                                    Object o2 = ((Map.Entry) o).getValue();

                                    if (o2 instanceof TileEntityJointAttracter){
                                        TileEntityJointAttracter teAttracertFound = (TileEntityJointAttracter)o2;
                                        MasterSlot masterSlot = teAttracertFound.masterSlot;
                                        // The first attracter whose slot accepts the slave and
                                        // which agrees to attract it is used; distance is not
                                        // compared here.
                                        if (masterSlot.canBeConnectedWith(entityJointedSlave) &&
                                                teAttracertFound.isSlaveAttractable(entityJointedSlave)){
                                            entityJointedSlave.slaveAttatcher = new AbstractSlaveAttatcher.
                                                    TileEntitySlaveAttatcher(teAttracertFound);
                                            masterSlot.createConnectionWith(entityJointedSlave, entityJointedSlave.slaveAttatcher);
                                            // Returning stops the scan so the slave ends up with
                                            // at most one attacher from this search.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Applies the same two checks as the chunk scan to a given attracter; if either fails, the
     * slave's current attacher is left untouched.
     */
    public static void setupTileEntityAttatcher(EntityJointed entityJointedSlave, TileEntityJointAttracter teAttracter){
        MasterSlot masterSlot = teAttracter.masterSlot;
        if (masterSlot.canBeConnectedWith(entityJointedSlave) && teAttracter.isSlaveAttractable(entityJointedSlave)){
            entityJointedSlave.slaveAttatcher = new AbstractSlaveAttatcher.TileEntitySlaveAttatcher(teAttracter);
            masterSlot.createConnectionWith(entityJointedSlave, entityJointedSlave.slaveAttatcher);
        }
    }
}
