/*
 * Exports carving, palette and blueprint data through the real system clipboard and imports them
 * again, with the player typing the commands in chat on a started client host. The export helper
 * clears the clipboard, runs the command, checks the client's success message and MIME-decodes
 * what is left, so the format byte each option gives can be checked. Each round trip then holds a
 * fresh item of the same kind, imports, and compares the NBT stored on it with the source. All
 * tests share one host, so the held slot and the chat lists carry over, and each check reads only
 * the newest chat line.
 */
package jp.mc.ancientred.jointblock.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.Deflater;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.item.ItemJBBlueprint;
import jp.mc.ancientred.jointblock.item.ItemJBCopyTool;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IChatComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/**
 * The clipboard side of export and import: /jbexportdata and /jbimportdata typed by the
 * player, the text going through the system clipboard. Needs a display (xvfb-run); skipped without.
 */
public class ClipboardTest {
	/**
	 * Started once for the class; its players, worlds and chat lists keep their state from one
	 * test to the next.
	 */
	static Host host;

	@BeforeClass
	public static void start() throws Exception {
		// On a headless JVM the AWT clipboard cannot be used, so the whole class is skipped as a
		// failed assumption, not failed, and host stays null.
		assumeTrue(!GraphicsEnvironment.isHeadless());
		// A new temporary directory each run, so the mod's config starts from its defaults.
		host = Launcher.start("client", "jp.mc.ancientred.jointblock.JBModContainer", Files.createTempDirectory("jbconfig").toFile());
	}

	static ItemStack hold(ItemStack stack) {
		// The server player's selected slot gets the stack itself and the client's gets the result
		// of func_77946_l on it; the server's stack is returned because the import writes to it,
		// so tests read results from that value. Unlike the helper in ExportImportTest, this one
		// does not take null.
		host.serverPlayer.field_71071_by.field_70462_a[host.serverPlayer.field_71071_by.field_70461_c] = stack;
		host.clientPlayer.field_71071_by.field_70462_a[host.clientPlayer.field_71071_by.field_70461_c] = stack.func_77946_l();
		return stack;
	}

	static String last(List<IChatComponent> chat) {
		// Null when no message has arrived yet.
		return chat.isEmpty() ? null : chat.get(chat.size() - 1).func_150260_c();
	}

