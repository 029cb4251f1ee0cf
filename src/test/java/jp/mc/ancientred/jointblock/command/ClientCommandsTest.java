/*
 * Types client command lines into a client host launched once for the class and reads the newest
 * chat line the client player got back. Each check also requires that the server player's chat
 * count did not change. Replies are compared as translation keys followed by their bracketed
 * arguments. The tests share static JBConfig fields and the host's players. After each test, the
 * two player fields that the tests set are cleared, so a seat or a held item never carries over
 * into the next test.
 */
package jp.mc.ancientred.jointblock.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJBClientCamera;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.item.ItemJBBlueprint;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IChatComponent;
import net.minecraftforge.client.ClientCommandHandler;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/** The seven client commands as typed in the game: done on the client through their CommandEvent, never sent to the server. */
public class ClientCommandsTest {
	static Host host;

	@BeforeClass
	public static void start() throws Exception {
		// Launches with JBModContainer loaded and a new, empty temporary directory.
		host = Launcher.start("client", JBModContainer.class.getName(), Files.createTempDirectory("jbconfig").toFile());
	}

	@After
	public void dismountAndEmptyHand() {
		// Clears the field that seatCamera sets to a seat.
		host.clientPlayer.field_70154_o = null;
		// Empties the inventory slot at the current index, where
		// importAndExportAreRoutedToTheDataCode puts a blueprint.
		host.clientPlayer.field_71071_by.field_70462_a[host.clientPlayer.field_71071_by.field_70461_c] = null;
	}

	/** The client's reply to the typed line; the server heard nothing of it. */
	static String typed(String line) {
		// The count is taken before typing, so the next check can prove the line never produced
		// server chat; the failure message is the typed line.
		int serverChat = host.serverPlayer.receivedChat.size();
		host.chat(line);
		assertEquals(line, serverChat, host.serverPlayer.receivedChat.size());
		List<IChatComponent> chat = host.clientPlayer.receivedChat;
		// Only the newest message is returned, so each command checked this way must reply at
		// least once; older messages stay in the list.
		return chat.get(chat.size() - 1).func_150260_c();
	}

	/** Import and export reach the data code, which looks at the held item first. */
	@Test
	public void importAndExportAreRoutedToTheDataCode() {
		// The hand is empty here, because @After clears it, so both the long name and the short
		// form with arguments stop at the held-item check.
		assertEquals("commands.jbeid.error.wrongitem", typed("/jbimportdata"));
		assertEquals("commands.jbeid.error.wrongitem", typed("/jbed c b"));
		// A blueprint with damage 0 whose tag marks it sealed, so the check gets past the item
		// kind and stops at the sealed flag.
		ItemStack sealed = new ItemStack(JBModContainer.BluePrintItem, 1, 0);
		sealed.func_77982_d(new NBTTagCompound());
		sealed.func_77978_p().func_74757_a(ItemJBBlueprint.NBT_TAGNAME_SEALED, true);
		host.clientPlayer.field_71071_by.field_70462_a[host.clientPlayer.field_71071_by.field_70461_c] = sealed;
		assertEquals("commands.jbeid.error.bpsealed", typed("/jbid s"));
	}

	/** One integer, negative too, else the usage text and nothing stored. */
	@Test
	public void showFrameAndBounds() {
		// The long name and the short form act alike, and the stored number is echoed in brackets.
		assertEquals("commands.jbsb.succeed [7]", typed("/jbshowbounds 7"));
		assertEquals(7, JBConfig.showJBBounds);
		for (String line : new String[] {"/jbsb many", "/jbsb", "/jbsb 1 2"}) {
			assertEquals(line, "commands.jbsb.usage", typed(line));
		}
		// None of the refused lines touched the value set above.
		assertEquals(7, JBConfig.showJBBounds);
		assertEquals("commands.jbsf.succeed [-4]", typed("/jbsf -4"));
		assertEquals(-4, JBConfig.showJBFrame);
		// 1.5 is not an integer, so it is refused and -4 stays.
		assertEquals("commands.jbsf.usage", typed("/jbshowframe 1.5"));
		assertEquals(-4, JBConfig.showJBFrame);
	}

