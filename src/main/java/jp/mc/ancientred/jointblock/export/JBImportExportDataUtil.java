/*
 * Moves carving, palette and assembly data between the held item and the system clipboard as
 * Base64 text whose first decoded byte names the format. importJBData and exportJBData choose the
 * path from the held item: copy-mold tool for carving, palette tool for palette, blueprint for
 * assembly. Carving and palette exports read the item's tag on the spot. Blueprint export instead
 * stores a random token in s_requestToken and sends a request, and exportAssembleData later
 * accepts a reply only when it carries that token. Every import starts in getValidClipboardData,
 * checks the decoded data, then hands it to JBPacketSender, and failures are reported to the
 * player as chat messages.
 */
package jp.mc.ancientred.jointblock.export;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.awt.Toolkit;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.common.JBBase64Util;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.item.ItemJBBlueprint;
import jp.mc.ancientred.jointblock.item.ItemJBCopyTool;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.LogWrapper;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTSizeTracker;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.CommandEvent;

import org.apache.logging.log4j.Level;

public class JBImportExportDataUtil {


    /**
     * Each value is written as byte 0 of an export and checked first on import. Each import path
     * accepts only its own values, and the assembly import accepts only FORMAT_ASSEMBLE_DEFLATE.
     */
    public static final byte FORMAT_CARVING_NORMAL = 0x01;
    public static final byte FORMAT_CARVING_DEFLATE = 0x02;
    public static final byte FORMAT_PALETTE_NORMAL = 0x03;
    public static final byte FORMAT_PALETTE_DEFLATE = 0x04;
    public static final byte FORMAT_ASSEMBLE_DEFLATE = 0x05;

    /**
     * These are compared with the return value of JBPacketSender.sendImportedAssembleData in
     * importAssembleData; SEND_SUCCESS and any unlisted value post no message.
     */
    public static final int SEND_SUCCESS = 0;
    public static final int SEND_EXCEPTION = 1;
    public static final int SEND_TOO_LARGE = 2;

    /**
     * Each export command sets a new token, so only the reply to the newest request can match.
     * While the token is null, every reply is dropped.
     */
    public static Long s_requestToken = null;

    /**
     * Ignores senders that are not players and returns unless player.field_70170_p.field_72995_K
     * is true. The item tests run in order, so an item that passes the copy-mold test never
     * reaches the palette or blueprint test.
     */
    public static void importJBData(CommandEvent event) {
        if(!(event.sender instanceof EntityPlayer)) {
            return;
        }

        EntityPlayer player = (EntityPlayer)event.sender;

        if(!player.field_70170_p.field_72995_K) {
            return;
        }

        ItemStack currentItemStack = player.func_71045_bC();

        if(currentItemStack != null) {

            if(ItemJBCopyTool.isCopyMoldTool(currentItemStack)) {
                importCarvingData(player);
                return;
            } else if(ItemJBCopyTool.isPaletteTool(currentItemStack)) {
                importPaletteData(player);
                return;
            } else if(ItemJBBlueprint.isBlueprint(currentItemStack)) {
                // A sealed blueprint is refused before the clipboard is read.
                if(ItemJBBlueprint.isSealed(currentItemStack)) {
                    player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.bpsealed"));
                    return;
                }
                // Whether the imported assembly is sealed depends only on the command's first
                // argument.
                importAssembleData(player, commandHasSeal(event));
                return;
            }

        }

        // Reached when nothing is held or when none of the three item tests accepts the held item.
        player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.wrongitem"));

    }

    /**
     * True only when the first argument is exactly "s" or "seal". Later arguments are ignored and
     * the match is case-sensitive, so "S" does not seal.
     */
    private static boolean commandHasSeal(CommandEvent event) {

        return event.parameters != null && event.parameters.length >= 1 && ("s".equals(event.parameters[0]) || "seal".equals(event.parameters[0]));
    }

