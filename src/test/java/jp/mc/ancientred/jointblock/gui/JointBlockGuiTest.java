/*
 * Checks the joint GUIs end to end on a host started by UnitSite: a block is placed and activated,
 * buttons are clicked on the client's screen, and the tile entity is read on both sides to see
 * that the server applied the change and sent it back. Some cases send GUI packets directly to
 * reach values and indexes no button produces, such as the ends of int or rows out of range. Each
 * test works at its own coordinates so blocks from other tests stay out of its way, but the host,
 * the held slot and the JBConfig statics are shared, so changed settings are put back.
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
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/** The joint GUI's buttons, sent over the channel and handled by ContainerJointBlock on the server. */
public class JointBlockGuiTest {
	/**
	 * Shared by every test, in whatever order they run.
	 */
	static Host host;

	@BeforeClass
	public static void start() throws Exception {
		host = UnitSite.start();
	}

	private static TileEntityJoint serverTe(int x, int y, int z) {
		// Throws ClassCastException if the tile entity there is not a joint.
		return (TileEntityJoint) host.serverWorld.func_147438_o(x, y, z);
	}

	private static TileEntityJoint clientTe(int x, int y, int z) {
		return (TileEntityJoint) host.clientWorld.func_147438_o(x, y, z);
	}

	@Test
	public void buttonsEditTheJointOnBothSides() throws Exception {
		GuiTests.place(host, 2, 64, 2, JBModContainer.JointRotatorBlock, 2);
		assertTrue(GuiTests.activate(host, 2, 64, 2));
		assertTrue(host.serverPlayer.field_71070_bA instanceof ContainerJointBlock);
		assertTrue(GuiTests.screen(host) instanceof GuiJointBlock);

		// Init page, layer 0: row 0 +10, row 1 -10 (rotation, -359..359); row 3 (motion off) >> 1.
		GuiTests.click(host, 14);
		GuiTests.click(host, 14);
		GuiTests.click(host, 20);
		GuiTests.click(host, 44);
		GuiTests.click(host, 44);
		// Worked: two clicks of 14 make row 0 20, one of 20 makes row 1 -10, and two of 44 leave
		// row 3 at 1; both sides must agree.
		assertArrayEquals(new int[] {20, -10, 0, 1}, serverTe(2, 64, 2).initValues[0]);
		assertArrayEquals(new int[] {20, -10, 0, 1}, clientTe(2, 64, 2).initValues[0]);

		// Next layer: a new layer, copied from layer 0; prev goes back.
		GuiTests.click(host, 4);
		assertEquals(1, clientTe(2, 64, 2).initValuesLayer);
		assertArrayEquals(new int[] {20, -10, 0, 1}, clientTe(2, 64, 2).initValues[1]);
		GuiTests.click(host, 14);
		// Only the new layer changes: 20 + 10 = 30 while layer 0 keeps 20.
		assertArrayEquals(new int[] {30, -10, 0, 1}, clientTe(2, 64, 2).initValues[1]);
		GuiTests.click(host, 2);
		assertEquals(0, clientTe(2, 64, 2).initValuesLayer);

		// A row's step button (shift not held) changes what its + and - buttons add.
		GuiTests.click(host, 12);
		GuiTests.click(host, 14);
		// After the step button, + adds 1 instead of 10, so row 0 goes from 20 to 21.
		assertEquals(21, serverTe(2, 64, 2).initValues[0][0]);

		// 81-84 set a value (shift + step button), clamped to the row's range.
		GuiTests.send(host, JBPacketSender.createGUIActPacket(81, 0, 1000, null));
		GuiTests.send(host, JBPacketSender.createGUIActPacket(82, 0, -1000, null));
		// 1000 is clamped to 359 in row 0 and -1000 to -359 in row 1.
		assertArrayEquals(new int[] {359, -359, 0, 1}, clientTe(2, 64, 2).initValues[0]);

		// Motion page: next / prev step through the binder's bind numbers for a rotator.
		GuiTests.click(host, 6);
		assertEquals(ContainerJointBlock.GUIPAGE_MOTION, clientTe(2, 64, 2).guiPage);
		int bindFirst = serverTe(2, 64, 2).bindNum;
		GuiTests.click(host, 4);
		int bindNext = clientTe(2, 64, 2).bindNum;
		assertTrue(bindFirst != bindNext);
		GuiTests.click(host, 2);
		assertEquals(bindFirst, clientTe(2, 64, 2).bindNum);
		GuiTests.click(host, 8);
		assertEquals(ContainerJointBlock.GUIPAGE_INIT, clientTe(2, 64, 2).guiPage);
	}