	/** Only on a seat; 1-4 pick a seat's camera (stored from 0), off, or none to find one; else the usage text. */
	@Test
	public void seatCamera() {
		// The player rides nothing yet, so even a valid number gets the usage text.
		assertEquals("commands.jbcam.usage", typed("/jbcamera 1"));
		EntityJointed unit = new EntityJointed(host.clientWorld);
		EntitySeatPart seat = unit.entitySeatPart0;
		host.clientPlayer.field_70154_o = seat;

		// The typed 3 is echoed as 3 but stored as 2, since seats are counted from 0.
		assertEquals("commands.jbcam.succeed [3]", typed("/jbcam 3"));
		assertEquals(2, seat.cameraModeSeatNum);
		for (String line : new String[] {"/jbcam 5", "/jbcam 0", "/jbcam front", "/jbcam 1 2"}) {
			assertEquals(line, "commands.jbcam.usage", typed(line));
		}
		assertEquals(2, seat.cameraModeSeatNum);
		// OFF is accepted in upper case and stores CAMERA_NUM_UNUSE.
		assertEquals("commands.jbcam.succeed [off]", typed("/jbcam OFF"));
		assertEquals(EntitySeatPart.CAMERA_NUM_UNUSE, seat.cameraModeSeatNum);

		// With no argument the command searches the unit's seats for a camera, and this new unit
		// has none.
		assertEquals("commands.jbcam.notfound", typed("/jbcam"));
		// Giving entitySeatPart2 a camera makes the search find it, so the reply is 3 and the
		// stored value is 2.
		unit.entitySeatPart2.entityCamera = new EntityJBClientCamera(host.clientWorld);
		assertEquals("commands.jbcam.succeed [3]", typed("/jbcam"));
		assertEquals(2, seat.cameraModeSeatNum);
	}

	/** Off, on (debug detail off), don (debug detail on), or a window position 0-2 that also turns it on. */
	@Test
	public void toggleIndicator() {
		// DON is accepted in upper case and turns on both the window and the debug detail.
		assertEquals("commands.jbti.succeed [detail-on]", typed("/jbti DON"));
		assertTrue(JBConfig.indicatorWindowEnabled);
		assertTrue(JBConfig.enableDebugIndicates);
		// on keeps the window enabled but clears the debug detail set above.
		assertEquals("commands.jbti.succeed [on]", typed("/jbti on"));
		assertFalse(JBConfig.enableDebugIndicates);
		assertEquals("commands.jbti.succeed [off]", typed("/jbtoggleindicator off"));
		assertFalse(JBConfig.indicatorWindowEnabled);
		// A position number turns the window back on after off, as well as storing the position.
		assertEquals("commands.jbti.succeed [1]", typed("/jbti 1"));
		assertTrue(JBConfig.indicatorWindowEnabled);
		assertEquals(1, JBConfig.indicatorWindowPosition);
		// 3 and -1 fall outside 0-2, a word is not a position, and an empty line has no argument;
		// none of these moves the stored position.
		for (String line : new String[] {"/jbti 3", "/jbti -1", "/jbti left", "/jbti"}) {
			assertEquals(line, "commands.jbti.usage", typed(line));
		}
		assertEquals(1, JBConfig.indicatorWindowPosition);
	}

	/** Each use flips the GL-list debug text. */
	@Test
	public void debugGLList() {
		boolean before = JBConfig.debugGLListState;
		// Only the flag is checked here, not a reply; the long name and a shorter form each flip
		// it once.
		host.chat("/jbdebugglist");
		assertEquals(!before, JBConfig.debugGLListState);
		host.chat("/jbdebuggl");
		// Two flips bring the flag back to where it started.
		assertEquals(before, JBConfig.debugGLListState);
	}

	/** The client commands act only for a sender in the client's world: a server-side player changes nothing. */
	@Test
	public void serverSideSenderChangesNothing() {
		int chat = host.serverPlayer.receivedChat.size();
		// Known values are set first, so a change from /jbsb 9 or /jbti off would show.
		JBConfig.showJBBounds = 0;
		JBConfig.indicatorWindowEnabled = true;
		// Hands the lines straight to ClientCommandHandler.instance with the server player as
		// sender, bypassing the client's typed chat.
		ClientCommandHandler.instance.func_71556_a(host.serverPlayer, "/jbsb 9");
		ClientCommandHandler.instance.func_71556_a(host.serverPlayer, "/jbti off");
		ClientCommandHandler.instance.func_71556_a(host.serverPlayer, "/jbid");
		assertEquals(0, JBConfig.showJBBounds);
		assertTrue(JBConfig.indicatorWindowEnabled);
		// No reply reached the server player either.
		assertEquals(chat, host.serverPlayer.receivedChat.size());
	}
}
