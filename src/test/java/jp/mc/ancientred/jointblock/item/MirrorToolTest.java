/*
 * Tests the mirror tool in JointSite's shared world with its player. Using the item in the air
 * steps an int mode kept in the stack's NBT. Right-clicking a joint with the tool opens
 * GuiJointMirror on the client, and the GUI's buttons, pressed through UnitSite.click, change the
 * server's blocks. The server-side click runs first, through JointSite.click, to show that the
 * server opens no screen. A separate client-side activation then shows the GUI, and every result
 * is read back from the server world.
 */
package jp.mc.ancientred.jointblock.item;

import static jp.mc.ancientred.jointblock.block.JointSite.click;
import static jp.mc.ancientred.jointblock.block.JointSite.hold;
import static jp.mc.ancientred.jointblock.block.JointSite.host;
import static jp.mc.ancientred.jointblock.block.JointSite.place;
import static jp.mc.ancientred.jointblock.block.JointSite.player;
import static jp.mc.ancientred.jointblock.block.JointSite.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.block.JointSite;
import jp.mc.ancientred.jointblock.gui.GuiJointMirror;

import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;

import org.junit.BeforeClass;
import org.junit.Test;

/** The mirror tool's use cycles left-right, up-down and off; used on a joint it opens the mirror GUI, whose buttons the server carries out. */
public class MirrorToolTest {

	@BeforeClass
	public static void start() throws Exception {
		JointSite.start();
	}

	/**
	 * The item must return the very stack it was given, so the mode changes in place on that stack
	 * and is never handed back in a replacement stack.
	 */
	static void use(ItemStack stack) {
		assertSame(stack, stack.func_77973_b().func_77659_a(stack, world, player));
	}

	@Test
	public void useCyclesLeftRightUpDownAndOff() {
		ItemStack tool = new ItemStack(JBModContainer.JBMirrorToolItem);
		// A fresh tool has no NBT, and that counts as disabled.
		assertTrue(ItemJBMirrorTool.isMirrorItemDisabled(tool));
		use(tool);
		assertTrue(ItemJBMirrorTool.isMirrorItemLeftRight(tool));
		use(tool);
		assertTrue(ItemJBMirrorTool.isMirrorItemUpDown(tool));
		// Up-down is stored as 1. The full cycle is disabled, left-right, up-down, then disabled
		// again.
		assertEquals(1, tool.func_77978_p().func_74762_e(ItemJBMirrorTool.FLIPWAY_NBT_TAG));
		use(tool);
		assertTrue(ItemJBMirrorTool.isMirrorItemDisabled(tool));
		use(tool);
		assertTrue(ItemJBMirrorTool.isMirrorItemLeftRight(tool));

		// a value of no mode is kept, and is no mode
		tool.func_77978_p().func_74768_a(ItemJBMirrorTool.FLIPWAY_NBT_TAG, 5);
		use(tool);
		assertEquals(5, tool.func_77978_p().func_74762_e(ItemJBMirrorTool.FLIPWAY_NBT_TAG));
		assertFalse(ItemJBMirrorTool.isMirrorItemLeftRight(tool) || ItemJBMirrorTool.isMirrorItemUpDown(tool) || ItemJBMirrorTool.isMirrorItemDisabled(tool));
	}

	/** A left click in the middle of the shown screen's button, between two ticks of the screen. */
	static void press(int buttonId) throws Exception {
		// The shown screen is ticked once before the click. If no screen is open, field_71462_r is
		// null and this call throws.
		host.client.field_71462_r.func_73876_c();
		UnitSite.click(buttonId);
	}

	@Test
	public void usedOnAJointItOpensTheMirrorGuiWhoseButtonsTheServerCarriesOut() throws Exception {
		// The setup is a core at y 80, a joint above it, and a second joint at x -1 beside that
		// joint. The mirror is used on the joint at (0, 81, 0).
		place(JBModContainer.JointCoreBlock, 0, 80, 0, 3, 0);
		place(JBModContainer.JointNormalBlock, 0, 81, 0, 3, 0);
		place(JBModContainer.JointNormalBlock, -1, 81, 0, 3, 5);
		ItemStack tool = new ItemStack(JBModContainer.JBMirrorToolItem);
		hold(tool, false);
		// hold sets only the server player's stack, so the client's selected slot gets a copy by
		// hand. Without it the client-side activation would not see the tool.
		host.clientPlayer.field_71071_by.field_70462_a[host.clientPlayer.field_71071_by.field_70461_c] = tool.func_77946_l();

		// the server opens no GUI of its own
		assertTrue(click(0, 81, 0));
		assertNull(player.field_71070_bA);
		assertNull(host.client.field_71462_r);
		// the player's game shows the mirror GUI
		assertTrue(host.clientWorld.func_147439_a(0, 81, 0).func_149727_a(host.clientWorld, 0, 81, 0, host.clientPlayer, 1, 0.5F, 0.5F, 0.5F));
		assertTrue(host.client.field_71462_r instanceof GuiJointMirror);

		press(GuiJointMirror.ButtonMirrorLeftToRightID);
		// Pressing left-right closes the screen. By the next assert, the server has placed a copy
		// at x 1 that mirrors the joint at x -1 across the clicked joint, with its connectSide set
		// to 4.
		assertNull(host.client.field_71462_r);
		assertSame(JBModContainer.JointNormalBlock, world.func_147439_a(1, 81, 0));
		assertEquals(4, JointSite.te(1, 81, 0).connectSide);

		// delete asks first, then deletes what hangs beyond the joint
		host.clientWorld.func_147439_a(0, 81, 0).func_149727_a(host.clientWorld, 0, 81, 0, host.clientPlayer, 1, 0.5F, 0.5F, 0.5F);
		press(GuiJointMirror.ButtonMirrorDeleteConfID);
		// The confirm button alone deletes nothing.
		assertSame(JBModContainer.JointNormalBlock, world.func_147439_a(1, 81, 0));
		press(GuiJointMirror.ButtonMirrorDeleteExecID);
		assertSame(Blocks.field_150350_a, world.func_147439_a(1, 81, 0));
		assertSame(Blocks.field_150350_a, world.func_147439_a(-1, 81, 0));
		// The execute button removes both the original at x -1 and its mirror at x 1. The clicked
		// joint itself stays.
		assertSame(JBModContainer.JointNormalBlock, world.func_147439_a(0, 81, 0));
	}
}
