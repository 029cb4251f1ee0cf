/*
 * Builds the byte payloads of the mod's packets on the "JointBlock" channel and sends them: some
 * to the server, some to one player and some to every player near a point. The three create
 * methods only return the packet for the caller to send. Every payload starts with a leading byte,
 * and those starting with 30 or 20 add a second byte, so the reader can tell layouts apart. Field
 * order and widths here must match the reading side exactly. Any exception while building or
 * sending is printed and swallowed, so the packet is simply not sent.
 */
package jp.mc.ancientred.jointblock.packet;

import java.util.List;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.handshake.NetworkDispatcher;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.tuning.TuningCommand;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

public class JBPacketSender {

	/**
	 * Pushes two server config values to one player; maxInitLayers goes through writeByte, so only
	 * its low 8 bits reach the client.
	 */
	public static void sendSettingSyncPacket(EntityPlayerMP player) {
		ByteBuf buf = Unpooled.buffer();
		PacketBuffer buffef = new PacketBuffer(buf);
		try {
			buffef.writeByte(24);

			buffef.writeByte(JBConfig.maxInitLayers);
			buffef.writeBoolean(JBConfig.bypathPlayerDamageToUnit);

			FMLProxyPacket thePacket = new FMLProxyPacket(buf, "JointBlock");
			JBModContainer.channel.sendTo(thePacket, player);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the whole keyFlags bit set as one int, so all 32 bits are available to the reader.
	 */
	public static void sendRidingPlayerInputToServer(int keyFlags) {
		ByteBuf buf = Unpooled.buffer();
		PacketBuffer buffef = new PacketBuffer(buf);
		try {
			buffef.writeByte(12);

			buffef.writeInt(keyFlags);

			FMLProxyPacket thePacket = new FMLProxyPacket(buf, "JointBlock");
			JBModContainer.channel.sendToServer(thePacket);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes seven fields in a fixed order (three coordinates, box index, sub hit, side, click
	 * flag); the server must read them back in this same order and width.
	 */
	public static void sendCarvingActionToServer(int xCoord, int yCoord, int zCoord, int boxIndex, int subHitValue, int hitSide, boolean leftClick) {
		ByteBuf buf = Unpooled.buffer();
		PacketBuffer buffef = new PacketBuffer(buf);
		try {
			buffef.writeByte(26);

			buffef.writeInt(xCoord);
			buffef.writeInt(yCoord);
			buffef.writeInt(zCoord);
			buffef.writeInt(boxIndex);
			buffef.writeInt(subHitValue);
			buffef.writeInt(hitSide);
			buffef.writeBoolean(leftClick);

			FMLProxyPacket thePacket = new FMLProxyPacket(buf, "JointBlock");
			JBModContainer.channel.sendToServer(thePacket);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shares leading byte 34 with sendAssemblyTuningActionToPlayers but has another layout. Here
	 * the int is followed by a short and three bytes; the server-to-client form has a short, two
	 * bytes and a short. Each direction's reader must follow its own layout.
	 */
	public static void sendAssemblyTuningActionToServer(int entityId, int jointRefId, int additionalBarNum, int additionalBarOffset, int additionalBarSide) {
		ByteBuf buf = Unpooled.buffer();
		PacketBuffer buffef = new PacketBuffer(buf);
		try {
			buffef.writeByte(34);

			buffef.writeInt(entityId);

			buffef.writeShort(jointRefId);
			buffef.writeByte(additionalBarNum);
			buffef.writeByte(additionalBarOffset);
			buffef.writeByte(additionalBarSide);

			FMLProxyPacket thePacket = new FMLProxyPacket(buf, "JointBlock");
			JBModContainer.channel.sendToServer(thePacket);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts a tuning command to players within JBConfig.entityJointedTrackingRange of the
	 * entity, using FML's TargetPoint in the entity's dimension.
	 */
	public static void sendAssemblyTuningActionToPlayers(EntityJointed entityJointed, TuningCommand tuningCommand) {
		ByteBufOutputStream bbos = new ByteBufOutputStream(Unpooled.buffer());
		try {
			bbos.writeByte(34);

			bbos.writeInt(entityJointed.func_145782_y());

			bbos.writeShort(tuningCommand.jointRefId);
			bbos.writeByte(tuningCommand.initLayer);
			bbos.writeByte(tuningCommand.initParamIndex);
			bbos.writeShort(tuningCommand.newValue);

			FMLProxyPacket thePacket = new FMLProxyPacket(bbos.buffer(), "JointBlock");
			NetworkRegistry.TargetPoint point = new NetworkRegistry.TargetPoint(entityJointed.field_71093_bK, entityJointed.field_70165_t, entityJointed.field_70163_u, entityJointed.field_70161_v, JBConfig.entityJointedTrackingRange);
			JBModContainer.channel.sendToAllAround(thePacket, point);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing in finally runs on success and on failure; an error from close itself is
				// deliberately ignored.
				bbos.close();
			} catch (Exception e) {
				;
			}
		}
	}

	public static void sendImportedCarvingData(int[] carvingData) {
		ByteBuf buf = Unpooled.buffer();
		PacketBuffer buffef = new PacketBuffer(buf);
		try {
			buffef.writeByte(30);
			buffef.writeByte(10);

			// The count prefix tells the reader how many ints follow; an empty array sends just a
			// count of 0.
			buffef.writeInt(carvingData.length);
			for(int seed : carvingData)
				buffef.writeInt(seed);

			FMLProxyPacket thePacket = new FMLProxyPacket(buf, "JointBlock");
			JBModContainer.channel.sendToServer(thePacket);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendImportedPaletteData(int[][] paletteDataList) {
		ByteBuf buf = Unpooled.buffer();
		PacketBuffer buffef = new PacketBuffer(buf);
		try {
			buffef.writeByte(30);
			buffef.writeByte(20);

			// The palette layout is defined by JBCarvingDataUtil, and createPaletteGUIActPacket
			// uses the same helper, so both packets carry palettes in one format.
			JBCarvingDataUtil.writePaletteDataToBBuf(paletteDataList, buffef);

			FMLProxyPacket thePacket = new FMLProxyPacket(buf, "JointBlock");
			JBModContainer.channel.sendToServer(thePacket);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 once the packet is handed to the channel and 1 if building or sending threw.
	 */
	public static int sendBlueprintExportRequestToServer(long requestToken, boolean deflate, boolean breakStr) {
		ByteBuf buf = Unpooled.buffer();
		PacketBuffer buffef = new PacketBuffer(buf);
		try {
			buffef.writeByte(30);
			buffef.writeByte(40);

			buffef.writeLong(requestToken);

			buffef.writeBoolean(deflate);
			buffef.writeBoolean(breakStr);

			FMLProxyPacket thePacket = new FMLProxyPacket(buf, "JointBlock");
			JBModContainer.channel.sendToServer(thePacket);
			return 0;
		} catch(Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	/**
	 * Returns 0 when sent, 1 on an exception, and 2 when the compressed tag is too large, in which
	 * case nothing is sent.
	 */
	public static int sendBlueprintExportRequestedToClient(EntityPlayerMP player, long requestToken, boolean deflate, boolean breakStr, NBTTagCompound tag) {
		ByteBuf buf = Unpooled.buffer();
		PacketBuffer buffef = new PacketBuffer(buf);
		try {
			buffef.writeByte(37);

			buffef.writeLong(requestToken);

			buffef.writeBoolean(deflate);
			buffef.writeBoolean(breakStr);

			// A length of -1 marks that no tag follows, so the reader must not read any tag bytes.
			if(tag == null)
				buffef.writeInt(-1);
			else {
				byte[] abyte = CompressedStreamTools.func_74798_a(tag);
				// The limit applies to the compressed byte count, not to the size of the tag
				// itself.
				if(abyte.length > 2096026) {
					return 2;
				} else {
					buffef.writeInt(abyte.length);
					buffef.writeBytes(abyte);
				}
			}

			FMLProxyPacket thePacket = new FMLProxyPacket(buf, "JointBlock");
			JBModContainer.channel.sendTo(thePacket, player);
			return 0;
		} catch(Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	/**
	 * Uses the same return codes as sendBlueprintExportRequestedToClient: 0 sent, 1 exception, 2
	 * tag too large and not sent.
	 */
	public static int sendImportedAssembleData(NBTTagCompound tag, boolean seal, boolean processForSingleIS) {
		ByteBuf buf = Unpooled.buffer();
		PacketBuffer buffef = new PacketBuffer(buf);
		try {
			buffef.writeByte(30);
			buffef.writeByte(30);

			buffef.writeBoolean(seal);
			buffef.writeBoolean(processForSingleIS);

			// When processForSingleIS is true the tag is never sent, even if one is given; the
			// short -1 marks that no bytes follow.
			if(tag==null || processForSingleIS){
				buffef.writeShort(-1);
			} else {
				byte[] abyte = CompressedStreamTools.func_74798_a(tag);
				// Capping at 31743 keeps the length below Short.MAX_VALUE (32767), so the cast
				// below stays positive; a 31743-byte tag writes as 31743, not a negative number.
				if(abyte.length>31743){
					return 2;
				} else {
					buffef.writeShort((short)abyte.length);
					buffef.writeBytes(abyte);
				}
			}

			FMLProxyPacket thePacket = new FMLProxyPacket(buf, "JointBlock");
			JBModContainer.channel.sendToServer(thePacket);
			return 0;
		} catch(Exception e) {
			e.printStackTrace();

			return 1;
		}
	}

	/**
	 * Sends the entity's heights, seat flags and attacher data to nearby players.
	 */
	public static void sendCoreSyncToPlayers(EntityJointed entityJointed) {
		ByteBufOutputStream bbos = new ByteBufOutputStream(Unpooled.buffer());
		try {
			bbos.writeByte(40);

			bbos.writeInt(entityJointed.func_145782_y());

			bbos.writeFloat(entityJointed.coreHeight);
			bbos.writeFloat(entityJointed.totalHeight);

			bbos.writeByte(entityJointed.seatFlags);

			// Attacher data is sent only when the attacher exists and hasMasterReferenceServer
			// accepts this entity. writeSpawnData writes directly into the stream's underlying
			// buffer, so its bytes land right after the typeId.
			if(entityJointed.slaveAttatcher!=null && entityJointed.slaveAttatcher.hasMasterReferenceServer(entityJointed)){
				bbos.writeInt(entityJointed.slaveAttatcher.typeId);
				entityJointed.slaveAttatcher.writeSpawnData(bbos.buffer());
			} else {
				// Without attacher data, 0 is written where the typeId would be and no spawn data
				// follows.
				bbos.writeInt(0);
			}

			FMLProxyPacket thePacket = new FMLProxyPacket(bbos.buffer(), "JointBlock");
			NetworkRegistry.TargetPoint point = new NetworkRegistry.TargetPoint(entityJointed.field_71093_bK, entityJointed.field_70165_t, entityJointed.field_70163_u, entityJointed.field_70161_v, JBConfig.entityJointedTrackingRange);
			JBModContainer.channel.sendToAllAround(thePacket, point);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bbos.close();
			} catch (Exception e) {
				;
			}
		}
	}

	/**
	 * Sends the facing and the entity's dissassemblePos coordinates, so the players' copies can
	 * take apart the joints at that point.
	 */
	public static void sendJointsDisassembleToPlayers(EntityJointed entityJointed, int disassembleFacing) {
		ByteBufOutputStream bbos = new ByteBufOutputStream(Unpooled.buffer());
		try {
			bbos.writeByte(18);

			bbos.writeInt(entityJointed.func_145782_y());

			bbos.writeInt(disassembleFacing);
			bbos.writeDouble(entityJointed.dissassemblePosX);
			bbos.writeDouble(entityJointed.dissassemblePosY);
			bbos.writeDouble(entityJointed.dissassemblePosZ);

			FMLProxyPacket thePacket = new FMLProxyPacket(bbos.buffer(), "JointBlock");
			NetworkRegistry.TargetPoint point = new NetworkRegistry.TargetPoint(entityJointed.field_71093_bK, entityJointed.field_70165_t, entityJointed.field_70163_u, entityJointed.field_70161_v, JBConfig.entityJointedTrackingRange);
			JBModContainer.channel.sendToAllAround(thePacket, point);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bbos.close();
			} catch (Exception e) {
				;
			}
		}
	}

	/**
	 * Sends only the entity number and the single initLayerMode byte.
	 */
	public static void sendJointsReInitToPlayers(EntityJointed entityJointed, byte initLayerMode) {
		ByteBufOutputStream bbos = new ByteBufOutputStream(Unpooled.buffer());
		try {
			bbos.writeByte(22);

			bbos.writeInt(entityJointed.func_145782_y());

			bbos.writeByte(initLayerMode);

			FMLProxyPacket thePacket = new FMLProxyPacket(bbos.buffer(), "JointBlock");
			NetworkRegistry.TargetPoint point = new NetworkRegistry.TargetPoint(entityJointed.field_71093_bK, entityJointed.field_70165_t, entityJointed.field_70163_u, entityJointed.field_70161_v, JBConfig.entityJointedTrackingRange);
			JBModContainer.channel.sendToAllAround(thePacket, point);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bbos.close();
			} catch (Exception e) {
				;
			}
		}
	}

	/**
	 * Returns the built packet, or null if building threw, so the caller must check for null
	 * before sending.
	 */
	public static Packet createGUIActPacket(int id, int startIndex, int amount, String unitName) {
		ByteBufOutputStream bbos = new ByteBufOutputStream(Unpooled.buffer());
		try {
			bbos.writeByte(10);

			bbos.writeInt(id);
			bbos.writeInt(startIndex);
			bbos.writeInt(amount);
			// The length byte tells three cases apart: 255 for a null name, 0 for a name that
			// encodes to no bytes, and otherwise the byte count followed by the bytes.
			if(unitName==null){
				bbos.writeByte(255);
			} else {
				byte[] bytes = JBCommonUtil.createByteAryFromNameString(unitName);
				if(bytes.length==0){
					bbos.writeByte(0);
				} else {
					bbos.writeByte(bytes.length);
					bbos.write(bytes);
				}
			}

			FMLProxyPacket thePacket = new FMLProxyPacket(bbos.buffer(), "JointBlock");
			return thePacket;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				bbos.close();
			} catch (Exception e) {
				;
			}
		}
	}

	/**
	 * Returns the packet or null on failure; the palette is appended after the id and block
	 * position.
	 */
	public static Packet createPaletteGUIActPacket(int id, int posX, int posY, int posZ, int[][] paletteDataList) {
		ByteBuf buf = Unpooled.buffer();
		PacketBuffer buffef = new PacketBuffer(buf);
		try {
			buffef.writeByte(28);

			buffef.writeInt(id);
			buffef.writeInt(posX);
			buffef.writeInt(posY);
			buffef.writeInt(posZ);

			JBCarvingDataUtil.writePaletteDataToBBuf(paletteDataList, buffef);

			FMLProxyPacket thePacket = new FMLProxyPacket(buf, "JointBlock");
			return thePacket;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the packet or null on failure; the payload holds only the id and the block position.
	 */
	public static Packet createMirrorGUIActPacket(int id, int posX, int posY, int posZ) {
		ByteBuf buf = Unpooled.buffer();
		PacketBuffer buffef = new PacketBuffer(buf);
		try {
			buffef.writeByte(32);

			buffef.writeInt(id);
			buffef.writeInt(posX);
			buffef.writeInt(posY);
			buffef.writeInt(posZ);

			FMLProxyPacket thePacket = new FMLProxyPacket(buf, "JointBlock");
			return thePacket;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The second byte, 10 or 20, tells the server whether the bytes were encoded as a unit name or
	 * as a memo.
	 */
	public static void sendJointGuiStringChanged(String strToSend, boolean asUnitName) {
		ByteBufOutputStream bbos = new ByteBufOutputStream(Unpooled.buffer());
		try {
			bbos.writeByte(20);

			byte[] bytes;
			if(asUnitName){
				bbos.writeByte(10);
				bytes = JBCommonUtil.createByteAryFromNameString(strToSend);
			} else {
				bbos.writeByte(20);
				bytes = JBCommonUtil.createByteAryFromMemoString(strToSend);
			}
			// An empty encoding is sent as a 0 length with no bytes after it.
			if(bytes.length==0){
				bbos.writeByte(0);
			} else {
				bbos.writeByte(bytes.length);
				bbos.write(bytes);
			}

			FMLProxyPacket thePacket = new FMLProxyPacket(bbos.buffer(), "JointBlock");
			JBModContainer.channel.sendToServer(thePacket);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bbos.close();
			} catch (Exception e) {
				;
			}
		}
	}

	/**
	 * The dimension is written into the payload and also used to pick recipients in
	 * sendToNetworksAroundPoint.
	 */
	public static void sendDummyExplosionToPlayers(int dimension, double posX, double posY, double posZ, float explosionSize, boolean isSmoking) {
		ByteBufOutputStream bbos = new ByteBufOutputStream(Unpooled.buffer());
		try {
			bbos.writeByte(36);

			bbos.writeInt(dimension);

			bbos.writeDouble(posX);
			bbos.writeDouble(posY);
			bbos.writeDouble(posZ);

			bbos.writeFloat(explosionSize);
			bbos.writeBoolean(isSmoking);

			FMLProxyPacket thePacket = new FMLProxyPacket(bbos.buffer(), "JointBlock");
			sendToNetworksAroundPoint(dimension, posX, posY, posZ, thePacket);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bbos.close();
			} catch (Exception e) {
				;
			}
		}
	}

	/**
	 * Sends the entity's two float fields and the pending update bytes to nearby players.
	 */
	public static void sendJointsUpdateToPlayers(EntityJointed entityJointed){
		ByteBufOutputStream bbos = new ByteBufOutputStream(Unpooled.buffer());
		try {
			bbos.writeByte(14);

			bbos.writeInt(entityJointed.func_145782_y());

			bbos.writeFloat(entityJointed.field_70754_ba);
			bbos.writeFloat(entityJointed.field_70177_z);

			// Only the first updateList.index bytes of the list are valid; the count goes first as
			// a short so the reader knows how many bytes to take.
			bbos.writeShort(entityJointed.updateList.index);
			bbos.write(entityJointed.updateList.list, 0, entityJointed.updateList.index);

			FMLProxyPacket thePacket = new FMLProxyPacket(bbos.buffer(), "JointBlock");
			sendToNetworksAroundPoint(entityJointed.field_71093_bK, entityJointed.field_70165_t, entityJointed.field_70163_u, entityJointed.field_70161_v, thePacket);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bbos.close();
			} catch (Exception e) {
				;
			}
		}
	}

	/**
	 * Sends the packet to each player in the server's player list who is in the given dimension
	 * and within tracking range of the point. Each player's packet goes straight to the
	 * NetworkDispatcher held on that player's netty channel.
	 */
	public static void sendToNetworksAroundPoint(int dimention, double posX, double posY, double posZ, FMLProxyPacket packet) {
		for (EntityPlayerMP player : (List<EntityPlayerMP>) FMLCommonHandler.instance().getMinecraftServerInstance().func_71203_ab().field_72404_b) {
			if (player.field_71093_bK == dimention) {
				double d4 = posX - player.field_70165_t;
				double d5 = posY - player.field_70163_u;
				double d6 = posZ - player.field_70161_v;

				// Comparing squared distance to the squared range avoids a square root: a player
				// offset by (3, 4, 0) gives 9 + 16 + 0 = 25 and receives the packet only if 25 is
				// below entityJointedTrackingRangePow2.
				if (d4 * d4 + d5 * d5 + d6 * d6 < JBConfig.entityJointedTrackingRangePow2) {
					// Players whose channel has no FML dispatcher attached are skipped rather than
					// failing the whole loop.
					NetworkDispatcher dispatcher = player.field_71135_a.field_147371_a.channel().attr(NetworkDispatcher.FML_DISPATCHER).get();
					if (dispatcher != null)
						dispatcher.sendProxy(packet);
				}
			}
		}
	}

}
