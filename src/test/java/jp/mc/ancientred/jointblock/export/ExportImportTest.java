/*
 * Tests the server's side of import by calling JBPacketSender with the data the client would send
 * after reading the clipboard, so no display is needed, and the client commands' checks that fail
 * before any clipboard is touched. Each test holds an item, sends, and reads the result from the
 * server's stack and the newest chat line of the server or client player. The asserts follow each
 * send directly, so the host delivers the packet before the send returns. JBConfig fields are
 * static and shared, so tests that change enableDataImport, maxCarvingDivide or maxInitLayers put
 * them back in finally blocks.
 */
package jp.mc.ancientred.jointblock.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.item.ItemJBCopyTool;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IChatComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/**
 * Import and export of carving and palette data: the client commands, and the
 * import packets 30/10 and 30/20 as the client sends them once it has read the clipboard, with the
 * server's checks. The system clipboard the commands read and write is the JDK's; this process
 * runs without a display, where it does not exist.
 */
public class ExportImportTest {
	/**
	 * Shared by every test; the held slot and chat lists carry over between them.
	 */
	static Host host;

	@BeforeClass
	public static void start() throws Exception {
		host = Launcher.start("client", "jp.mc.ancientred.jointblock.JBModContainer", Files.createTempDirectory("jbconfig").toFile());
	}

	static ItemStack hold(ItemStack stack) {
		host.serverPlayer.field_71071_by.field_70462_a[host.serverPlayer.field_71071_by.field_70461_c] = stack;
		// Null empties both hands.
		host.clientPlayer.field_71071_by.field_70462_a[host.clientPlayer.field_71071_by.field_70461_c] = stack == null ? null : stack.func_77946_l();
		return stack;
	}

	static String last(List<IChatComponent> chat) {
		return chat.isEmpty() ? null : chat.get(chat.size() - 1).func_150260_c();
	}

	static int serverChatCount() {
		// Used to show that a packet brought no message at all.
		return host.serverPlayer.receivedChat.size();
	}

	@Test
	public void importedCarvingIsWrittenOnTheCopyMoldInTheServersHand() {
		ItemStack mold = hold(new ItemStack(JBModContainer.CopyToolItem, 1, 1));
		int[] data = JBCarvingDataUtil.createCarvingData(0, 3);
		data[0] = 0x70777777;
		// The server writes on the stack it holds, the same object as mold, so the assert can read
		// it right after the send.
		JBPacketSender.sendImportedCarvingData(data);
		assertArrayEquals(data, mold.func_77978_p().func_74759_k(ItemJBCopyTool.NBT_TAGNAME_CARVINGDATA));
		assertEquals("commands.jbid.succeed", last(host.serverPlayer.receivedChat));
	}

	@Test
	public void serverRefusesCarvingItMustNotTake() {
		// Saved so the finally block can restore it.
		int maxDivide = JBConfig.maxCarvingDivide;
		ItemStack mold = hold(new ItemStack(JBModContainer.CopyToolItem, 1, 1));
		try {
			JBConfig.enableDataImport = false;
			JBPacketSender.sendImportedCarvingData(JBCarvingDataUtil.createCarvingData(0, 2));
			assertEquals("commands.jbid.error.notallowed", last(host.serverPlayer.receivedChat));
			JBConfig.enableDataImport = true;

			// Too short: dropped without a word.
			int said = serverChatCount();
			// A single word is too short, and no reply is sent.
			JBPacketSender.sendImportedCarvingData(new int[] {2});
			assertEquals(said, serverChatCount());

			// The length does not fit the divide in the last word.
			int[] wrongLength = JBCarvingDataUtil.createCarvingData(0, 3);
			wrongLength[wrongLength.length - 1] = 4;
			JBPacketSender.sendImportedCarvingData(wrongLength);
			assertEquals("commands.jbeid.error.invaliddata", last(host.serverPlayer.receivedChat));
			// A pattern or MCube carving of more than 5 is invalid data at any setting.
			JBConfig.maxCarvingDivide = 16;
			// Length for a 6-divide carving: 6*6*6*8 = 1728 bits, rounded up to 54 words of 32
			// bits, plus one for the last word, so 55 ints.
			int[] mcube6 = new int[(6 * 6 * 6 * 8 + 31) / 32 + 1];
			mcube6[mcube6.length - 1] = 4 << 12 | 6;
			JBPacketSender.sendImportedCarvingData(mcube6);
			assertEquals("commands.jbeid.error.invaliddata", last(host.serverPlayer.receivedChat));

			JBConfig.maxCarvingDivide = 4;
			// Divide 5 over a limit of 4.
			JBPacketSender.sendImportedCarvingData(JBCarvingDataUtil.createCarvingData(0, 5));
			assertEquals("commands.jbeid.error.exceededlimit", last(host.serverPlayer.receivedChat));
			JBConfig.maxCarvingDivide = 3;
			// Divide 4 over a limit of 3.
			JBPacketSender.sendImportedCarvingData(JBCarvingDataUtil.createCarvingData(2, 4));
			assertEquals("commands.jbeid.error.exceededlimit", last(host.serverPlayer.receivedChat));
			// None of the refused packets may have written NBT.
			assertFalse(mold.func_77942_o());

			// Only a copy mold takes it.
			ItemStack palette = hold(new ItemStack(JBModContainer.CopyToolItem, 1, 0));
			JBPacketSender.sendImportedCarvingData(JBCarvingDataUtil.createCarvingData(0, 2));
			// A palette tool takes no carving; no chat line is checked.
			assertFalse(palette.func_77942_o());
		} finally {
			JBConfig.enableDataImport = true;
			JBConfig.maxCarvingDivide = maxDivide;
		}
	}

