/*
 * Receives custom packets on the server for the "JointBlock" channel and routes each one to a
 * handler chosen by the first payload byte. Some packet types carry a second sub-type byte. Every
 * handler reads its fields from the same payload buffer in a fixed order, so that reading order is
 * the wire format the sender must match. Before acting, handlers re-check server state, such as
 * the item currently held, the open container, entity ownership or config switches. When a check
 * fails they return silently or send an error chat, and exceptions are printed and swallowed so a
 * malformed packet only ends that handler.
 */
package jp.mc.ancientred.jointblock.packet;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.export.AssembleNBTDataUtil;
import jp.mc.ancientred.jointblock.gui.ContainerJointBlockExtra;
import jp.mc.ancientred.jointblock.gui.ContainerJointCore;
import jp.mc.ancientred.jointblock.gui.IContainerActionReceiver;
import jp.mc.ancientred.jointblock.item.AbstractCarvingToolItem;
import jp.mc.ancientred.jointblock.item.ItemJBAssemblyTuner;
import jp.mc.ancientred.jointblock.item.ItemJBBlueprint;
import jp.mc.ancientred.jointblock.item.ItemJBController;
import jp.mc.ancientred.jointblock.item.ItemJBCopyTool;
import jp.mc.ancientred.jointblock.item.ItemJBMirrorTool;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.World;

import org.apache.commons.io.Charsets;

/**
 * Holds no state; every handler works only from the packet payload and the sending player.
 */
public class JBPacketHandlerServer
{
	
	/**
	 * Runs for every custom payload packet the server gets; only the "JointBlock" channel is
	 * handled, and any other channel falls through to the final return.
	 */
	@SubscribeEvent
	public void onServerPacket(FMLNetworkEvent.ServerCustomPacketEvent event) throws IOException
	{
		FMLProxyPacket packet = event.packet;
		String channelName = event.packet.channel();
		NetHandlerPlayServer theNetHandlerPlayServer = (NetHandlerPlayServer)(Object)event.handler;
		// thePlayer can be null, so every branch tests it before touching the player; the type
		// byte is still read even then.
		EntityPlayerMP thePlayer = theNetHandlerPlayServer.field_147369_b;
		
		if (channelName.equals("JointBlock")) //チャンネル名で独自パケットかの判別
		{
			
	        // The first payload byte selects the handler and each branch returns after handling;
	        // an unknown value reaches the end of the block and is ignored with the rest of the
	        // payload unread.
	        byte packetType = packet.payload().readByte();
			if (packetType == 12)
			{
				if (thePlayer != null) receiveRidingPlayerInput(packet, thePlayer);
				return;
			}
			else if (packetType == 10)
			{
				
				// IContainerActionReceiver is tested first, so a container that is both a receiver
				// and a ContainerJointCore takes this branch and the trailing string is never
				// read.
				if (thePlayer != null && thePlayer.field_71070_bA instanceof IContainerActionReceiver)
				{
					IContainerActionReceiver container = (IContainerActionReceiver)thePlayer.field_71070_bA;
					// Java evaluates arguments left to right, so the three ints are read in
					// parameter order; reordering the reads would swap the values.
					container.receiveButtonAction(thePlayer, packet.payload().readInt(), packet.payload().readInt(), packet.payload().readInt());
				}
				// else: a receiver that opened the core GUI has read the payload already
				else if (thePlayer != null && thePlayer.field_71070_bA instanceof ContainerJointCore)
				{
					ContainerJointCore container = (ContainerJointCore)thePlayer.field_71070_bA;
					// Reads the same three ints, then a length-prefixed string decoded by
					// getStringFromPacket; if neither container type is open, the payload is left
					// unread.
					container.receiveButtonAction(packet.payload().readInt(), packet.payload().readInt(), packet.payload().readInt(), getStringFromPacket(packet.payload()));
				}
				
				return;
			}
			else if (packetType == 20)
			{
				
				if (thePlayer != null)
				{
					
					// A second byte picks which text field is updated, and the update only applies
					// when the matching container type is open; otherwise the string is never read
					// and the packet is dropped.
					byte subType = packet.payload().readByte();
					
					if (subType == 0x0a && thePlayer.field_71070_bA instanceof ContainerJointCore)
					{
						ContainerJointCore container = (ContainerJointCore)thePlayer.field_71070_bA;
						container.receiveUnitNameUpdate(getStringFromPacket(packet.payload()));
					}
					else if (subType == 0x14 && thePlayer.field_71070_bA instanceof ContainerJointBlockExtra)
					{
						ContainerJointBlockExtra container = (ContainerJointBlockExtra)thePlayer.field_71070_bA;
						container.receiveMemoStrUpdate(getStringFromPacket(packet.payload()));
					}
					
				}
				return;
			}
			else if (packetType == 34)
			{
				
				if (thePlayer != null)
				{
					receiveAssemblyTuningAction(packet, thePlayer);
				}
				return;
			}
			
			else if (packetType == 28)
			{
				if (thePlayer != null)
				{
					receivePaletteGUIUpdate(packet, thePlayer);
				}
				return;
			}
            
			else if (packetType == 32)
			{
				if (thePlayer != null)
				{
					receiveMirrorGUIUpdate(packet, thePlayer);
				}
				return;
			}
			
			else if (packetType == 26)
			{
				if (thePlayer != null)
				{
					receivePlayerCarveAction(packet, thePlayer);
				}
				return;
			}
			
			else if (packetType == 0x1e)
			{
				if (thePlayer != null)
				{
					handleImportPacket(packet, thePlayer);
				}
				return;
			}
			
			//未知のパケット種別は無視
			
		}
		else return; //そもそも独自パケットじゃなければ無視
	
	}
	
