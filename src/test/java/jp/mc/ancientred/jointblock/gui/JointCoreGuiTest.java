/*
 * Drives the joint core, palette, chest and blueprint builder GUIs end to end on one host started
 * once by UnitSite.start. Each test places blocks in the server world and activates them, which
 * opens a container on the server player and a screen on the client. GuiTests then clicks buttons,
 * types or sends packets, and the effects are read back from both the server and the client copy
 * of the core's tile entity. Each test works at its own x coordinate, which keeps their blocks
 * apart in the shared worlds. The palette test moves the player and leaves it back near the
 * origin.
 */
package jp.mc.ancientred.jointblock.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.init.Blocks;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/** The core GUI, the palette, the builder and the chests: screens on the client, containers on the server, joined by the channel. */
public class JointCoreGuiTest {
	/**
	 * One host shared by every test in the class, holding the server and client worlds and
	 * players; set once before any test runs.
	 */
	static Host host;

	@BeforeClass
	public static void start() throws Exception {
		host = UnitSite.start();
	}

	/**
	 * Looks up the core at the coordinates in the server world, so assertions can compare what the
	 * server holds with the client's copy read by clientCore.
	 */
	private static TileEntityJointCore serverCore(int x, int y, int z) {
		return (TileEntityJointCore) host.serverWorld.func_147438_o(x, y, z);
	}

	/**
	 * The client world's copy of the same core; its values change only after the server's update
	 * has arrived, so asserting on it checks the round trip.
	 */
	private static TileEntityJointCore clientCore(int x, int y, int z) {
		return (TileEntityJointCore) host.clientWorld.func_147438_o(x, y, z);
	}

	@Test
	public void coreButtonsCheckboxesAndNameReachTheCore() throws Exception {
		// Empty hand first, since a held tool changes what activating a core does (the palette
		// test opens a different screen that way).
		GuiTests.hold(host, null);
		GuiTests.place(host, 20, 64, 20, JBModContainer.JointCoreBlock, 2);
		GuiTests.place(host, 20, 65, 20, JBModContainer.JointSeatBlock, 2);
		GuiTests.activate(host, 20, 64, 20);
		// field_71070_bA is the server player's open container; its type shows which GUI the
		// server opened.
		assertTrue(host.serverPlayer.field_71070_bA instanceof ContainerJointCore);
		GuiJointCore screen = (GuiJointCore) GuiTests.screen(host);

		// Unit type: next from 0 is 1, prev from 0 wraps to the last type.
		GuiTests.click(host, 4);
		assertEquals(1, clientCore(20, 64, 20).unitId);
		GuiTests.click(host, 2);
		GuiTests.click(host, 2);
		// From 1, the first click on button 2 goes back to 0 and the second wraps to 10, so 10 is
		// the last type.
		assertEquals(10, clientCore(20, 64, 20).unitId);

		// Check boxes: no-move 2, auto-board 4, slave 8; the deploy box alone is not stored.
		GuiTests.click(host, 12);
		GuiTests.click(host, 14);
		GuiTests.click(host, 16);
		// All three boxes checked: 2 + 4 + 8 = 14, read on the client.
		assertEquals(14, clientCore(20, 64, 20).assembleFlags);
		GuiTests.click(host, 12);
		// Button 12 again unchecks the 2 bit, leaving 4 + 8 = 12, read this time on the server.
		assertEquals(12, serverCore(20, 64, 20).assembleFlags);
		// The slave slot buttons, shown while slave mode is checked: 1 -> 3, and never below 0.
		GuiTests.click(host, 20);
		GuiTests.click(host, 20);
		assertEquals(3, clientCore(20, 64, 20).slaveSlotNum);
		for (int i = 0; i < 5; i++) {
			GuiTests.click(host, 21);
		}
		// Five clicks down from 3 would reach -2; the value stops at 0.
		assertEquals(0, clientCore(20, 64, 20).slaveSlotNum);

		// Unit name: focus the field, type (an IME character too), click away: sent as packet 20/10.
		GuiTests.clickInPanel(host, 20, 115);
		// Each character goes to the screen's typed-key handler with key code 0.
		for (char c : "Rob\u30ed".toCharArray()) {
			screen.func_73869_a(c, 0);
		}
		// Clicking outside the field takes its focus away, and that is what sends the name to both
		// sides.
		GuiTests.clickInPanel(host, 2, 2);
		assertEquals("Rob\u30ed", serverCore(20, 64, 20).unitName);
		assertEquals("Rob\u30ed", clientCore(20, 64, 20).unitName);

		// Requirement test (8) shows the result page without touching the blocks; 8 again goes back.
		GuiTests.click(host, 8);
		assertEquals(ContainerJointCore.GUIPAGE_UNITRESULT, clientCore(20, 64, 20).guiPage);
		assertSame(JBModContainer.JointSeatBlock, host.serverWorld.func_147439_a(20, 65, 20));
		GuiTests.click(host, 8);
		assertEquals(ContainerJointCore.GUIPAGE_STANDARD, clientCore(20, 64, 20).guiPage);

		// Assemble (6) carries the field's name: the blocks become a unit with that name, and the
		// core's chest goes with it.
		serverCore(20, 64, 20).innerChest.func_70299_a(3, new ItemStack(JBModContainer.UnitPartsItem, 7, 0));
		GuiTests.click(host, 6);
		// The core position no longer holds the core: the blocks left the world to form the unit.
		assertSame(Blocks.field_150350_a, host.serverWorld.func_147439_a(20, 64, 20));
		EntityJointed unit = null;
		// Takes the last EntityJointed found in the server's loaded entity list as the new unit.
		for (Object o : host.serverWorld.field_72996_f) {
			if (o instanceof EntityJointed) {
				unit = (EntityJointed) o;
			}
		}
		assertEquals("Rob\u30ed", unit.unitName);

		// The unit's chest GUI, its entity id given as x.
		host.serverPlayer.openGui(JBModContainer.instance, JBModContainer.guiJointChestFromEntityId, host.serverWorld, unit.func_145782_y(), 0, 0);
		ContainerJointChest chest = (ContainerJointChest) host.serverPlayer.field_71070_bA;
		// Container slot 3 shows the 7 parts, so the core's chest contents reached the unit.
		assertEquals(7, ((Slot) chest.field_75151_b.get(3)).func_75211_c().field_77994_a);
		assertTrue(GuiTests.screen(host) instanceof GuiJointChest);
		// An id that is no unit opens nothing.
		GuiTests.close(host);
		// The player's own entity id names a real entity, but not a unit, so no container opens.
		host.serverPlayer.openGui(JBModContainer.instance, JBModContainer.guiJointChestFromEntityId, host.serverWorld, host.serverPlayer.func_145782_y(), 0, 0);
		assertNull(host.serverPlayer.field_71070_bA);
	}

