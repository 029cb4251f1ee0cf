/*
 * Tests how the joint GUI container routes shift-clicks, and the motion binding that results, on
 * UnitSite's shared Host. shiftClickIn opens a joint's container with an empty-handed two-sided
 * click, puts the stack in the server player's inventory slot 3, and shift-clicks the matching
 * container slot. The tests then read the joint's slots, its binder and bindNum. Later GUI actions
 * are sent as packets through the client's net handler, and their effect is checked on the tile
 * entities of both the server and the client.
 */
package jp.mc.ancientred.jointblock.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.gui.ContainerJointBlock;
import jp.mc.ancientred.jointblock.motion.HumanoidUpperMotionBinder;
import jp.mc.ancientred.jointblock.motion.KeyMotionBinder;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/** Motion items put into a joint's slot 1 through the joint GUI bind the joint's motions. */
public class MotionItemsTest {
	static Host host;

	@BeforeClass
	public static void start() throws Exception {
		host = UnitSite.start();
	}

	/** Opens the joint's GUI and shift-clicks hotbar slot 3 (container slot 5) with this stack. */
	private static ContainerJointBlock shiftClickIn(int x, int y, int z, ItemStack stack) {
		// The hand is emptied first, so nothing left in hotbar slot 0 by another test takes part
		// in the click.
		ItemTests.hold(host, null);
		ItemTests.activate(host, x, y, z);
		// If the click opened no container this is null, and the shift-click below then throws.
		ContainerJointBlock container = (ContainerJointBlock) host.serverPlayer.field_71070_bA;
		// The stack is placed only after the container is open. USER_INV_STARTSLOT + 3 is that
		// inventory slot's index in the container.
		host.serverPlayer.field_71071_by.field_70462_a[3] = stack;
		container.func_82846_b(host.serverPlayer, ContainerJointBlock.USER_INV_STARTSLOT + 3);
		return container;
	}

	@Test
	public void keyMotionItemBindsTheSeatOfItsDamage() {
		TileEntityJoint te = ItemTests.place(host, 4, 64, 4, JBModContainer.JointRotatorBlock, 3);
		shiftClickIn(4, 64, 4, new ItemStack(JBModContainer.KeyBindedMotionItem, 1, 2));
		// The stack held one item, and it moved whole into the joint, so the hotbar slot is left
		// empty.
		assertNull(host.serverPlayer.field_71071_by.field_70462_a[3]);
		assertSame(JBModContainer.KeyBindedMotionItem, te.func_70301_a(1).func_77973_b());
		KeyMotionBinder binder = (KeyMotionBinder) te.getMotionBinder();
		// The damage of the item in slot 1 is reported as given, 2.
		assertEquals(2, te.getMotionItemDamage());
		// The display name ends in the seat name that matches damage 2.
		assertEquals("item.keyresmotionitem.namejbcommon.jbseat2.name", JBModContainer.KeyBindedMotionItem.func_77653_i(te.func_70301_a(1)));

		// The joint takes the binder's first bind for a rotator, the simple key bind. On the motion
		// page, next goes on to the complex rotation about X; the handlers are seat 2's own.
		assertEquals(KeyMotionBinder.BIND_TYPE_SIMPLE_KEY, te.bindNum);
		ItemTests.send(host, JBPacketSender.createGUIActPacket(6, 0, 0, null));
		ItemTests.send(host, JBPacketSender.createGUIActPacket(4, 0, 0, null));
		assertEquals(KeyMotionBinder.BIND_TYPE_COMPLEX_ROTATOR_X_KEY, te.bindNum);
		// The bound handler must be the one for damage 2, not the one at the same bind type for
		// damage 1.
		assertSame(binder.getBindMotionHandler(KeyMotionBinder.BIND_TYPE_COMPLEX_ROTATOR_X_KEY, 2), te.getBindOrFixBindStatus());
		assertNotSame(binder.getBindMotionHandler(KeyMotionBinder.BIND_TYPE_COMPLEX_ROTATOR_X_KEY, 1), te.getBindOrFixBindStatus());
		// The client's joint has the item and the bind too.
		TileEntityJoint shown = (TileEntityJoint) host.clientWorld.func_147438_o(4, 64, 4);
		assertTrue(shown.getMotionBinder() instanceof KeyMotionBinder);
		assertEquals(KeyMotionBinder.BIND_TYPE_COMPLEX_ROTATOR_X_KEY, shown.bindNum);
		// Prev from the first bind wraps to the last one.
		ItemTests.send(host, JBPacketSender.createGUIActPacket(2, 0, 0, null));
		ItemTests.send(host, JBPacketSender.createGUIActPacket(2, 0, 0, null));
		assertEquals(KeyMotionBinder.BIND_TYPE_SPRING_ROTATOR_Z_KEY, te.bindNum);

		// Each seat (damage 0-3) has handlers of its own; a damage past 3 is seat 3's.
		for (int d = 0; d < 3; d++) {
			assertNotSame(binder.getBindMotionHandler(KeyMotionBinder.BIND_TYPE_SIMPLE_KEY, d), binder.getBindMotionHandler(KeyMotionBinder.BIND_TYPE_SIMPLE_KEY, d + 1));
		}
		// Damage 7 gives the same handler object as damage 3.
		assertSame(binder.getBindMotionHandler(KeyMotionBinder.BIND_TYPE_SIMPLE_KEY, 3), binder.getBindMotionHandler(KeyMotionBinder.BIND_TYPE_SIMPLE_KEY, 7));
		ItemTests.hold(host, null);
	}

