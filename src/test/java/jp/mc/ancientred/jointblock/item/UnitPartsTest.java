/*
 * Checks that a stack of unit parts in the player's inventory moves into the joint's slot 1 one
 * item at a time when the joint GUI's container is handed that inventory slot through
 * func_82846_b, and that slot 0 stays empty. It then checks that te.func_94041_b accepts the parts
 * for slot 1 and refuses them for slot 0. JointSite.start runs once before any test, ahead of the
 * static helpers place, hold and click and the shared player.
 */
package jp.mc.ancientred.jointblock.item;

import static jp.mc.ancientred.jointblock.block.JointSite.click;
import static jp.mc.ancientred.jointblock.block.JointSite.hold;
import static jp.mc.ancientred.jointblock.block.JointSite.place;
import static jp.mc.ancientred.jointblock.block.JointSite.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.block.JointSite;
import jp.mc.ancientred.jointblock.gui.ContainerJointBlock;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.item.ItemStack;

import org.junit.BeforeClass;
import org.junit.Test;

/** Unit parts are a plain item that goes into a joint's motion slot, one at a time, never into the model slot. */
public class UnitPartsTest {

	@BeforeClass
	public static void start() throws Exception {
		JointSite.start();
	}

	@Test
	public void shiftClickedInTheJointGuiOneGoesIntoTheMotionSlot() {
		TileEntityJoint te = place(JBModContainer.JointNormalBlock, 0, 64, 0, 2, 0);
		hold(null, false);
		ItemStack parts = new ItemStack(JBModContainer.UnitPartsItem, 3, 0);
		// Inventory index 4 is the same slot the container reaches below as USER_INV_STARTSLOT +
		// 4. The stack object is kept so its size can be read after the move.
		player.field_71071_by.field_70462_a[4] = parts;
		assertTrue(click(0, 64, 0));
		ContainerJointBlock container = (ContainerJointBlock) player.field_71070_bA;
		// Of the 3 parts only 1 goes into the joint, so the held stack drops from 3 to 2.
		container.func_82846_b(player, ContainerJointBlock.USER_INV_STARTSLOT + 4);
		assertSame(JBModContainer.UnitPartsItem, te.func_70301_a(1).func_77973_b());
		assertEquals(1, te.func_70301_a(1).field_77994_a);
		assertNull(te.func_70301_a(0));
		assertEquals(2, parts.field_77994_a);
		assertTrue(te.getIsUnitPartsItemSet());
		// the slot is taken
		container.func_82846_b(player, ContainerJointBlock.USER_INV_STARTSLOT + 4);
		// A second call with slot 1 already filled moves nothing: the stack is still 2.
		assertEquals(2, parts.field_77994_a);
		player.func_71053_j();

		// The slot already holds a part, and func_94041_b still answers true for slot 1 and false
		// for slot 0. The answer goes by slot and item here, not by whether the slot is full.
		assertTrue(te.func_94041_b(1, parts));
		assertFalse(te.func_94041_b(0, parts));
	}
}