	@Test
	public void tabsOpenTheExtraParentAndFacingJoints() throws Exception {
		// A joint at (10,64,10) hung on the core below it (connect side 0), with a normal joint to
		// its south (+z), which the player faces at yaw 0.
		GuiTests.place(host, 10, 63, 10, JBModContainer.JointCoreBlock, 2);
		GuiTests.place(host, 10, 64, 10, JBModContainer.JointNormalBlock, 2);
		GuiTests.place(host, 10, 64, 11, JBModContainer.JointSliderBlock, 2);
		// Yaw 0 on the server decides which neighbour counts as the faced joint.
		host.serverPlayer.field_70177_z = 0.0F;
		// Empty hand, so activating opens the GUI and no item acts.
		GuiTests.hold(host, null);

		GuiTests.activate(host, 10, 64, 10);
		// Each tab is clicked from a freshly opened joint screen, which is why the joint is
		// activated before each one.
		GuiTests.click(host, 7222);
		assertTrue(host.serverPlayer.field_71070_bA instanceof ContainerJointBlockExtra);
		assertTrue(GuiTests.screen(host) instanceof GuiJointBlockExtra);

		GuiTests.activate(host, 10, 64, 10);
		GuiTests.click(host, 7224);
		assertTrue(host.serverPlayer.field_71070_bA instanceof ContainerJointCore);
		// The core opened is the one under the joint, at (10,63,10).
		assertSame(serverTe(10, 63, 10), ((ContainerJointCore) host.serverPlayer.field_71070_bA).te);
		assertTrue(GuiTests.screen(host) instanceof GuiJointCore);

		GuiTests.activate(host, 10, 64, 10);
		GuiTests.click(host, 7225);
		assertSame(serverTe(10, 64, 11), ((ContainerJointBlock) host.serverPlayer.field_71070_bA).te);
		assertSame(clientTe(10, 64, 11), ((GuiJointBlock) GuiTests.screen(host)).te);
	}

	@Test
	public void extraSettingsAndMemo() throws Exception {
		GuiTests.hold(host, null);
		// On a plain joint: the common boxes go as the top bits, one of them at a time.
		GuiTests.place(host, 50, 64, 2, JBModContainer.JointNormalBlock, 2);
		GuiTests.activate(host, 50, 64, 2);
		GuiTests.click(host, 7222);
		GuiJointBlockExtra screen = (GuiJointBlockExtra) GuiTests.screen(host);
		// Box 10 gives 0x80000000, then box 14 gives 0x20000000 alone.
		GuiTests.click(host, 10);
		assertEquals(0x80000000, clientTe(50, 64, 2).extraJointStateFlags);
		GuiTests.click(host, 14);
		assertEquals(0x20000000, serverTe(50, 64, 2).extraJointStateFlags);
		assertTrue(clientTe(50, 64, 2).isExtraFlagsWireframeOnBoard());
		// The memo field (5 characters) goes when it loses focus: packet 20/20.
		GuiTests.clickInPanel(host, 110, 90);
		for (char c : "abcdefg".toCharArray()) {
			screen.func_73869_a(c, 0);
		}
		GuiTests.clickInPanel(host, 2, 2);
		assertEquals("abcde", clientTe(50, 64, 2).memoStr);
		// The server cuts a longer memo too.
		((ContainerJointBlockExtra) host.serverPlayer.field_71070_bA).receiveMemoStrUpdate("vwxyz12");
		assertEquals("vwxyz", serverTe(50, 64, 2).memoStr);
		// Button 7221 goes back to the joint screen.
		GuiTests.click(host, 7221);
		assertTrue(GuiTests.screen(host) instanceof GuiJointBlock);

		// A seat's boxes: 41 hide player, 42 auto-detect camera.
		GuiTests.place(host, 52, 64, 2, JBModContainer.JointSeatBlock, 2);
		GuiTests.activate(host, 52, 64, 2);
		GuiTests.click(host, 7222);
		GuiTests.click(host, 41);
		GuiTests.click(host, 42);
		assertTrue(clientTe(52, 64, 2).isExtraFlagsTypeSpecCommonA());
		assertTrue(clientTe(52, 64, 2).isExtraFlagsTypeSpecCommonB());
		// A common box leaves the seat's own boxes as they are.
		GuiTests.click(host, 10);
		assertTrue(serverTe(52, 64, 2).isExtraFlagsTransparentAlways());
		assertTrue(serverTe(52, 64, 2).isExtraFlagsTypeSpecCommonA() && serverTe(52, 64, 2).isExtraFlagsTypeSpecCommonB());
		GuiTests.click(host, 41);
		assertFalse(serverTe(52, 64, 2).isExtraFlagsTypeSpecCommonA());

		// A core's view boxes: 20 third person, 22 far third person, then its level x4 (enabled
		// only while 22 is checked).
		GuiTests.place(host, 54, 64, 2, JBModContainer.JointCoreBlock, 2);
		GuiTests.activate(host, 54, 64, 2);
		GuiTests.click(host, 7222);
		// Button 26 is disabled until 22 is checked.
		assertFalse(GuiTests.button(GuiTests.screen(host), 26).field_146124_l);
		GuiTests.click(host, 20);
		GuiTests.click(host, 22);
		GuiTests.click(host, 26);
		TileEntityJointCore core = (TileEntityJointCore) clientTe(54, 64, 2);
		assertTrue(core.isForceThirdPersonViewWhenBoard());
		assertTrue(core.isChangeThirdPersonViewDirtanceFar());
		// One click of 26 gives level 2.
		assertEquals(2, core.getThirdPersonViewFarLevel());
		GuiTests.click(host, 20);
		assertFalse(((TileEntityJointCore) serverTe(54, 64, 2)).isForceThirdPersonViewWhenBoard());
	}