	private void handleImportPacket(FMLProxyPacket packet, EntityPlayerMP player)
	{
		// Sub-types 10, 20 and 30 are imports gated by enableDataImport, and 40 is an export
		// request gated by enableDataExport; an unknown sub-type does nothing. The config check
		// runs before any further read, so a refused request leaves its body unread.
		byte packetSubType = packet.payload().readByte();
		
		if (packetSubType == 10)
		{
			if (!JBConfig.enableDataImport)
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbid.error.notallowed"));
				return;
			}
			receivePlayerImportedCarvingData(packet, player);
			return;
		}
		else if (packetSubType == 20)
		{
			if (!JBConfig.enableDataImport)
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbid.error.notallowed"));
				return;
			}
			receivePlayerImportedPaletteData(packet, player);
			return;
		}
		else if (packetSubType == 30)
		{
			if (!JBConfig.enableDataImport)
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbid.error.notallowed"));
				return;
			}
			receivePlayerImportedAssembleData(packet, player);
			return;
		}
		else if (packetSubType == 40)
		{
			if (!JBConfig.enableDataExport)
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbed.error.notallowed"));
				return;
			}
			receivePlayerExportRequest(packet, player);
			return;
		}
		
	}
	
	
	
	
	
	/**
	 * Reads a string written as a one-byte signed length followed by that many UTF-8 bytes, so at
	 * most 127 bytes fit. A length of -1 yields null, and 0 yields the empty string.
	 */
	private String getStringFromPacket(ByteBuf payload)
	{
		try
		{
			byte len = payload.readByte();
			if (len == -1)
			{
				return null;
			}
			else if (len == 0)
			{
				return "";
			}
			else
			{
				// Any other negative length makes this allocation throw, and a buffer shorter than
				// len makes readBytes throw; both are caught and give the empty string instead of
				// failing the caller.
				byte[] data = new byte[len];
				payload.readBytes(data, 0, len);
				return new String(data, Charsets.UTF_8);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return "";
		}
		
	}
	
	/**
	 * 彫刻ツールの操作パケットを受け取り、対象ブロックへ編集を適用する
	 * @param packet
	 * @param player
	 */
	private void receivePlayerCarveAction(FMLProxyPacket packet, EntityPlayerMP player)
	{
		try
		{
			ByteBuf data = packet.payload();
			
			// Fields are read in a fixed order: block position, box index, sub-hit value, hit
			// side, then the click flag.
			int posX = data.readInt();
			int posY = data.readInt();
			int posZ = data.readInt();
			int boxIndex = data.readInt();
			int subHitValue = data.readInt();
			int hitSide = data.readInt();
			boolean leftClick = data.readBoolean();
			
			TileEntityJoint te = BlockJointBase.getTileEntityJointerBase(player.field_70170_p, posX, posY, posZ);
			
			// The block at the given position must hold a TileEntityJoint that reports
			// isValidCarveable; otherwise the action is dropped.
			if (te == null || !te.isValidCarveable()) return;
			
			ItemStack currentItem = player.func_71045_bC();
			// The edit is carried out by the held tool through processEditOnServer, so if
			// currentItem is not an AbstractCarvingToolItem nothing changes.
			if (currentItem == null || !(currentItem.func_77973_b() instanceof AbstractCarvingToolItem)) return;
			
			AbstractCarvingToolItem item = (AbstractCarvingToolItem)currentItem.func_77973_b();
			
			item.processEditOnServer(currentItem, player, te, boxIndex, subHitValue, hitSide, leftClick);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
	}
	
	/**
	 * 人が着席中のパケットを受け取る。パケットを送ったEntityPlayerを着席中のEntityへ入力状況を指示
	 * @param packet
	 * @param player
	 */
	private void receiveRidingPlayerInput(FMLProxyPacket packet, EntityPlayerMP player)
	{
		try
		{
			ByteBuf data = packet.payload();
			
			// flags is read before any check, so it is consumed even when the input is rejected.
			int flags = data.readInt();
			
			// There are two paths: a player on a seat part drives that seat directly, otherwise a
			// player holding a controller item drives seat 0 of the related EntityJointed.
			if (player.field_70154_o instanceof EntitySeatPart)
			{
				
				EntitySeatPart seatPart = (EntitySeatPart)player.field_70154_o;
				
				// The seat must not have field_70128_L set and its field_70153_n must be this very
				// player, or the flags are ignored.
				if (seatPart.field_70128_L || seatPart.field_70153_n != player)
				{
					return;
				}
				
				seatPart.receivedPlayerOP(flags);
				
			}
			else
			{
				
				if (!ItemJBController.isItemStackJBController(player.func_71045_bC()))
				{
					return;
				}
				
				EntityJointed ej = ItemJBController.getRelatedEntityJointedServer(player.func_71045_bC(), player.field_70170_p, player);
				
				// The controller must resolve to an EntityJointed without field_70128_L set that
				// isPlayerUnitOwner accepts for this player.
				if (ej == null || ej.field_70128_L || !ej.isPlayerUnitOwner(player))
				{
					return;
				}
				
				EntitySeatPart seatPart = ej.entitySeatPart0;
				
				// This path applies only when seat 0 exists, its field_70153_n is null and
				// isAsInteractableJoint is set; keyConductor is recorded after the flags are
				// passed on.
				if (seatPart != null && !seatPart.field_70128_L && seatPart.field_70153_n == null && seatPart.isAsInteractableJoint)
				{
					seatPart.receivedPlayerOP(flags);
					seatPart.keyConductor = player;
				}
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * カーソルに保持しているアイテムにCarvingのデータを書き込む
	 * @param packet
	 * @param player
	 */
	private void receivePlayerImportedCarvingData(FMLProxyPacket packet, EntityPlayerMP player)
	{
		try
		{
			ByteBuf data = packet.payload();
			
			//Carvingデータをパケットから取得する
			
			int dataLen = data.readInt();
			
			// The upper bound is the larger of two getCVDataLenFromDiv results, the second plus 8.
			// The length is checked before allocation, so the client-given count cannot size the
			// array beyond this bound.
			int maxDataLen = Math.max(JBCarvingDataUtil.getCVDataLenFromDiv(0, 16), JBCarvingDataUtil.getCVDataLenFromDiv(2, 5) + 8);
			
			// Fewer than 2 ints is also rejected, and with no chat message, unlike the later
			// checks.
			if (dataLen < 2 || dataLen > maxDataLen)
			{ //データ長異常
				return;
			}
			
			int[] carvingData = new int[dataLen];
			
			for (int i = 0; i < dataLen; ++i)
			{
				carvingData[i] = data.readInt();
			}
			
			//データ各要素の検証
			
			if (!JBCarvingDataUtil.validateCarvingData(carvingData))
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
				return;
			}
			
			//データ内の型番や情報量などから、Config設定を超えていないかチェック
			
			int carvingType = JBCarvingDataUtil.getCarvingType(carvingData);
			int carvingDivide = JBCarvingDataUtil.getCarvingDivide(carvingData);
			
			boolean isDivideTooLarge = false;
			
			// Types 2 and 4 cap the divide at the smaller of maxCarvingDivide and 5; all others
			// cap it at the smaller of maxCarvingDivide and 16. For example, with maxCarvingDivide
			// 8, type 2 with divide 6 is rejected because 6 > 5, while type 0 with divide 6 passes
			// because 6 <= 8.
			switch (carvingType)
			{
				
				case 2:
					isDivideTooLarge = carvingDivide > Math.min(JBConfig.maxCarvingDivide, 5);
					break;
				
				case 4:
					isDivideTooLarge = carvingDivide > Math.min(JBConfig.maxCarvingDivide, 5);
					break;
				
				default:
					isDivideTooLarge = carvingDivide > Math.min(JBConfig.maxCarvingDivide, 16);
				
			}
			
			if (isDivideTooLarge)
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.exceededlimit"));
				return;
			}
			
			//カーソルに保持するアイテムが期待する状態かチェック
			
			ItemStack currentItemStack = player.func_71045_bC();
			// The held item is checked only after the data is validated, so a wrong item ends the
			// import silently with no chat message.
			if (currentItemStack == null || !ItemJBCopyTool.isCopyMoldTool(currentItemStack)) return;
			
			//NBTをセット
			
			if (!currentItemStack.func_77942_o())
			{
				// A stack without a tag gets a new empty compound so the int array can be stored
				// under jb:cdata.
				currentItemStack.func_77982_d(new NBTTagCompound());
			}
			
			currentItemStack.func_77978_p().func_74783_a("jb:cdata", carvingData);
			
			player.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbid.succeed"));
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
	}
	
	/**
	 * カーソルに保持しているアイテムにPaletteのデータを書き込む
	 * @param packet
	 * @param player
	 */
	private void receivePlayerImportedPaletteData(FMLProxyPacket packet, EntityPlayerMP player)
	{
		try
		{
			ByteBuf data = packet.payload();
			
			//PaletteデータをByteBufから取得する
			
			int[][] pdataList = new int[6][];
			
			// Fills the six palette arrays from the buffer before the held item is checked, so the
			// payload is always consumed.
			JBCarvingDataUtil.readPaletteDataFromBBuf(pdataList, data);
			
			//カーソルに保持するアイテムが期待する状態かチェック
			
			ItemStack currentItemStack = player.func_71045_bC();
			if (currentItemStack == null || !ItemJBCopyTool.isPaletteTool(currentItemStack)) return;
			
			//NBTに格納
			
			if (!currentItemStack.func_77942_o())
			{
				currentItemStack.func_77982_d(new NBTTagCompound());
			}
			
			JBCarvingDataUtil.setPaletteDataToNBT(pdataList, "jb:pdata",
				currentItemStack.func_77978_p());
			
			player.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbid.succeed"));
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
	}
	
	/**
	 * カーソルに保持しているアイテムにBlueprintのデータを書き込む
	 * @param packet
	 * @param player
	 */
	private void receivePlayerImportedAssembleData(FMLProxyPacket packet, EntityPlayerMP player)
	{
		try
		{
			PacketBuffer buf = new PacketBuffer(packet.payload());
			
			// seal decides whether the imported blueprint is marked sealed, and processForSingleIS
			// chooses where the NBT comes from.
			boolean seal = buf.readBoolean();
			boolean processForSingleIS = buf.readBoolean();
			
			NBTTagCompound dataTag = null;
			
			if (processForSingleIS)
			{
				// In single-stack mode a short is read and discarded, and the data comes from
				// JBModContainer.proxy for this player instead of the packet; a null result ends
				// the import silently.
				buf.readShort();
				dataTag = JBModContainer.proxy.getNBTImportDataAsSingle(player);
				if (dataTag == null) return;
			}
			else
			{
				dataTag = buf.func_150793_b();
			}
			
			int partsCount = dataTag.func_74762_e("tnm");
			
			// The parts count stored under tnm is compared with maxImportablePartsCount before
			// validateAndFixAssembleDataTag runs.
			if (partsCount > JBConfig.maxImportablePartsCount)
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.exceededlimit"));
				return;
			}
			
			if (!AssembleNBTDataUtil.validateAndFixAssembleDataTag(dataTag, false))
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
				return;
			}
			
			ItemStack currentItemStack = player.func_71045_bC();
			if (currentItemStack == null || !ItemJBBlueprint.isBlueprint(currentItemStack)) return;
			
			// A sealed blueprint is never overwritten; the player gets a bpsealed error instead.
			if (!ItemJBBlueprint.isSealed(currentItemStack))
			{
				
				if (!currentItemStack.func_77942_o())
				{
					currentItemStack.func_77982_d(new NBTTagCompound());
				}
				
				NBTTagCompound stackTag = currentItemStack.func_77978_p();
				
				// A non-empty name taken from the core info in dataTag is also stored under name
				// in dataTag.
				String unitName = ItemJBBlueprint.getNameFromCoreAddtionalInfo(dataTag);
				
				if (unitName != null && unitName.length() > 0)
				{
					dataTag.func_74778_a("name", unitName);
				}
				
				if (ItemJBBlueprint.isTemporaryBlueprint(currentItemStack))
				{
					// Temporary blueprints also pass dataTag to
					// saveImportedBpDataToMemroyHeapWithNewId before it is attached to the stack
					// under jb:blueprint.
					ItemJBBlueprint.saveImportedBpDataToMemroyHeapWithNewId(dataTag);
				}
				
				stackTag.func_74782_a("jb:blueprint", dataTag);
				
				// jb:seal is only written when requested; this branch is reached only for unsealed
				// blueprints, so an import without seal leaves the stack unsealed.
				if (seal)
				{
					stackTag.func_74757_a("jb:seal", true);
				}
				
				player.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbid.succeed"));
				
			}
			else
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.bpsealed"));
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
	}
	
	/**
	 * カーソルに保持しているBlueprintのデータをクライアントへ送る
	 * @param packet
	 * @param player
	 */
	private void receivePlayerExportRequest(FMLProxyPacket packet, EntityPlayerMP player)
	{
		try
		{
			PacketBuffer buf = new PacketBuffer(packet.payload());
			
			// The token and the two flags are not interpreted here; they go unchanged to
			// JBPacketSender together with the blueprint data.
			long requestToken = buf.readLong();
			boolean deflate = buf.readBoolean();
			boolean breakStr = buf.readBoolean();
			
			World world = player.field_70170_p;
			
			ItemStack currentItemStack = player.func_71045_bC();
			// Rejects anything but a blueprint with a tag, then a sealed blueprint, then one
			// lacking jb:blueprint, each with its own error chat.
			if (currentItemStack == null || !ItemJBBlueprint.isBlueprint(currentItemStack) || !currentItemStack.func_77942_o())
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.wrongitem"));
				return;
			}
			
			if (ItemJBBlueprint.isSealed(currentItemStack))
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.bpsealed"));
				return;
			}
			
			NBTTagCompound tag = currentItemStack.func_77978_p();
			
			if (tag == null || !tag.func_74764_b("jb:blueprint"))
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.wrongitem"));
				return;
			}
			
			NBTTagCompound dataTag = (NBTTagCompound)tag.func_74775_l("jb:blueprint").func_74737_b();
			
			int[] serialized = null;
			NBTTagCompound coreSubTag = null;
			
			// Serialized data is either held inline under ser or, when msav is present, looked up
			// with tryGetBlueprintNBTFromMemroyHeap; crinf is taken from the same source when
			// present.
			if (dataTag.func_74764_b("ser"))
			{
				serialized = dataTag.func_74759_k("ser");
				
				if (dataTag.func_74764_b("crinf"))
				{
					coreSubTag = dataTag.func_74775_l("crinf");
				}
				
			}
			else if (dataTag.func_74764_b("msav"))
			{
				NBTTagCompound blueprintDataNBT = ItemJBBlueprint.tryGetBlueprintNBTFromMemroyHeap(dataTag);
				
				if (blueprintDataNBT == null)
				{
					player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.cantfinddata"));
					return;
				}
				
				serialized = blueprintDataNBT.func_74759_k("ser");
				
				if (blueprintDataNBT.func_74764_b("crinf"))
				{
					coreSubTag = blueprintDataNBT.func_74775_l("crinf");
				}
				
			}
			
			if (serialized == null)
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.cantfinddata"));
				return;
			}
			
			// Writing ser and crinf back into dataTag makes the sent compound carry the data
			// inline, whichever source it came from.
			dataTag.func_74783_a("ser", serialized);
			if (coreSubTag != null) dataTag.func_74782_a("crinf", coreSubTag);
			
			int result = JBPacketSender.sendBlueprintExportRequestedToClient(player, requestToken, deflate, breakStr, dataTag);
			
			// Only result 2 is reported to the player, as a data-too-large error; any other result
			// sends nothing more.
			if (result == 2)
			{
				player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.datatoolarge"));
				return;
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Assemly Tunerのサーバー側応答
	 * @param packet
	 * @param player
	 */
	public static void receiveAssemblyTuningAction(FMLProxyPacket packet, EntityPlayerMP player)
	{
		try
		{
			
			ByteBuf data = packet.payload();
			
			// Wire order is entity id, joint reference id as a short, then three bytes for the
			// additional bar number, offset and side.
			int entityId = data.readInt();
			short jointRefId = data.readShort();
			byte additionalBarNum = data.readByte();
			byte additionalBarOffset = data.readByte();
			byte additionalBarSide = data.readByte();
			
			ItemStack currentItem = player.func_71045_bC();
			
			// Acts only when the player's field_70128_L is false and an ItemJBAssemblyTuner is
			// held. The target is looked up by id in the player's world and must be an
			// EntityJointed that isPlayerUnitOwner accepts.
			if (!player.field_70128_L && currentItem != null && currentItem.func_77973_b() instanceof ItemJBAssemblyTuner)
			{
				Entity entity = player.field_70170_p.func_73045_a(entityId);
				
				if (entity != null && !entity.field_70128_L && entity instanceof EntityJointed)
				{
					EntityJointed entityJointed = (EntityJointed)entity;
					if (entityJointed.isPlayerUnitOwner(player))
					{
						entityJointed.receiveTuningAction(player, jointRefId, additionalBarNum, additionalBarOffset, additionalBarSide);
					}
				}
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		
	}
	
	/**
	 * パレットGUIのサーバー側応答
	 * @param packet
	 * @param player
	 */
	public static void receivePaletteGUIUpdate(FMLProxyPacket packet, EntityPlayerMP player)
	{
		try
		{
			
			ByteBuf data = packet.payload();
			
			// The leading int is read and discarded so the position and palette fields that follow
			// line up.
			data.readInt();
			int posX = data.readInt();
			int posY = data.readInt();
			int posZ = data.readInt();
			
			//PaletteデータをByteBufから取得する
			
			int[][] pdataList = new int[6][];
			
			// Palette data is read before any check, so the whole payload is consumed even when
			// the update is refused.
			JBCarvingDataUtil.readPaletteDataFromBBuf(pdataList, data);
			
			ItemStack currentItem = player.func_71045_bC();
			
			if (ItemJBCopyTool.isPaletteTool(currentItem))
			{
				TileEntityJoint te = BlockJointBase.getTileEntityJointerBase(player.field_70170_p, posX, posY, posZ);
				
				if (te != null && te instanceof TileEntityJointCore)
				{
					TileEntityJointCore teCore = (TileEntityJointCore)te; 
					
					// The update applies only when func_145835_a from the core to the player's
					// position is below 512; markUpdateThis follows the assignment of
					// paletteDataList.
					if (teCore.func_145835_a(player.field_70165_t, player.field_70163_u, player.field_70161_v) < 512D)
					{
						teCore.paletteDataList = pdataList;
						teCore.markUpdateThis();
					}
					
				}
				
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		
	}
	
	/**
	 * ミラーツールGUI内の動作に対するサーバ側応答
	 * @param packet
	 * @param player
	 */
	public static void receiveMirrorGUIUpdate(FMLProxyPacket packet, EntityPlayerMP player)
	{
		try
		{
			ByteBuf data = packet.payload();
			
			// id is passed straight to conductMirrorCopyAllChildes on the TileEntityJoint at the
			// given position, and only while an ItemJBMirrorTool is held.
			int id = data.readInt();
			int posX = data.readInt();
			int posY = data.readInt();
			int posZ = data.readInt();
			
			ItemStack currentItem = player.func_71045_bC();
			
			if (currentItem != null && currentItem.func_77973_b() instanceof ItemJBMirrorTool)
			{
				TileEntityJoint te = BlockJointBase.getTileEntityJointerBase(player.field_70170_p, posX, posY, posZ);
				te.conductMirrorCopyAllChildes(id);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		
	}
	
}
