/*
 * Decodes JointBlock packets on the client. Each payload starts with a type byte, and
 * switchByPacketType dispatches on it to a reader that pulls fields in a fixed order and applies
 * them to the client world, to the matching EntityJointed, or to static JBConfig values. A packet
 * reaches it either through the FML custom-packet event or early from the pipeline interceptor
 * with interrupted set, and only types 24, 14, 18 and 22 are handled on the intercepted path.
 * Every reader continues from the payload's shared reader index, so the field order must match
 * what the server writes.
 */
package jp.mc.ancientred.jointblock.packet;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.masterslave.AbstractSlaveAttatcher;
import jp.mc.ancientred.jointblock.export.JBImportExportDataUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.Entity;
import net.minecraft.launchwrapper.LogWrapper;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTSizeTracker;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.PacketBuffer;

import org.apache.logging.log4j.Level;

/** クライアント側で受信したJointBlockのパケットを種別ごとに処理する。 */
public class JBPacketHandlerClient {

    /**
     * FML event path: packets on the "JointBlock" channel are dispatched with interrupted false,
     * so every known type is handled here and the boolean result is not used.
     */
    @SubscribeEvent
    public void onClientPacket(FMLNetworkEvent.ClientCustomPacketEvent event) throws IOException {
        FMLProxyPacket packet = event.packet;
        final String channelName = event.packet.channel();
        final NetHandlerPlayClient theNetHandlerPlayClient = (NetHandlerPlayClient) (Object) event.handler;

        if (channelName.equals("JointBlock")) {
            switchByPacketType(packet, false);//そのままFML登録された場合特殊ケースで弾くことなし
        }
    }

    /**
     * @param packet
     * @param interrupted
     *            インターセプトされた場合はtrue
     * @return パケットを処理し、以降に連鎖させない場合はtrue
     */
    public static final boolean switchByPacketType(FMLProxyPacket packet, boolean interrupted) {
        // Consumes the first payload byte, and each reader below continues from the index just
        // after it.
        final byte packetType = packet.payload().readByte();
        if (packetType == 24) {
            syncSettingOnClient(packetType, packet);
            return true;
        } else if (packetType == 14) {
            updateEntityJointOnClient(packetType, packet);
            return true;
        } else if (packetType == 18) {
            updateDisassembleJointOnClient(packetType, packet);
            return true;
        } else if (packetType == 22) {
            startJointReInitOnClient(packetType, packet);
            return true;
        } else if (interrupted) {//インターセプト時、「先頭からやり直し」
            packet.payload().resetReaderIndex();
            return false;//連鎖
        }

        // Types 40, 36, 37 and 34 are processed only on the non-intercepted path, and the method
        // returns false for them and for unknown types.
        if (packetType == 40) {
            updateAttracterSycnOnClient(packetType, packet);
        }
        if (packetType == 36) {
            receiveDummyExplosion(packetType, packet);
        }
        if (packetType == 37) {
            receiveRequestedBlueprintExportData(packetType, packet);
        }
        if (packetType == 34) {
            receiveAssemblyTuningActionAtClient(packetType, packet);
        }
        return false;
    }