	@Test
	public void mirrorScreenDeletesTheChildrenWithTheToolInHand() throws Exception {
		// Core at (60,64,2) with two joints stacked on it; the mirror tool opens the screen on
		// the client only, and its buttons go as packet 32.
		GuiTests.place(host, 60, 64, 2, JBModContainer.JointCoreBlock, 2);
		GuiTests.place(host, 60, 65, 2, JBModContainer.JointNormalBlock, 2);
		GuiTests.place(host, 60, 66, 2, JBModContainer.JointNormalBlock, 2);
		// Closes whatever an earlier step left open, so the asserts below see only what the mirror
		// tool opens.
		GuiTests.close(host);
		ItemStack mirror = GuiTests.hold(host, new ItemStack(JBModContainer.JBMirrorToolItem, 1, 0));
		GuiTests.activate(host, 60, 65, 2);
		assertNull(host.serverPlayer.field_71070_bA);
		assertTrue(GuiTests.screen(host) instanceof GuiJointMirror);
		GuiTests.click(host, 50);
		GuiTests.click(host, 60);
		// Buttons 50 then 60 removed the joint above (60,66,2) but kept the clicked one at
		// (60,65,2).
		assertSame(JBModContainer.JointNormalBlock, host.serverWorld.func_147439_a(60, 65, 2));
		assertSame(Blocks.field_150350_a, host.serverWorld.func_147439_a(60, 66, 2));
		assertSame(Blocks.field_150350_a, host.clientWorld.func_147439_a(60, 66, 2));

		// Without the tool in hand the packet does nothing; at a place with no joint it is dropped.
		GuiTests.place(host, 60, 66, 2, JBModContainer.JointNormalBlock, 2);
		GuiTests.hold(host, null);
		// The same button 60 sent for the clicked joint, but with nothing held.
		GuiTests.send(host, JBPacketSender.createMirrorGUIActPacket(60, 60, 65, 2));
		assertSame(JBModContainer.JointNormalBlock, host.serverWorld.func_147439_a(60, 66, 2));
		GuiTests.hold(host, mirror);
		// Tool held again, but sent for (60,70,2), where there is no joint.
		GuiTests.send(host, JBPacketSender.createMirrorGUIActPacket(60, 60, 70, 2));
		assertSame(JBModContainer.JointNormalBlock, host.serverWorld.func_147439_a(60, 66, 2));
		// Left empty-handed for later tests.
		GuiTests.hold(host, null);
	}

