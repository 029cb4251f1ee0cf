/*
 * Checks what a right-click does on each joint block in JointSite's shared world. An empty hand
 * opens the joint GUI, or the core's own GUI. A held joint block is left to be placed. A stick or
 * face wrench turns the facing, or the carving when there is one. A torch or side wrench turns the
 * render side. The magnet wrench steps or gathers connect sides. Sneaking with a model item fills
 * the model slot. The @Before step clears the container, the screen and the hand, so each
 * assertion sees only its own click.
 */
package jp.mc.ancientred.jointblock.block;

import static jp.mc.ancientred.jointblock.block.JointSite.click;
import static jp.mc.ancientred.jointblock.block.JointSite.held;
import static jp.mc.ancientred.jointblock.block.JointSite.hold;
import static jp.mc.ancientred.jointblock.block.JointSite.host;
import static jp.mc.ancientred.jointblock.block.JointSite.place;
import static jp.mc.ancientred.jointblock.block.JointSite.player;
import static jp.mc.ancientred.jointblock.block.JointSite.world;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.gui.ContainerJointBlock;
import jp.mc.ancientred.jointblock.gui.ContainerJointCore;
import jp.mc.ancientred.jointblock.gui.GuiJointBlock;
import jp.mc.ancientred.jointblock.gui.GuiJointCore;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Right-clicking a joint block opens its GUI, or applies the held wrench, stick, torch or model item. */
public class JointBlockActivateTest {

	@BeforeClass
	public static void start() throws Exception {
		JointSite.start();
	}

	@Before
	public void closeScreens() {
		// Closes any container, clears the client's screen and empties the hand without sneaking.
		player.func_71053_j();
		Minecraft.func_71410_x().func_147108_a(null);
		hold(null, false);
	}