    /**
     * Uses the same sender and item checks as importJBData. Flags may appear in any position: "c"
     * turns on deflate and "b" turns on wrapped Base64. For example, arguments {"b", "x", "c"} set
     * both flags, and "x" is skipped.
     */
    public static void exportJBData(CommandEvent event) {

        if(!(event.sender instanceof EntityPlayer)) {
            return;
        }

        EntityPlayer player = (EntityPlayer)event.sender;

        if(!player.field_70170_p.field_72995_K) {
            return;
        }

        boolean deflate = false;
        boolean breakString = false;

        if(event.parameters != null) {
            for(int i = 0; i < event.parameters.length; i++) {
                if("c".equals(event.parameters[i])) {
                    deflate = true;
                }
                if("b".equals(event.parameters[i])) {
                    breakString = true;
                }
            }
        }


        ItemStack currentItemStack = player.func_71045_bC();

        if(currentItemStack != null) {

            if(ItemJBCopyTool.isCopyMoldTool(currentItemStack)) {
                exportCarvingData(player, deflate, breakString);
                return;
            } else if(ItemJBCopyTool.isPaletteTool(currentItemStack)) {
                exportPaletteData(player, deflate, breakString);
                return;
            } else if(ItemJBBlueprint.isBlueprint(currentItemStack)) {
                // The blueprint's data is not read on this side. The token sent with the request
                // is what exportAssembleData later compares against.
                s_requestToken = player.field_70170_p.field_73012_v.nextLong();
                JBPacketSender.sendBlueprintExportRequestToServer(s_requestToken, deflate, breakString);
                return;
            }

        }

        player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.wrongitem"));

    }


    /**
     * After the format byte, the payload is either copied as is or inflated into at most 5000
     * bytes. It must then divide into four-byte ints, at least two of them, and pass
     * JBCarvingDataUtil.validateCarvingData before it is sent.
     */
    private static void importCarvingData(EntityPlayer player) {

        try {

            byte[] byteAry = getValidClipboardData(player);
            if(byteAry == null) {
                return;
            }

            // getValidClipboardData returns at least two bytes, so index 0 exists and the payload
            // holds at least one byte.
            byte format = byteAry[0];
            byte[] carvingByteData;

            if(format == FORMAT_CARVING_NORMAL) {
                carvingByteData = new byte[byteAry.length - 1];
                System.arraycopy(byteAry, 1, carvingByteData, 0, carvingByteData.length);
            } else if(format == FORMAT_CARVING_DEFLATE) {

                Inflater inflater = new Inflater();
                inflater.setInput(byteAry, 1, byteAry.length - 1);
                // fixed-size buffer; data that does not fit is rejected
                byte[] outBuffer = new byte[5000];
                int outLen = inflater.inflate(outBuffer);
                // finished() stays false whenever the stream did not end inside the 5000-byte
                // buffer, and the player then gets the too-large message.
                if(!inflater.finished()) {
                    player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbid.error.toolarge"));
                    return;
                }

                carvingByteData = new byte[outLen];
                System.arraycopy(outBuffer, 0, carvingByteData, 0, outLen);

            } else {
                player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
                return;
            }

            // The low two bits must be zero for a whole number of ints. A 10-byte payload gives 10
            // & 3 = 2 and is rejected.
            if((carvingByteData.length & 0x03) != 0) {
                player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
                return;
            }

            // Divides by four; for example, 12 bytes >> 2 = 3 ints.
            int carvingDataLen = carvingByteData.length >> 2;

            // Payloads shorter than 8 bytes (fewer than two ints) are refused here.
            if(carvingDataLen < 2) {
                player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
                return;

            }
            int[] carvingData = new int[carvingDataLen];

            int len = carvingData.length;
            int index = 0;

            for(int i = 0; i < len; i++) {

                int data = 0;

                // Rebuilds each int in big-endian order, matching exportCarvingData: bytes 0x00
                // 0x00 0x01 0x02 give 0x00000102 = 258. Masking with 0xFF stops sign extension,
                // which would otherwise turn byte 0x80 into 0xFFFFFF80 before the shift.
                data |= ((carvingByteData[index++] & 0xFF) << 24);
                data |= ((carvingByteData[index++] & 0xFF) << 16);
                data |= ((carvingByteData[index++] & 0xFF) << 8);
                data |= (carvingByteData[index++] & 0xFF);
                carvingData[i] = data;
            }


            if(!JBCarvingDataUtil.validateCarvingData(carvingData)) {
                player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
                return;
            }

            JBPacketSender.sendImportedCarvingData(carvingData);


        } catch(Exception ex) {
            // Any exception from copying, inflating or validating ends in the generic
            // unknown-error message.
            handleUnknownImportError(player, ex);
        }
    }


