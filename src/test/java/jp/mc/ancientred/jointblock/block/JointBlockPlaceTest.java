/*
 * Tests placing joint blocks through their item's use-on-block call, made by the shared server
 * player. The player's yaw picks the facing metadata, and either the clicked joint or a search of
 * the neighbours picks connectSide. The stack shrinks only when a block is placed. Blocks stay in
 * the world between tests, so each test builds at its own x.
 */
package jp.mc.ancientred.jointblock.block;

import static jp.mc.ancientred.jointblock.block.JointSite.hold;
import static jp.mc.ancientred.jointblock.block.JointSite.host;
import static jp.mc.ancientred.jointblock.block.JointSite.place;
import static jp.mc.ancientred.jointblock.block.JointSite.player;
import static jp.mc.ancientred.jointblock.block.JointSite.te;
import static jp.mc.ancientred.jointblock.block.JointSite.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.JBModContainer;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;

import org.junit.BeforeClass;
import org.junit.Test;

/** A joint block item used on a block places the joint facing the player and hangs it on a joint beside it. */
public class JointBlockPlaceTest {

	@BeforeClass
	public static void start() throws Exception {
		JointSite.start();
	}

	/** The player, looking along yaw, uses the stack on a face of the block at x, y, z. */
	static boolean use(ItemStack stack, float yaw, int x, int y, int z, int side) {
		// The yaw is set before the call because placement derives the new block's facing from
		// where the player looks.
		player.field_70177_z = yaw;
		// Not sneaking, so the item acts as a plain right click.
		hold(stack, false);
		// Hits the middle of the face; the return value tells whether a block was placed.
		return stack.func_77973_b().func_77648_a(stack, player, world, x, y, z, side, 0.5F, 0.5F, 0.5F);
	}

	@Test
	public void placedOnGroundFacesThePlayerAndOnAJointHangsOnIt() {
		world.func_147449_b(0, 63, 0, Blocks.field_150346_d);
		ItemStack stack = new ItemStack(JBModContainer.JointNormalBlock, 4, 0);
		// On top (side 1) of dirt with yaw 0, the block goes above it at y 64 with facing 2 and
		// connectSide 0. One of the four items is used, and the client world sees the block too.
		assertTrue(use(stack, 0F, 0, 63, 0, 1));
		assertSame(JBModContainer.JointNormalBlock, world.func_147439_a(0, 64, 0));
		assertEquals(2, world.func_72805_g(0, 64, 0));
		assertEquals(3, stack.field_77994_a);
		assertEquals(0, te(0, 64, 0).connectSide);
		assertSame(JBModContainer.JointNormalBlock, host.clientWorld.func_147439_a(0, 64, 0));

		// on the east face of that joint, looking west
		ItemStack rotator = new ItemStack(JBModContainer.JointRotatorBlock, 1, 0);
		// Yaw 90 gives facing 5. Hanging on the joint to its west gives connectSide 4, the side
		// the click came from, and the single rotator is used up.
		assertTrue(use(rotator, 90F, 0, 64, 0, 5));
		assertSame(JBModContainer.JointRotatorBlock, world.func_147439_a(1, 64, 0));
		assertEquals(5, world.func_72805_g(1, 64, 0));
		assertEquals(4, te(1, 64, 0).connectSide);
		assertEquals(0, rotator.field_77994_a);

		// on the ground beside a joint: the neighbours are searched, and the first joint found is the parent
		world.func_147449_b(0, 63, 1, Blocks.field_150346_d);
		// Yaw 180 gives facing 3. The new block at 0, 64, 1 finds the joint at 0, 64, 0 beside it
		// on the -z side and takes connectSide 2.
		assertTrue(use(stack, 180F, 0, 63, 1, 1));
		assertEquals(3, world.func_72805_g(0, 64, 1));
		assertEquals(2, te(0, 64, 1).connectSide);
	}

	@Test
	public void besideAnExtenderOnlyAlongItsAxisAndBesideAnAttracterOnlyOnItsFace() {
		// the extender hangs on the joint below it and runs up-down
		place(JBModContainer.JointNormalBlock, 5, 70, 5, 2, 0);
		place(JBModContainer.JointExtenderBlock, 5, 71, 5, 2, 0);
		ItemStack stack = new ItemStack(JBModContainer.JointNormalBlock, 8, 0);
		// The extender's east face (side 5) is refused, leaving the spot empty and the count at 8.
		// Its top (side 1), along its up-down axis, is accepted.
		assertFalse(use(stack, 0F, 5, 71, 5, 5));
		assertSame(Blocks.field_150350_a, world.func_147439_a(6, 71, 5));
		assertEquals(8, stack.field_77994_a);
		assertTrue(use(stack, 0F, 5, 71, 5, 1));
		assertEquals(0, te(5, 72, 5).connectSide);

		// beside the extender on the ground: the search passes it by
		world.func_147449_b(6, 70, 5, Blocks.field_150346_d);
		// The new joint at 6, 71, 5 touches the extender at 5, 71, 5, yet it ends with connectSide
		// 0, as on bare ground.
		assertTrue(use(stack, 0F, 6, 70, 5, 1));
		assertEquals(0, te(6, 71, 5).connectSide);

		// the attracter takes a child on its connect side only, and the search never counts it
		place(JBModContainer.JointAttracterBlock, 10, 70, 5, 2, 2);
		assertFalse(use(stack, 0F, 10, 70, 5, 5));
		assertSame(Blocks.field_150350_a, world.func_147439_a(11, 70, 5));
		assertTrue(use(stack, 0F, 10, 70, 5, 2));
		assertEquals(3, te(10, 70, 4).connectSide);
		world.func_147449_b(10, 69, 6, Blocks.field_150346_d);
		// The joint at 10, 70, 6 touches the attracter but still gets connectSide 0. Four
		// placements out of eight leave 4 in the stack.
		assertTrue(use(stack, 0F, 10, 69, 6, 1));
		assertEquals(0, te(10, 70, 6).connectSide);
		assertEquals(4, stack.field_77994_a);
	}

	@Test
	public void hungUnderAJointASideTurningJointSwapsNorthAndSouth() {
		// The parent is above, and each block is placed on its bottom face (side 0) with yaw 0, so
		// it hangs on side 1. The rotator comes out with facing 3 and the seat with facing 2.
		place(JBModContainer.JointNormalBlock, 20, 70, 5, 2, 0);
		Block[] blocks = {JBModContainer.JointRotatorBlock, JBModContainer.JointSeatBlock};
		int[] facing = {3, 2};
		for (int i = 0; i < blocks.length; i++) {
			// Clears the spot left by the previous pass so the next block can be placed there.
			world.func_147468_f(20, 69, 5);
			assertTrue(use(new ItemStack(blocks[i]), 0F, 20, 70, 5, 0));
			assertSame(blocks[i], world.func_147439_a(20, 69, 5));
			assertEquals(1, te(20, 69, 5).connectSide);
			assertEquals(facing[i], world.func_72805_g(20, 69, 5));
		}
	}
}