	@Test
	public void importedPaletteIsWrittenOnThePaletteToolInTheServersHand() {
		int[][] palette = new int[6][];
		palette[0] = new int[] {1, 2, 3, 4, 5, 6, 7, 8};
		palette[4] = new int[] {-1, 0, 0x123456, 0, 0, 0, 0, 0x7F000000};
		hold(new ItemStack(JBModContainer.CopyToolItem, 1, 1));
		JBPacketSender.sendImportedPaletteData(palette);
		// A palette sent while a copy mold is held writes nothing.
		assertFalse(host.serverPlayer.func_71045_bC().func_77942_o());

		ItemStack tool = hold(new ItemStack(JBModContainer.CopyToolItem, 1, 0));
		// Set inside the try so the finally block restores it before the asserts run.
		JBConfig.enableDataImport = false;
		try {
			JBPacketSender.sendImportedPaletteData(palette);
		} finally {
			JBConfig.enableDataImport = true;
		}
		assertEquals("commands.jbid.error.notallowed", last(host.serverPlayer.receivedChat));
		assertFalse(tool.func_77942_o());

		// With import on again, the same palette is accepted.
		JBPacketSender.sendImportedPaletteData(palette);
		assertEquals("commands.jbid.succeed", last(host.serverPlayer.receivedChat));
		int[][] stored = ItemJBCopyTool.getPaletteData(tool);
		for (int i = 0; i < 6; i++) {
			assertArrayEquals(palette[i], stored[i]);
		}
	}

	@Test
	public void exportAndImportCommandsCheckTheHeldItemFirst() {
		// With an empty hand, both /jbexportdata and /jbid report wrongitem in the client's chat.
		hold(null);
		host.chat("/jbexportdata");
		assertEquals("commands.jbeid.error.wrongitem", last(host.clientPlayer.receivedChat));
		host.chat("/jbid");
		assertEquals("commands.jbeid.error.wrongitem", last(host.clientPlayer.receivedChat));

		hold(new ItemStack(JBModContainer.CopyToolItem, 1, 1));
		host.chat("/jbexportdata c b");
		// A mold with no NBT has nothing to export, whatever the options.
		assertEquals("commands.jbed.error.nodata", last(host.clientPlayer.receivedChat));
		// Carving of divide 1 is no data either: the error only, nothing exported.
		ItemStack undivided = new ItemStack(JBModContainer.CopyToolItem, 1, 1);
		undivided.func_77982_d(new NBTTagCompound());
		undivided.func_77978_p().func_74783_a(ItemJBCopyTool.NBT_TAGNAME_CARVINGDATA, JBCarvingDataUtil.createCarvingData(0, 1));
		hold(undivided);
		int told = host.clientPlayer.receivedChat.size();
		host.chat("/jbexportdata");
		// Exactly one new message, the error.
		assertEquals(told + 1, host.clientPlayer.receivedChat.size());
		assertEquals("commands.jbed.error.nodata", last(host.clientPlayer.receivedChat));
		hold(new ItemStack(JBModContainer.CopyToolItem, 1, 0));
		// The palette tool with no data, through /jbed.
		host.chat("/jbed");
		assertEquals("commands.jbed.error.nodata", last(host.clientPlayer.receivedChat));

		ItemStack sealed = new ItemStack(JBModContainer.BluePrintItem, 1, 0);
		sealed.func_77982_d(new NBTTagCompound());
		// The seal key is set by hand so the blueprint is already sealed when the import is typed.
		sealed.func_77978_p().func_74757_a("jb:seal", true);
		hold(sealed);
		host.chat("/jbimportdata s");
		assertEquals("commands.jbeid.error.bpsealed", last(host.clientPlayer.receivedChat));
	}

}