    /**
     * Takes the "jb:cdata" int array from the held item's tag, writes it as big-endian bytes,
     * deflates it if asked, puts the format byte in front and copies the Base64 text to the
     * clipboard. The held item is fetched again here and is expected to be non-null, as
     * exportJBData already checked.
     */
    private static void exportCarvingData(EntityPlayer player, boolean deflate, boolean breakString) {
        try {
            ItemStack currentItemStack = player.func_71045_bC();
            if(!currentItemStack.func_77942_o() || !currentItemStack.func_77978_p().func_74764_b("jb:cdata")) {
                player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbed.error.nodata"));
                return;
            }

            NBTTagCompound tag = currentItemStack.func_77978_p();


            int[] carvingData = tag.func_74759_k("jb:cdata");
            int carvingDiv = JBCarvingDataUtil.getCarvingDivide(carvingData);

            // A carving divide below 2 is reported the same way as a missing tag.
            if(carvingDiv < 2) {
                player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbed.error.nodata"));
                return;
            }


            // Four bytes per int; for example, 10 ints give 40 bytes.
            byte[] byteAry = new byte[carvingData.length * 4];
            int len = carvingData.length;
            int index = 0;

            for(int i = 0; i < len; i++) {

                int data = carvingData[i];

                byteAry[index++] = (byte)((data >> 24) & 0xFF);
                byteAry[index++] = (byte)((data >> 16) & 0xFF);
                byteAry[index++] = (byte)((data >> 8) & 0xFF);
                byteAry[index++] = (byte)(data & 0xFF);

            }

            byte[] exportDataAry;

            if(!deflate) {
                // Raw layout: format byte at index 0 and payload from index 1, so the array is one
                // byte longer than the payload.
                exportDataAry = new byte[byteAry.length + 1];
                System.arraycopy(byteAry, 0, exportDataAry, 1, byteAry.length);
                exportDataAry[0] = FORMAT_CARVING_NORMAL;
            } else {
                // Level 9 with nowrap false gives a zlib-wrapped stream, which is the form the
                // default Inflater in importCarvingData reads. A single deflate call writes into a
                // buffer of payload length plus 200, and only the returned length is copied after
                // the format byte.
                Deflater deflater = new Deflater(9, false);
                deflater.setInput(byteAry);
                deflater.finish();
                byte[] outputAry = new byte[byteAry.length + 200];
                int compressedDataLength = deflater.deflate(outputAry);
                exportDataAry = new byte[compressedDataLength + 1];
                System.arraycopy(outputAry, 0, exportDataAry, 1, compressedDataLength);
                exportDataAry[0] = FORMAT_CARVING_DEFLATE;
            }

            String base64string;
            if(breakString) {
                // Chosen by the "b" argument; otherwise the flat form below is used.
                base64string = JBBase64Util.toBase64WrappedChunkString(exportDataAry);
            } else {
                base64string = JBBase64Util.toBase64FlatChunkString(exportDataAry);
            }

            setClipboardString(base64string);

            player.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbed.succeed"));

        }catch(Exception ex) {
            handleUnknownExportError(player, ex);
        }
    }