	@Test
	public void unitNameAndSlotAreCappedOnTheServer() throws Exception {
		GuiTests.hold(host, null);
		GuiTests.place(host, 24, 64, 20, JBModContainer.JointCoreBlock, 2);
		GuiTests.activate(host, 24, 64, 20);
		// A longer name than the field allows is cut to 15 by the server.
		ContainerJointCore container = (ContainerJointCore) host.serverPlayer.field_71070_bA;
		// Called straight on the server container, past the client field's limit: 20 letters in,
		// the first 15 kept.
		container.receiveUnitNameUpdate("ABCDEFGHIJKLMNOPQRST");
		assertEquals("ABCDEFGHIJKLMNO", serverCore(24, 64, 20).unitName);
		// Twelve raises from the default of 1 would reach 13; the server holds the count at 10.
		for (int i = 0; i < 12; i++) {
			GuiTests.send(host, JBPacketSender.createGUIActPacket(20, 0, 8, null));
		}
		assertEquals(10, clientCore(24, 64, 20).slaveSlotNum);
		// A container whose block is gone ignores the buttons.
		host.serverWorld.func_147468_f(24, 64, 20);
		GuiTests.send(host, JBPacketSender.createGUIActPacket(4, 0, 0, null));
		// The server core may be null now; that reads as 0.
		assertEquals(0, serverCore(24, 64, 20) == null ? 0 : serverCore(24, 64, 20).unitId);
		// The container's own reference is unchanged too, so the button was ignored rather than
		// applied to the detached core.
		assertEquals(0, container.te.unitId);
	}

	@Test
	public void coreTabsOpenExtraAndChestAndBack() throws Exception {
		GuiTests.hold(host, null);
		GuiTests.place(host, 28, 64, 20, JBModContainer.JointCoreBlock, 2);
		GuiTests.activate(host, 28, 64, 20);
		// Tab button 7223 replaces the server container with the chest one and the client screen
		// with it.
		GuiTests.click(host, 7223);
		assertTrue(host.serverPlayer.field_71070_bA instanceof ContainerJointChest);
		assertTrue(GuiTests.screen(host) instanceof GuiJointChest);
		// An item shift-clicked from the hotbar goes into the core's chest on the server.
		ItemStack parts = new ItemStack(JBModContainer.UnitPartsItem, 5, 0);
		host.serverPlayer.field_71071_by.field_70462_a[0] = parts;
		ContainerJointChest chest = (ContainerJointChest) host.serverPlayer.field_71070_bA;
		// Finds the container slot showing hotbar slot 0 by identity with the stack put there,
		// rather than by a fixed slot layout.
		int hotbarSlot0 = -1;
		for (int i = 0; i < chest.field_75151_b.size(); i++) {
			if (((Slot) chest.field_75151_b.get(i)).func_75211_c() == parts) {
				hotbarSlot0 = i;
			}
		}
		// Shift-click transfer from that slot: the hotbar slot empties and all 5 parts land in
		// chest slot 0.
		chest.func_82846_b(host.serverPlayer, hotbarSlot0);
		assertNull(host.serverPlayer.field_71071_by.field_70462_a[0]);
		assertEquals(5, serverCore(28, 64, 20).innerChest.func_70301_a(0).field_77994_a);

		// 7222 opens the extra screen and 7221 returns to the core screen, whose container is
		// bound again to the same server core.
		GuiTests.click(host, 7222);
		assertTrue(GuiTests.screen(host) instanceof GuiJointBlockExtra);
		GuiTests.click(host, 7221);
		assertTrue(GuiTests.screen(host) instanceof GuiJointCore);
		assertSame(serverCore(28, 64, 20), ((ContainerJointCore) host.serverPlayer.field_71070_bA).te);
		// The chest is reachable from the extra screen as well, and 7221 returns from the chest
		// too.
		GuiTests.click(host, 7222);
		GuiTests.click(host, 7223);
		assertTrue(GuiTests.screen(host) instanceof GuiJointChest);
		GuiTests.click(host, 7221);
		assertTrue(GuiTests.screen(host) instanceof GuiJointCore);
	}