	@Test
	public void slotOneTakesOneMotionItemOrUnitParts() {
		TileEntityJoint te = ItemTests.place(host, 8, 64, 4, JBModContainer.JointNormalBlock, 3);
		// A model block goes to slot 0, not slot 1.
		shiftClickIn(8, 64, 4, new ItemStack(Blocks.field_150346_d, 4, 0));
		// Only one of the four goes into slot 0, so 3 stay in hotbar slot 3. Slot 1 remains empty.
		assertSame(Item.func_150898_a(Blocks.field_150346_d), te.func_70301_a(0).func_77973_b());
		assertEquals(3, host.serverPlayer.field_71071_by.field_70462_a[3].field_77994_a);
		assertNull(te.func_70301_a(1));
		// One item of a stack goes in; a second motion item is refused while slot 1 is taken.
		ContainerJointBlock container = shiftClickIn(8, 64, 4, new ItemStack(JBModContainer.HumanUpperMotionItem, 2, 0));
		// From a stack of 2, one item goes into slot 1 and one stays in the hotbar.
		assertEquals(1, te.func_70301_a(1).field_77994_a);
		assertEquals(1, host.serverPlayer.field_71071_by.field_70462_a[3].field_77994_a);
		host.serverPlayer.field_71071_by.field_70462_a[3] = new ItemStack(JBModContainer.MachineMotionItem, 1, 0);
		// Slot 1 is taken, so this shift-click leaves the human-upper item and its binder in
		// place.
		container.func_82846_b(host.serverPlayer, ContainerJointBlock.USER_INV_STARTSLOT + 3);
		assertSame(JBModContainer.HumanUpperMotionItem, te.func_70301_a(1).func_77973_b());
		assertTrue(te.getMotionBinder() instanceof HumanoidUpperMotionBinder);
		// Shift-click on slot 1 takes the item back to the hotbar.
		host.serverPlayer.field_71071_by.field_70462_a[3] = null;
		// Container slot 1 is the joint's own slot 1. Shift-clicking it empties the slot and
		// leaves the joint with no binder.
		container.func_82846_b(host.serverPlayer, 1);
		assertNull(te.func_70301_a(1));
		assertNull(te.getMotionBinder());
		// Unit parts go to slot 1 too.
		shiftClickIn(8, 64, 4, new ItemStack(JBModContainer.UnitPartsItem, 1, 0));
		assertSame(JBModContainer.UnitPartsItem, te.func_70301_a(1).func_77973_b());
		ItemTests.hold(host, null);
	}
}