	@Test
	public void closingTheJointGuiMirrorsTheJoint() throws Exception {
		// With a left-right mirror tool carried, closing a joint's GUI repeats the joint across its
		// core (facing north: across the core's X).
		GuiTests.place(host, 70, 64, 2, JBModContainer.JointCoreBlock, 2);
		GuiTests.place(host, 71, 64, 2, JBModContainer.JointRotatorBlock, 2);
		// Connect side 4 hangs the joint at x 71 on the core at x 70; mirrored across the core's X
		// it lands at 70 - 1 = 69.
		serverTe(71, 64, 2).setConnectSide(4);
		GuiTests.hold(host, null);
		GuiTests.activate(host, 71, 64, 2);
		GuiTests.click(host, 14);
		ItemStack mirror = new ItemStack(JBModContainer.JBMirrorToolItem, 1, 0);
		mirror.func_77973_b().func_77659_a(mirror, host.serverWorld, host.serverPlayer);
		// The tool is in slot 5 only while the GUI closes, then taken out again so it cannot act
		// in later tests.
		host.serverPlayer.field_71071_by.field_70462_a[5] = mirror;
		GuiTests.close(host);
		host.serverPlayer.field_71071_by.field_70462_a[5] = null;
		assertSame(JBModContainer.JointRotatorBlock, host.serverWorld.func_147439_a(69, 64, 2));
		assertSame(JBModContainer.JointRotatorBlock, host.clientWorld.func_147439_a(69, 64, 2));
	}

	@Test
	public void valuesAndLayersStayInTheirLimits() throws Exception {
		GuiTests.hold(host, null);
		GuiTests.place(host, 80, 64, 2, JBModContainer.JointRotatorBlock, 2);
		GuiTests.activate(host, 80, 64, 2);
		// Amounts at the ends of int are clamped to the row's range, without overflow.
		GuiTests.send(host, JBPacketSender.createGUIActPacket(14, 0, Integer.MAX_VALUE, null));
		GuiTests.send(host, JBPacketSender.createGUIActPacket(14, 0, Integer.MAX_VALUE, null));
		GuiTests.send(host, JBPacketSender.createGUIActPacket(20, 0, Integer.MIN_VALUE, null));
		assertArrayEquals(new int[] {359, -359, 0, 0}, serverTe(80, 64, 2).initValues[0]);
		// A scrolled start index shifts the row; one past 2 is refused.
		GuiTests.send(host, JBPacketSender.createGUIActPacket(10, 1, -5, null));
		GuiTests.send(host, JBPacketSender.createGUIActPacket(10, 3, -5, null));
		assertArrayEquals(new int[] {359, -359, 0, 0}, serverTe(80, 64, 2).initValues[0]);
		GuiTests.send(host, JBPacketSender.createGUIActPacket(10, 2, -5, null));
		assertArrayEquals(new int[] {359, -359, -5, 0}, serverTe(80, 64, 2).initValues[0]);

		// No more layers than maxInitLayers; prev stops at layer 0.
		int layers = JBConfig.maxInitLayers;
		JBConfig.maxInitLayers = 2;
		// Three clicks of next with a limit of 2: the layer stops at 1 and only two layers exist.
		for (int i = 0; i < 3; i++) {
			GuiTests.click(host, 4);
		}
		assertEquals(1, clientTe(80, 64, 2).initValuesLayer);
		assertEquals(2, serverTe(80, 64, 2).initValues.length);
		// Restored before the prev clicks, which stop at layer 0.
		JBConfig.maxInitLayers = layers;
		for (int i = 0; i < 3; i++) {
			GuiTests.click(host, 2);
		}
		assertEquals(0, clientTe(80, 64, 2).initValuesLayer);

		// A new joint in the GUI's place is not the one it was opened for.
		host.serverWorld.func_147468_f(80, 64, 2);
		GuiTests.place(host, 80, 64, 2, JBModContainer.JointRotatorBlock, 2);
		GuiTests.send(host, JBPacketSender.createGUIActPacket(14, 0, 10, null));
		assertArrayEquals(new int[] {0, 0, 0, 0}, serverTe(80, 64, 2).initValues[0]);
	}
}