    /**
     * Follows the same outer steps as importCarvingData, but the payload is parsed by
     * JBCarvingDataUtil.readPaletteDataFromBBuf into six slots.
     */
    private static void importPaletteData(EntityPlayer player) {

        try {

            byte[] byteAry = getValidClipboardData(player);

            if(byteAry == null) {
                return;
            }

            byte format = byteAry[0];
            byte[] paletteByteData;

            if(format == FORMAT_PALETTE_NORMAL) {
                paletteByteData = new byte[byteAry.length - 1];
                System.arraycopy(byteAry, 1, paletteByteData, 0, paletteByteData.length);
            } else if(format == FORMAT_PALETTE_DEFLATE) {

                Inflater inflater = new Inflater();
                inflater.setInput(byteAry, 1, byteAry.length - 1);
                // fixed-size buffer; data that does not fit is rejected
                byte[] outBuffer = new byte[5000];
                int outLen = inflater.inflate(outBuffer);
                if(!inflater.finished()) {
                    player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbid.error.toolarge"));
                    return;
                }

                paletteByteData = new byte[outLen];
                System.arraycopy(outBuffer, 0, paletteByteData, 0, outLen);

            } else {
                player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
                return;
            }

            // There are six slots. Any slot the reader fills must hold exactly 8 ints, while empty
            // slots left null are allowed.
            int[][] paletteDataList = new int[6][];
            // No capacity is passed because Unpooled.buffer() grows as the payload is written.
            ByteBuf bbuf = Unpooled.buffer();
            bbuf.writeBytes(paletteByteData);
            JBCarvingDataUtil.readPaletteDataFromBBuf(paletteDataList, bbuf);

            for(int i = 0; i < paletteDataList.length; i++) {
                if(paletteDataList[i] != null && paletteDataList[i].length != 8) {
                    player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
                    return;
                }
            }

            JBPacketSender.sendImportedPaletteData(paletteDataList);

        } catch(Exception ex) {
            handleUnknownImportError(player, ex);
        }


    }

    /**
     * Reads "jb:pdata" into six slots and applies the same 8-int rule as importPaletteData, so
     * what is exported passes that size check on import. It then serialises the slots with
     * writePaletteDataToBBuf and goes on like exportCarvingData.
     */
    private static void exportPaletteData(EntityPlayer player, boolean deflate, boolean breakString) {

        try {
            ItemStack currentItemStack = player.func_71045_bC();
            if(!currentItemStack.func_77942_o() || !currentItemStack.func_77978_p().func_74764_b("jb:pdata")) {
                player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbed.error.nodata"));
                return;
            }

            NBTTagCompound tag = currentItemStack.func_77978_p();

            int[][] paletteDataList = new int[6][];

            JBCarvingDataUtil.getPaletteDataFromNBT(paletteDataList, "jb:pdata", tag);

            for(int i = 0; i < paletteDataList.length; i++) {
                if(paletteDataList[i] != null && paletteDataList[i].length != 8) {
                    player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
                    return;
                }
            }


            ByteBuf bbuf = Unpooled.buffer();
            JBCarvingDataUtil.writePaletteDataToBBuf(paletteDataList, bbuf);

            // The backing array can be longer than what was written, so only the bytes up to
            // writerIndex() are kept.
            byte[] byteAry = Arrays.copyOf(bbuf.array(), bbuf.writerIndex());


            byte[] exportDataAry;

            if(!deflate) {
                exportDataAry = new byte[byteAry.length + 1];
                System.arraycopy(byteAry, 0, exportDataAry, 1, byteAry.length);
                exportDataAry[0] = FORMAT_PALETTE_NORMAL;
            } else {
                Deflater deflater = new Deflater(9, false);
                deflater.setInput(byteAry);
                deflater.finish();
                // Produces the same zlib form as the carving export, but leaves 500 bytes of
                // margin over the payload for the single deflate call.
                byte[] outputAry = new byte[byteAry.length + 500];
                int compressedDataLength = deflater.deflate(outputAry);
                exportDataAry = new byte[compressedDataLength + 1];
                System.arraycopy(outputAry, 0, exportDataAry, 1, compressedDataLength);
                exportDataAry[0] = FORMAT_PALETTE_DEFLATE;
            }

            String base64string;
            if(breakString) {
                base64string = JBBase64Util.toBase64WrappedChunkString(exportDataAry);
            } else {
                base64string = JBBase64Util.toBase64FlatChunkString(exportDataAry);
            }

            setClipboardString(base64string);

            player.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbed.succeed"));


        } catch(Exception ex) {
            handleUnknownExportError(player, ex);
        }


    }