    private static final void syncSettingOnClient(int packetID, FMLProxyPacket packet) {
        final ByteBuf data = packet.payload();
        // The two values are written into static JBConfig fields, and the first is read as a
        // signed byte, so it ranges from -128 to 127; in this reader and the ones below, a
        // NullPointerException is only logged at DEBUG without a trace and other exceptions are
        // printed, and the packet is then dropped.
        try {
            JBConfig.maxInitLayersLocal = data.readByte();
            JBConfig.bypathPlayerDamageToUnitLocal = data.readBoolean();
        } catch (NullPointerException ne) {
            //Reportは不要
            LogWrapper.log(Level.DEBUG, "[JointBlock]Expected Error In:updateEntityJointHeightOnClient:Will be fixed in future");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final void updateEntityJointOnClient(int packetID, FMLProxyPacket packet) {
        final ByteBuf data = packet.payload();
        try {
            // Layout: int entity id, two floats, a signed short length, then that many raw bytes
            // handed to the entity.
            final int entityId = data.readInt();
            final float limbSwing = data.readFloat();
            final float yawDeltaTheta = data.readFloat();
            final short dataLen = data.readShort();
            // The length is a signed short, so it is at most 32767, and a negative value throws
            // NegativeArraySizeException, which the generic catch prints.
            final byte[] updata = new byte[dataLen];
            data.readBytes(updata);

            WorldClient worldClient = FMLClientHandler.instance().getWorldClient();
            Entity entity = worldClient.func_73045_a(entityId);

            // The update is dropped silently when the id resolves to no entity or to one that is
            // not an EntityJointed.
            if (entity != null && entity instanceof EntityJointed) {
                ((EntityJointed) entity).receiveJointStateUpdate(limbSwing, yawDeltaTheta, updata);
            }
        } catch (NullPointerException ne) {
            //Report不要
            LogWrapper.log(Level.DEBUG, "[JointBlock]Expected Error In:updateEntityJointOnClient:Will be fixed in future");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final void updateAttracterSycnOnClient(int packetID, FMLProxyPacket packet) {
        final ByteBuf data = packet.payload();
        try {
            final int entityId = data.readInt();
            final float updCoreHeight = data.readFloat();
            final float updTotalHeight = data.readFloat();
            final byte updSeatFlg = data.readByte();
            // The header is an int id, two floats, a flag byte and an int attacher type; when the
            // type is non-zero, the remaining bytes belong to the attacher's readSpawnData.
            final int slaveAttatcherType = data.readInt();
            WorldClient worldClient = FMLClientHandler.instance().getWorldClient();
            Entity entity = worldClient.func_73045_a(entityId);
            if (entity != null && entity instanceof EntityJointed) {
                final EntityJointed ej = ((EntityJointed) entity);
                ej.setCoreHeightAndTotalHeight(updCoreHeight, updTotalHeight, updSeatFlg);
                // Marks initialisation as finished on the client once the heights and the seat
                // flag have been applied.
                ej.hasInitEnd = true;
                if (slaveAttatcherType != 0) {
                    // An existing attacher with a matching typeId is reused and only its data is
                    // refreshed, while a missing or different one is replaced from
                    // createFromTypeId before reading; for example, current typeId 2 with packet
                    // type 3 creates a new attacher, which then reads the trailing data.
                    if (ej.slaveAttatcher == null || slaveAttatcherType != ej.slaveAttatcher.typeId) {
                        ej.slaveAttatcher = AbstractSlaveAttatcher.createFromTypeId(slaveAttatcherType);
                    }
                    ej.slaveAttatcher.readSpawnData(data);
                } else {
                    // Type 0 means no attacher, so any current one is dropped and no trailing data
                    // is read.
                    ej.slaveAttatcher = null;
                }
            }
        } catch (NullPointerException ne) {
            //Report不要
            LogWrapper.log(Level.DEBUG, "[JointBlock]Expected Error In:updateDisassembleJointOnClient:Will be fixed in future");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final void updateDisassembleJointOnClient(int packetID, FMLProxyPacket packet) {
        final ByteBuf data = packet.payload();
        try {
            // Layout: int id, int facing, then three doubles for the position, all passed
            // unchanged to receiveJointDisassemble.
            final int entityId = data.readInt();
            final int disassembleFacing = data.readInt();
            final double posX = data.readDouble();
            final double posY = data.readDouble();
            final double posZ = data.readDouble();
            WorldClient worldClient = FMLClientHandler.instance().getWorldClient();
            Entity entity = worldClient.func_73045_a(entityId);
            if (entity != null && entity instanceof EntityJointed) {
                ((EntityJointed) entity).receiveJointDisassemble(disassembleFacing, posX, posY, posZ);
            }
        } catch (NullPointerException ne) {
            //Report不要
            LogWrapper.log(Level.DEBUG, "[JointBlock]Expected Error In:updateDisassembleJointOnClient:Will be fixed in future");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void receiveAssemblyTuningActionAtClient(int packetType, FMLProxyPacket packet) {
        final ByteBuf data = packet.payload();
        try {
            // Layout: int id, short joint reference, byte layer, byte parameter index, then a
            // short new value.
            final int entityId = data.readInt();
            final short jointRefId = data.readShort();
            final byte initLayer = data.readByte();
            final byte initParamIndex = data.readByte();
            final short newValue = data.readShort();
            WorldClient worldClient = FMLClientHandler.instance().getWorldClient();
            Entity entity = worldClient.func_73045_a(entityId);
            if (entity != null && entity instanceof EntityJointed) {
                ((EntityJointed) entity).receiveTuningActionAtClient(jointRefId, initLayer, initParamIndex, newValue);
            }
        } catch (NullPointerException ne) {
            //Report不要
            LogWrapper.log(Level.DEBUG, "[JointBlock]Expected Error In:updateDisassembleJointOnClient:Will be fixed in future");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final void startJointReInitOnClient(int packetID, FMLProxyPacket packet) {
        final ByteBuf data = packet.payload();
        try {
            final int entityId = data.readInt();
            // Only the id and one mode byte are sent, and the entity carries out the
            // re-initialisation itself.
            final byte initLayerMode = data.readByte();
            WorldClient worldClient = FMLClientHandler.instance().getWorldClient();
            Entity entity = worldClient.func_73045_a(entityId);
            if (entity != null && entity instanceof EntityJointed) {
                ((EntityJointed) entity).receiveReInitOnClient(initLayerMode);
            }
        } catch (NullPointerException ne) {
            //Report不要
            LogWrapper.log(Level.DEBUG, "[JointBlock]Expected Error In:updateDisassembleJointOnClient:Will be fixed in future");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void receiveDummyExplosion(int packetID, FMLProxyPacket packet) {
        final ByteBuf data = packet.payload();
        try {
            // The entity id is read and discarded only to advance past it, because the effect
            // depends only on position, size and the smoke flag.
            data.readInt();// entityId
            final double posX = data.readDouble();
            final double posY = data.readDouble();
            final double posZ = data.readDouble();
            final float explosionSize = data.readFloat();
            final boolean isSmoking = data.readBoolean();
            WorldClient worldClient = FMLClientHandler.instance().getWorldClient();
            // The volume argument is 4.0, and the last argument is (1 + (a - b) * 0.2) * 0.7 for
            // two nextFloat draws a and b from field_73012_v, which keeps it strictly between 0.56
            // and 0.84; with a = 0.9 and b = 0.4 it is 0.77.
            worldClient.func_72908_a(posX, posY, posZ, "random.explode", 4.0F,
                    (1.0F + (worldClient.field_73012_v.nextFloat() - worldClient.field_73012_v.nextFloat()) * 0.2F) * 0.7F);

            // Both conditions are required, so size 3.0 with smoking false still takes the
            // "largeexplode" branch.
            if (explosionSize >= 2.0F && isSmoking) {
                worldClient.func_72869_a("hugeexplosion", posX, posY, posZ, 1.0D, 0.0D, 0.0D);
            } else {
                worldClient.func_72869_a("largeexplode", posX, posY, posZ, 1.0D, 0.0D, 0.0D);
            }

        } catch (NullPointerException ne) {
            //Report不要
            LogWrapper.log(Level.DEBUG, "[JointBlock]Expected Error In:updateEntityJointOnClient:Will be fixed in future");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** サーバから要求に応じて送られた設計図データを読み込み、エクスポートする。 */
    private static void receiveRequestedBlueprintExportData(int packetID, FMLProxyPacket packet) {
        try {
            PacketBuffer buf = new PacketBuffer(packet.payload());
            // Layout: long request token passed through to the exporter, two option flags, an int
            // length, then the compressed tag bytes.
            final long requestToken = buf.readLong();
            final boolean deflate = buf.readBoolean();
            final boolean breakStr = buf.readBoolean();
            int dataLen = buf.readInt();
            // A negative length or one longer than the bytes left is rejected before allocating,
            // so the reader returns silently instead of throwing; for example, length 500 with 300
            // readable bytes exits here.
            if (dataLen < 0 || dataLen > buf.readableBytes()) {
                return;
            }
            byte[] abyte = new byte[dataLen];
            buf.readBytes(abyte);
            // The tag bytes are read through an NBTSizeTracker capped at 2097152, and the result
            // goes to exportAssembleData together with field_71439_g, the token and both flags.
            NBTTagCompound dataTag = CompressedStreamTools.func_152457_a(abyte, new NBTSizeTracker(2097152L));
            JBImportExportDataUtil.exportAssembleData(Minecraft.func_71410_x().field_71439_g, requestToken, dataTag, deflate, breakStr);
        } catch (Exception e) {
            // Unlike the other readers, this one prints every exception, NullPointerException
            // included.
            e.printStackTrace();
        }
    }

}