	@Test
	public void paletteIsCopiedToTheToolAndSavedFromTheScreen() throws Exception {
		// Sneak-click copies a core's palette into the tool; a click on another core opens
		// the palette screen, whose "copy from item" and "save" set that core's palette.
		GuiTests.place(host, 32, 64, 20, JBModContainer.JointCoreBlock, 2);
		GuiTests.place(host, 34, 64, 20, JBModContainer.JointCoreBlock, 2);
		// Only page 2 is set, so finding it on the other core proves that page was carried over.
		int[] page2 = {1, 2, 3, 4, 5, 6, 7, 8};
		serverCore(32, 64, 20).paletteDataList[2] = page2.clone();
		// The player stands between the two cores, in reach of both.
		GuiTests.moveTo(host, 33.5D, 64.0D, 18.5D);
		ItemStack palette = GuiTests.hold(host, new ItemStack(JBModContainer.CopyToolItem, 1, 0));
		// Sneak set on the server and client players alike, and cleared again after the click.
		host.serverPlayer.func_70095_a(true);
		host.clientPlayer.func_70095_a(true);
		GuiTests.activate(host, 32, 64, 20);
		host.serverPlayer.func_70095_a(false);
		host.clientPlayer.func_70095_a(false);
		// The tool now has a tag holding the copied palette.
		assertTrue(palette.func_77942_o());
		GuiTests.hold(host, palette);

		GuiTests.activate(host, 34, 64, 20);
		assertTrue(GuiTests.screen(host) instanceof GuiJointPalette);
		// Copy from item loads the tool's palette into the screen; save sends it to the server,
		// which updates both copies.
		GuiTests.click(host, GuiJointPalette.ButtonCopyFromPaletteID);
		GuiTests.click(host, GuiJointPalette.ButtonSavePaletteID);
		assertArrayEquals(page2, serverCore(34, 64, 20).paletteDataList[2]);
		assertArrayEquals(page2, clientCore(34, 64, 20).paletteDataList[2]);

		// Packet 28 is refused without the palette tool in hand, and from 512 blocks² away.
		int[][] other = new int[6][];
		other[2] = new int[] {9, 9, 9, 9, 9, 9, 9, 9};
		GuiTests.hold(host, null);
		// Empty hand: refused, and page 2 is unchanged.
		GuiTests.send(host, JBPacketSender.createPaletteGUIActPacket(3, 34, 64, 20, other));
		assertArrayEquals(page2, serverCore(34, 64, 20).paletteDataList[2]);
		GuiTests.hold(host, palette);
		// Some 23 blocks along x from the core, and 23² = 529 exceeds 512: refused. At 54.5 it is
		// about 20, 400, within range and accepted.
		GuiTests.moveTo(host, 57.5D, 64.0D, 20.5D);
		GuiTests.send(host, JBPacketSender.createPaletteGUIActPacket(3, 34, 64, 20, other));
		assertArrayEquals(page2, serverCore(34, 64, 20).paletteDataList[2]);
		GuiTests.moveTo(host, 54.5D, 64.0D, 20.5D);
		GuiTests.send(host, JBPacketSender.createPaletteGUIActPacket(3, 34, 64, 20, other));
		assertArrayEquals(other[2], serverCore(34, 64, 20).paletteDataList[2]);
		// Player put back near the origin for the other tests.
		GuiTests.moveTo(host, 0.5D, 64.0D, 0.5D);
	}

	@Test
	public void builderOpensItsGui() throws Exception {
		GuiTests.hold(host, null);
		GuiTests.place(host, 40, 64, 20, JBModContainer.BlueprintBuilderBlock, 2);
		// activate reports the click as handled.
		assertTrue(GuiTests.activate(host, 40, 64, 20));
		assertTrue(host.serverPlayer.field_71070_bA instanceof ContainerBlueprintBuilder);
		assertTrue(GuiTests.screen(host) instanceof GuiBlueprintBuilder);
	}
}