    /**
     * On the integrated-server path below, the clipboard is not read here; null data is sent with
     * the last flag true. Otherwise the clipboard is decoded into a tag, sent with the flag false,
     * and the return code decides which message is shown.
     */
    private static void importAssembleData(EntityPlayer player, boolean seal) {

        MinecraftServer server = MinecraftServer.func_71276_C();
        if(server != null && server.func_71278_l() && !server.func_71241_aa() && server.func_71264_H()) {
            // integrated server: send the request without clipboard data
            JBPacketSender.sendImportedAssembleData(null, seal, true);

            return;
        }

        try {

            NBTTagCompound dataTag = getBase64edNBTFromClientClipboard(player);
            if(dataTag == null) {
                return;
            }

            int ret = JBPacketSender.sendImportedAssembleData(dataTag, seal, false);
            // SEND_EXCEPTION goes through the generic import handler as a network error.
            // SEND_TOO_LARGE gets its own message, and any other value posts nothing.
            switch(ret) {
            case SEND_EXCEPTION:
                handleUnknownImportError(player, new Exception("Network Error"));
                break;
            case SEND_TOO_LARGE:
                player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.datatoolarge"));
                break;
            default:
                break;
            }

        } catch(Exception ex) {
            handleUnknownImportError(player, ex);
        }

    }

    /**
     * Accepts only the FORMAT_ASSEMBLE_DEFLATE prefix. The rest is read by
     * CompressedStreamTools.func_152457_a under an NBTSizeTracker limit of 2097152 (2 × 1024 ×
     * 1024), then checked by AssembleNBTDataUtil.validateAndFixAssembleDataTag. Returns null after
     * posting a chat error, and IOException from reading propagates to the caller.
     */
    public static NBTTagCompound getBase64edNBTFromClientClipboard(EntityPlayer player) throws IOException {

        byte[] byteAry = getValidClipboardData(player);
        if(byteAry == null) {
            return null;
        }

        byte format = byteAry[0];
        if(format != FORMAT_ASSEMBLE_DEFLATE) {
            player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
            return null;
        }

        byte[] importDataAry = new byte[byteAry.length - 1];

        System.arraycopy(byteAry, 1, importDataAry, 0, importDataAry.length);

        NBTTagCompound dataTag = CompressedStreamTools.func_152457_a(importDataAry, new NBTSizeTracker(2097152L));

        if(!AssembleNBTDataUtil.validateAndFixAssembleDataTag(dataTag, true)) {
            player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
            return null;
        }

        // "wsav" and "msav" are removed before the tag is returned, the same keys
        // exportAssembleData removes before it writes.
        dataTag.func_82580_o("wsav");
        dataTag.func_82580_o("msav");

        return dataTag;
    }