	static String clipboard() throws Exception {
		// Throws when the clipboard holds no text.
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	static void copy(String text) {
		// The null owner means nothing is told when the contents are later replaced.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
	}

	static String encode(byte... bytes) {
		// Standard Base64 with no line breaks, for building import text byte by byte.
		return Base64.getEncoder().encodeToString(bytes);
	}

	/** Runs the export command and returns the bytes it put on the clipboard. */
	static byte[] export(String command) throws Exception {
		// Emptied first so the decoded text can only come from this command.
		copy("");
		host.chat(command);
		assertEquals("commands.jbed.succeed", last(host.clientPlayer.receivedChat));
		// The MIME decoder skips the CR LF breaks that "b" adds, so wrapped and unwrapped exports
		// decode the same way.
		return Base64.getMimeDecoder().decode(clipboard());
	}

	@Test
	public void carvingGoesToAFreshCopyMoldPlainAndDeflated() throws Exception {
		ItemStack mold = new ItemStack(JBModContainer.CopyToolItem, 1, 1);
		mold.func_77982_d(new NBTTagCompound());
		int[] data = JBCarvingDataUtil.createCarvingData(0, 4);
		// A nonzero first word, so the round trip compares more than an array of zeros.
		data[0] = 0x12345670;
		mold.func_77978_p().func_74783_a(ItemJBCopyTool.NBT_TAGNAME_CARVINGDATA, data);
		String[] commands = {"/jbexportdata", "/jbexportdata c"};
		// The mold is held again on each pass because the pass before left a fresh mold in the
		// slot.
		for (int i = 0; i < 2; i++) {
			hold(mold);
			// The plain export gives format byte 1 and "c" gives 2; neither may put a line break
			// in the text.
			assertEquals(i + 1, export(commands[i])[0]);
			assertFalse(clipboard().contains("\n"));
			ItemStack fresh = hold(new ItemStack(JBModContainer.CopyToolItem, 1, 1));
			host.chat("/jbimportdata");
			assertEquals("commands.jbid.succeed", last(host.serverPlayer.receivedChat));
			// The data is read from the freshly held mold, so equal arrays show it came through
			// the clipboard.
			assertArrayEquals(data, fresh.func_77978_p().func_74759_k(ItemJBCopyTool.NBT_TAGNAME_CARVINGDATA));
		}
	}

	@Test
	public void paletteGoesToAFreshPaletteToolWrappedAndDeflated() throws Exception {
		// Only slots 1 and 5 are filled; the others stay null, and the per-slot comparison below
		// passes for them only if they come back null too.
		int[][] palette = new int[6][];
		palette[1] = new int[] {1, 2, 3, 4, 5, 6, 7, 8};
		// A negative word, zeros and large words in one slot, so sign and byte order have to
		// survive the trip.
		palette[5] = new int[] {-1, 0, 0x123456, 0, 0, 0, 0, 0x7F000000};
		ItemStack tool = new ItemStack(JBModContainer.CopyToolItem, 1, 0);
		tool.func_77982_d(new NBTTagCompound());
		JBCarvingDataUtil.setPaletteDataToNBT(palette, ItemJBCopyTool.NBT_TAGNAME_PALETTEDATA, tool.func_77978_p());
		String[] commands = {"/jbexportdata b", "/jbexportdata c"};
		for (int i = 0; i < 2; i++) {
			hold(tool);
			// "b" gives format byte 3 and "c" gives 4.
			assertEquals(i + 3, export(commands[i])[0]);
			// Only the wrapped export, the first pass, may contain CR LF.
			assertEquals(i == 0, clipboard().contains("\r\n"));
			ItemStack fresh = hold(new ItemStack(JBModContainer.CopyToolItem, 1, 0));
			host.chat("/jbimportdata");
			assertEquals("commands.jbid.succeed", last(host.serverPlayer.receivedChat));
			int[][] stored = ItemJBCopyTool.getPaletteData(fresh);
			for (int slot = 0; slot < 6; slot++) {
				assertArrayEquals(palette[slot], stored[slot]);
			}
		}
	}

	@Test
	public void blueprintGoesToAFreshBlueprintInSingleAndInMultiPlayer() throws Exception {
		host.serverWorld.func_147465_d(0, 64, 0, JBModContainer.JointCoreBlock, 3, 3);
		ItemStack joint = hold(new ItemStack(JBModContainer.JointNormalBlock, 1, 0));
		// Places the joint with the item used on the core's position, side 1; the call must report
		// success for the rest of the set-up to hold.
		assertTrue(joint.func_77973_b().func_77648_a(joint, host.serverPlayer, host.serverWorld, 0, 64, 0, 1, 0.5F, 1.0F, 0.5F));
		((TileEntityJointCore) BlockJointBase.getTileEntityJointerBase(host.serverWorld, 0, 64, 0)).unitName = "Walker";
		ItemStack blueprint = hold(new ItemStack(JBModContainer.BluePrintItem, 1, 0));
		host.serverPlayer.func_70095_a(true);
		// Activating the core with the blueprint held records it into the blueprint's NBT, read
		// out as recorded; func_70095_a is set back to false straight after so later steps do not
		// run with it set.
		assertTrue(JBModContainer.JointCoreBlock.func_149727_a(host.serverWorld, 0, 64, 0, host.serverPlayer, 1, 0.5F, 1.0F, 0.5F));
		host.serverPlayer.func_70095_a(false);
		NBTTagCompound recorded = blueprint.func_77978_p().func_74775_l(ItemJBBlueprint.NBT_TAGNAME_BLUEPRINTDATA);

		// The server sends the data back; "c" changes nothing, "b" wraps the lines.
		hold(blueprint);
		// A blueprint always exports as format byte 5 here.
		assertEquals(5, export("/jbexportdata c b")[0]);
		assertTrue(clipboard().contains("\r\n"));

		// In single player the server reads the clipboard itself.
		ItemStack fresh = hold(new ItemStack(JBModContainer.BluePrintItem, 1, 0));
		host.chat("/jbimportdata");
		assertEquals("commands.jbid.succeed", last(host.serverPlayer.receivedChat));
		// The whole compound is compared, not single keys.
		assertEquals(recorded, fresh.func_77978_p().func_74775_l(ItemJBBlueprint.NBT_TAGNAME_BLUEPRINTDATA));
		assertFalse(ItemJBBlueprint.isSealed(fresh));

		// On another's server the client reads it and sends the data, sealed on request.
		host.server.func_71224_l(null);
		try {
			fresh = hold(new ItemStack(JBModContainer.BluePrintItem, 1, 0));
			host.chat("/jbimportdata seal");
			// No chat line is checked here; the result is read from the stack itself.
			assertEquals(recorded, fresh.func_77978_p().func_74775_l(ItemJBBlueprint.NBT_TAGNAME_BLUEPRINTDATA));
			assertTrue(ItemJBBlueprint.isSealed(fresh));
		} finally {
			host.server.func_71224_l("Player");
		}
	}

	@Test
	public void importRefusesClipboardTextThatDoesNotFitTheHeldItem() throws Exception {
		// Builds the text for the last case: byte 2, the deflated carving format of the first
		// test, followed by 6000 zero bytes deflated. Zeros compress well, so 999 bytes of room
		// are plenty, and bigLength is that byte plus what deflate wrote. Inflating gives 6000
		// bytes, over the 5000 the case expects to be refused.
		Deflater deflater = new Deflater();
		deflater.setInput(new byte[6000]);
		deflater.finish();
		byte[] big = new byte[1000];
		big[0] = 2;
		int bigLength = 1 + deflater.deflate(big, 1, 999);
		// Each text pairs by index with the message expected in said; the assert's message names
		// the text when it fails.
		String[] texts = {
			" ",
			"not base64!",
			encode((byte) 1), // the format byte alone
			encode((byte) 3, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 2), // a palette
			encode((byte) 9, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 2), // no such format
			encode((byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 2), // not whole ints
			encode((byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 3), // one int
			encode((byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 3), // 3 ints for divide 3
			encode(Arrays.copyOf(big, bigLength)), // inflates past 5000 bytes
		};
		String[] said = {
			"commands.jbid.error.noclipboard",
			"commands.jbid.error.notbase64",
			"commands.jbeid.error.invaliddata",
			"commands.jbeid.error.invaliddata",
			"commands.jbeid.error.invaliddata",
			"commands.jbeid.error.invaliddata",
			"commands.jbeid.error.invaliddata",
			"commands.jbeid.error.invaliddata",
			"commands.jbid.error.toolarge",
		};
		// Taken before the refused imports and compared after the palette cases, to show none of
		// them brought a message from the server.
		int serverSaid = host.serverPlayer.receivedChat.size();
		ItemStack mold = hold(new ItemStack(JBModContainer.CopyToolItem, 1, 1));
		for (int i = 0; i < texts.length; i++) {
			copy(texts[i]);
			host.chat("/jbimportdata");
			// These refusals are reported in the client's chat.
			assertEquals(texts[i], said[i], last(host.clientPlayer.receivedChat));
		}
		// No refused text may leave any NBT on the mold.
		assertFalse(mold.func_77942_o());

		// The palette tool takes no carving, and a cut-off palette is an error.
		ItemStack tool = hold(new ItemStack(JBModContainer.CopyToolItem, 1, 0));
		// A carving in format 1 held up to the palette tool is refused as invalid data.
		copy(encode((byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 2));
		host.chat("/jbimportdata");
		assertEquals("commands.jbeid.error.invaliddata", last(host.clientPlayer.receivedChat));
		// A palette whose body is cut short ends in unknownerror instead.
		copy(encode((byte) 3, (byte) 1, (byte) 0, (byte) 0, (byte) 0));
		host.chat("/jbimportdata");
		assertEquals("commands.jbeid.error.unknownerror", last(host.clientPlayer.receivedChat));
		assertFalse(tool.func_77942_o());
		assertEquals(serverSaid, host.serverPlayer.receivedChat.size());

		// A blueprint takes only assemble data; in single player the server tells it.
		ItemStack blueprint = hold(new ItemStack(JBModContainer.BluePrintItem, 1, 0));
		copy(encode((byte) 3, (byte) 0));
		host.chat("/jbimportdata");
		// Here the refusal comes in the server player's chat, not the client's.
		assertEquals("commands.jbeid.error.invaliddata", last(host.serverPlayer.receivedChat));
		assertFalse(blueprint.func_77942_o());
	}
}