	@Test
	public void emptyHandOpensTheJointGuiOnBothSidesAndTheCoreItsOwn() {
		Block[] blocks = {JBModContainer.JointNormalBlock, JBModContainer.JointRotatorBlock, JBModContainer.JointExtenderBlock, JBModContainer.JointScalerBlock,
				JBModContainer.JointSliderBlock, JBModContainer.JointSeatBlock, JBModContainer.JointAttracterBlock};
		for (int i = 0; i < blocks.length; i++) {
			TileEntityJoint te = place(blocks[i], i * 2, 64, 10, 2, 0);
			assertTrue(click(i * 2, 64, 10));
			assertSame(te, ((ContainerJointBlock) player.field_71070_bA).te);
			assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiJointBlock);
			player.func_71053_j();
		}
		place(JBModContainer.JointCoreBlock, 0, 64, 12, 2, 0);
		assertTrue(click(0, 64, 12));
		assertTrue(player.field_71070_bA instanceof ContainerJointCore);
		assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiJointCore);
	}

	@Test
	public void heldJointBlockIsLeftToBePlacedAndTheClientOpensNothingItself() {
		place(JBModContainer.JointNormalBlock, 0, 64, 14, 2, 0);
		hold(new ItemStack(JBModContainer.JointSeatBlock), false);
		// A held joint block makes the click return false so placement can go on, and no container
		// is opened.
		assertFalse(click(0, 64, 14));
		assertNull(player.field_71070_bA);

		// the player's game answers the click but leaves the GUI to the server
		hold(null, false);
		Block block = host.clientWorld.func_147439_a(0, 64, 14);
		// The client-side call answers true but opens no screen of its own.
		assertTrue(block.func_149727_a(host.clientWorld, 0, 64, 14, host.clientPlayer, 1, 0.5F, 0.5F, 0.5F));
		assertNull(Minecraft.func_71410_x().field_71462_r);
	}

	@Test
	public void stickOrFaceWrenchTurnsTheFacingOrElseTheCarving() {
		place(JBModContainer.JointNormalBlock, 0, 64, 16, 2, 0);
		hold(new ItemStack(Items.field_151055_y), false);
		assertTrue(click(0, 64, 16));
		// The stick turns facing 2 to 5, and the face wrench then turns 5 to 3: north, east, south
		// in UnitSite's side numbers.
		assertEquals(5, world.func_72805_g(0, 64, 16));
		hold(new ItemStack(JBModContainer.TurnWrenchItem, 1, 0), false);
		assertTrue(click(0, 64, 16));
		assertEquals(3, world.func_72805_g(0, 64, 16));
		assertNull(player.field_71070_bA);
		assertEquals(3, host.clientWorld.func_72805_g(0, 64, 16));

		TileEntityJoint carved = place(JBModContainer.JointNormalBlock, 2, 64, 16, 2, 0);
		carved.carvingData = JBCarvingDataUtil.createCarvingData(JBCarvingDataUtil.CARVING_TYPE_BOXES, 2);
		carved.carvingData[0] &= ~0xF;
		// The expected carving is computed from a clone before the click; the assertion that
		// follows shows the turn really changes the data.
		int[] turned = JBCarvingDataUtil.rotateCarveData3to4(carved.carvingData.clone());
		assertFalse(Arrays.equals(turned, carved.carvingData));
		hold(new ItemStack(Items.field_151055_y), false);
		assertTrue(click(2, 64, 16));
		// A carved block keeps its metadata 2 and the stick turns the carving data instead.
		assertEquals(2, world.func_72805_g(2, 64, 16));
		assertArrayEquals(turned, carved.carvingData);
	}

	@Test
	public void torchOrSideWrenchTurnsTheRenderSideOfSideTurningJointsOnly() {
		TileEntityJoint rotator = place(JBModContainer.JointRotatorBlock, 0, 64, 18, 2, 0);
		hold(new ItemStack(Blocks.field_150478_aa), false);
		assertTrue(click(0, 64, 18));
		// The torch moves renderSide from 0 to 1 and the side wrench from 1 to 2, while the
		// block's metadata stays 2.
		assertEquals(1, rotator.renderSide);
		hold(new ItemStack(JBModContainer.TurnWrenchItem, 1, 1), false);
		assertTrue(click(0, 64, 18));
		assertEquals(2, rotator.renderSide);
		assertEquals(2, world.func_72805_g(0, 64, 18));
		assertNull(player.field_71070_bA);

		// a seat does not turn sideways: the click goes on to open its GUI
		TileEntityJoint seat = place(JBModContainer.JointSeatBlock, 2, 64, 18, 2, 0);
		assertTrue(click(2, 64, 18));
		assertEquals(0, seat.renderSide);
		assertSame(seat, ((ContainerJointBlock) player.field_71070_bA).te);
	}

	@Test
	public void magnetWrenchStepsTheConnectSideOrSneakingGathersTheNeighbours() {
		TileEntityJoint middle = place(JBModContainer.JointNormalBlock, 10, 70, 10, 2, 0);
		TileEntityJoint above = place(JBModContainer.JointAttracterBlock, 10, 71, 10, 2, 1);
		// extenders: the north one runs west-east, the south one north-south
		TileEntityJoint north = place(JBModContainer.JointExtenderBlock, 10, 70, 9, 2, 4);
		TileEntityJoint south = place(JBModContainer.JointExtenderBlock, 10, 70, 11, 2, 3);
		TileEntityJoint core = place(JBModContainer.JointCoreBlock, 9, 70, 10, 2, 0);
		TileEntityJoint east = place(JBModContainer.JointNormalBlock, 11, 70, 10, 2, 0);
		hold(new ItemStack(JBModContainer.TurnWrenchItem, 1, 2), false);
		// from down: not onto the attracter above nor across the north extender
		assertTrue(click(10, 70, 10));
		assertEquals(3, middle.connectSide);
		assertTrue(click(10, 70, 10));
		assertEquals(4, middle.connectSide);
		assertTrue(click(10, 70, 10));
		assertEquals(5, middle.connectSide);
		assertTrue(click(10, 70, 10));
		// The connect side cycles 3, 4, 5 and back to 3, and never returns to 0.
		assertEquals(3, middle.connectSide);
		assertNull(player.field_71070_bA);

		// sneaking: every neighbour but the parent and the core hangs on this one (the host lets a
		// sneaking player's click reach the block because the wrench asks it to)
		hold(new ItemStack(JBModContainer.TurnWrenchItem, 1, 2), true);
		assertTrue(JBModContainer.TurnWrenchItem.doesSneakBypassUse(world, 10, 70, 10, player));
		assertTrue(click(10, 70, 10));
		// Middle's parent is south (connect side 3), so the south extender keeps 3 and the core
		// keeps 0. Above turns DOWN (0), north turns SOUTH (3) and east turns WEST (4), each
		// toward middle.
		assertEquals(0, above.connectSide);
		assertEquals(3, north.connectSide);
		assertEquals(3, south.connectSide);
		assertEquals(0, core.connectSide);
		assertEquals(4, east.connectSide);
		assertEquals(3, middle.connectSide);
	}

	@Test
	public void sneakClickPutsOneModelItemIntoAnEmptyModelSlot() {
		Item model = new JointSite.ModelItem();
		TileEntityJoint first = place(JBModContainer.JointNormalBlock, 0, 64, 20, 2, 0);
		// A stack of two with damage 3: one item goes into the empty slot 0 with its damage, and
		// one is left in hand.
		hold(new ItemStack(model, 2, 3), true);
		assertTrue(click(0, 64, 20));
		assertSame(model, first.func_70301_a(0).func_77973_b());
		assertEquals(1, first.func_70301_a(0).field_77994_a);
		assertEquals(3, first.func_70301_a(0).func_77960_j());
		assertEquals(1, held().field_77994_a);
		assertNull(player.field_71070_bA);

		// the slot is taken: the click opens the GUI and the item stays in hand
		assertTrue(click(0, 64, 20));
		assertEquals(1, held().field_77994_a);
		assertTrue(player.field_71070_bA instanceof ContainerJointBlock);
		player.func_71053_j();

		// without sneaking the GUI opens
		TileEntityJoint second = place(JBModContainer.JointNormalBlock, 2, 64, 20, 2, 0);
		// The same stack is held again, now without sneaking.
		hold(held(), false);
		assertTrue(click(2, 64, 20));
		assertNull(second.func_70301_a(0));
		assertTrue(player.field_71070_bA instanceof ContainerJointBlock);
		player.func_71053_j();

		// the last one leaves the hand empty
		hold(held(), true);
		// Sneaking again with the last item fills the second block's slot and empties the hand.
		assertTrue(click(2, 64, 20));
		assertSame(model, second.func_70301_a(0).func_77973_b());
		assertNull(held());
	}
}