    /**
     * Receives the tag answering the request sent from exportJBData. The tag is written through
     * CompressedStreamTools.func_74798_a, given the FORMAT_ASSEMBLE_DEFLATE prefix, and copied to
     * the clipboard as Base64.
     */
    public static void exportAssembleData(EntityPlayer player, long requestToken, NBTTagCompound dataTag, boolean deflate, boolean breakString) {

        // Comparing the long with s_requestToken unboxes it, so the null check has to come first
        // or a NullPointerException would be thrown.
        if(s_requestToken == null || requestToken != s_requestToken) {
            return;
        }

        if(dataTag == null) {
            return;
        }

        try {

            // These removals change the caller's tag in place.
            dataTag.func_82580_o("wsav");
            dataTag.func_82580_o("msav");

            // If building the id table fails, nothing reaches the clipboard.
            if(!AssembleNBTDataUtil.buildStraightIdTable(dataTag)) {
                player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
                return;
            }


            byte[] byteAry = CompressedStreamTools.func_74798_a(dataTag);

            byte[] exportDataAry = new byte[byteAry.length + 1];
            System.arraycopy(byteAry, 0, exportDataAry, 1, byteAry.length);
            exportDataAry[0] = FORMAT_ASSEMBLE_DEFLATE;


            String base64string;
            if(breakString) {
                base64string = JBBase64Util.toBase64WrappedChunkString(exportDataAry);
            } else {
                base64string = JBBase64Util.toBase64FlatChunkString(exportDataAry);
            }

            setClipboardString(base64string);

            player.func_145747_a(JBCommonUtil.makeNormalChat("commands.jbed.succeed"));


            // remove the id tables again after export
            if(dataTag.func_74764_b("idtbl")) {
                dataTag.func_82580_o("idtbl");
            }
            if(dataTag.func_74764_b("sttbl")) {
                dataTag.func_82580_o("sttbl");
            }

        } catch(Exception ex) {
            handleUnknownExportError(player, ex);
        }
    }




    /**
     * Returns the decoded clipboard bytes, or null after posting a chat error. The text is trimmed
     * first, so text made only of whitespace counts as empty. Decoded data must be at least 2
     * bytes, one format byte plus one payload byte, which lets every caller read index 0 and a
     * payload safely.
     */
    private static byte[] getValidClipboardData(EntityPlayer player) {

        boolean hasClipboardData = false;

        String clipboardData = getClipboardString();

        if(clipboardData != null) {
            clipboardData = clipboardData.trim();
            if(clipboardData.length() != 0) {
                hasClipboardData = true;
            }
        }

        if(!hasClipboardData) {
            player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbid.error.noclipboard"));
            return null;
        }

        if(!JBBase64Util.checkBase64String(clipboardData)) {
            player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbid.error.notbase64"));
            return null;
        }

        byte[] byteAry = JBBase64Util.base64StringToByteArray(clipboardData);

        if(byteAry.length < 2) {
            player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.invaliddata"));
            return null;
        }

        return byteAry;
    }



    /**
     * Content without a string flavor, an empty clipboard or an exception all give "", which
     * getValidClipboardData reports as no clipboard data.
     */
    private static String getClipboardString() {
        try {
            Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents((Object) null);
            return transferable != null && transferable.isDataFlavorSupported(DataFlavor.stringFlavor) ? (String)transferable.getTransferData(DataFlavor.stringFlavor) : "";
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces the clipboard contents with no owner to notify. Failures are only printed, so
     * callers carry on as if the copy worked.
     */
    private static void setClipboardString(String string) {
        try {
            StringSelection stringselection = new StringSelection(string);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringselection, (ClipboardOwner)null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Logs the exception at DEBUG level and shows the player a generic error message.
     */
    private static void handleUnknownImportError(EntityPlayer player, Exception ex) {
        LogWrapper.log(Level.DEBUG, ex, "Error during data import.");

        player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.unknownerror"));
    }

    /**
     * Export counterpart of handleUnknownImportError; it logs different text but shows the same
     * chat message.
     */
    private static void handleUnknownExportError(EntityPlayer player, Exception ex) {
        LogWrapper.log(Level.DEBUG, ex, "Error during data export.");

        player.func_145747_a(JBCommonUtil.makeErrorChat("commands.jbeid.error.unknownerror"));
    }


}
