/*
 * Exercises the controller item on the server through direct calls to its use-first, right-click
 * and held-update methods, moving the player around the shared host's world between calls. The
 * item's NBT tag carries its state: a target core or builder position, then after assembly the
 * bound unit's UUID halves and name, and while held the unit's entity id. The first test follows
 * one controller from targeting a core through assembly and remote disassembly. The second binds
 * by riding and sends key input over the channel. The third targets a builder. Letters (a) to (f)
 * mark the behaviours covered.
 */
package jp.mc.ancientred.jointblock.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.gui.ContainerBlueprintBuilder;
import jp.mc.ancientred.jointblock.gui.ContainerJointCore;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/** The controller, on the server, and its remote control from the client over the channel. */
public class ControllerTest {
	static Host host;

	@BeforeClass
	public static void start() throws Exception {
		host = UnitSite.start();
	}

	private static boolean useFirst(ItemStack controller, int x, int y, int z) {
		// Side 1 and a hit point of 0.5 on each axis; only the returned flag and the tag are
		// checked.
		return controller.func_77973_b().onItemUseFirst(controller, host.serverPlayer, host.serverWorld, x, y, z, 1, 0.5F, 0.5F, 0.5F);
	}

	private static void rightClick(ItemStack controller) {
		controller.func_77973_b().func_77659_a(controller, host.serverWorld, host.serverPlayer);
	}

	@Test
	public void targetsACoreOpensItsGuiAndIsBoundAtAssembly() {
		ItemTests.place(host, 4, 64, 4, JBModContainer.JointCoreBlock, 3);
		ItemTests.place(host, 4, 65, 4, JBModContainer.JointSeatBlock, 3);
		ItemTests.place(host, 8, 64, 4, JBModContainer.JointCoreBlock, 3);
		ItemStack controller = ItemTests.hold(host, new ItemStack(JBModContainer.JBControllerItem, 1, 0));

		// (a) The first core clicked is kept.
		assertTrue(useFirst(controller, 4, 64, 4));
		assertTrue(useFirst(controller, 8, 64, 4));
		NBTTagCompound tag = controller.func_77978_p();
		assertEquals(4, tag.func_74762_e(ItemJBController.TARGETX_NBT_TAG));
		assertEquals(64, tag.func_74762_e(ItemJBController.TARGETY_NBT_TAG));
		// A plain joint is no target.
		ItemStack other = new ItemStack(JBModContainer.JBControllerItem, 1, 0);
		// The seat above the core is refused, and the stack gets no tag at all.
		assertFalse(useFirst(other, 4, 65, 4));
		assertNull(other.func_77978_p());

		// (b) Right-click opens the core's GUI from up to 32 blocks away.
		host.serverPlayer.field_71070_bA = null;
		// x 40.5 is 36 blocks from the core at 4.5: too far. x 30.5 is 26: in range.
		host.serverPlayer.func_70012_b(40.5D, 64.0D, 4.5D, 0.0F, 0.0F);
		rightClick(controller);
		assertNull(host.serverPlayer.field_71070_bA);
		host.serverPlayer.func_70012_b(30.5D, 64.0D, 4.5D, 0.0F, 0.0F);
		rightClick(controller);
		assertTrue(host.serverPlayer.field_71070_bA instanceof ContainerJointCore);
		host.serverPlayer.func_70012_b(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);

		// (e) Assembling that core binds the controller to the new unit, with its name.
		ItemTests.unitNamed(host, 4, 64, 4, "Alpha");
		EntityJointed unit = ItemTests.lastUnit(host);
		tag = controller.func_77978_p();
		// The UUID is stored as its two 64-bit halves under separate keys.
		assertEquals(unit.func_110124_au().getLeastSignificantBits(), tag.func_74763_f(ItemJBController.TARGET_ENTITY_NBT_TAG_LB));
		assertEquals(unit.func_110124_au().getMostSignificantBits(), tag.func_74763_f(ItemJBController.TARGET_ENTITY_NBT_TAG_HB));
		assertEquals("Alpha", tag.func_74779_i(ItemJBController.TARGET_ENTITY_NAME_NBT_TAG));

		// (d) Right-click with the unit bound disassembles it; afterwards the controller points at
		// the core's new place.
		host.serverPlayer.func_70012_b(40.5D, 64.0D, 4.5D, 0.0F, 0.0F);
		// From 36 blocks away the bound unit is left alone.
		rightClick(controller);
		assertFalse(unit.disassemble);
		host.serverPlayer.func_70012_b(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
		rightClick(controller);
		assertTrue(unit.disassemble);
		// 70 ticks for the disassembly to finish and the unit entity to die.
		UnitSite.tick(host, 70);
		assertTrue(unit.field_70128_L);
		tag = controller.func_77978_p();
		// After disassembly the UUID is cleared and the stored position is where the core block
		// now stands.
		assertFalse(tag.func_74764_b(ItemJBController.TARGET_ENTITY_NBT_TAG_LB));
		assertSame(JBModContainer.JointCoreBlock, host.serverWorld.func_147439_a(tag.func_74762_e(ItemJBController.TARGETX_NBT_TAG),
				tag.func_74762_e(ItemJBController.TARGETY_NBT_TAG), tag.func_74762_e(ItemJBController.TARGETZ_NBT_TAG)));
	}

	@Test
	public void bindsTheRiddenUnitAndControlsItRemotely() {
		ItemTests.place(host, 12, 64, 12, JBModContainer.JointCoreBlock, 3);
		// On top seat number 1 (seat 0) of type 1, an interactable point; to the east seat 2.
		ItemTests.place(host, 12, 65, 12, JBModContainer.JointSeatBlock, 3).initValues[0] = new int[] {1, 2, 1, 0};
		// Connect side 4, toward the core at x 12.
		ItemTests.place(host, 13, 64, 12, JBModContainer.JointSeatBlock, 3).setConnectSide(4);
		ItemTests.te(host, 13, 64, 12).initValues[0] = new int[] {2, 2, 0, 0};
		EntityJointed unit = ItemTests.unitNamed(host, 12, 64, 12, "Beta");
		EntitySeatPart seat0 = unit.entitySeatPart0;
		assertTrue(seat0.isAsInteractableJoint);
		ItemStack controller = ItemTests.hold(host, new ItemStack(JBModContainer.JBControllerItem, 1, 0));

		// (c) Right-click with a blank controller binds the unit whose seat 0 the player rides;
		// another seat binds nothing.
		host.serverPlayer.func_70078_a(unit.entitySeatPartArray[1]);
		rightClick(controller);
		assertNull(controller.func_77978_p());
		host.serverPlayer.func_70078_a(seat0);
		rightClick(controller);
		assertEquals(unit.func_110124_au().getLeastSignificantBits(), controller.func_77978_p().func_74763_f(ItemJBController.TARGET_ENTITY_NBT_TAG_LB));
		assertEquals("Beta", controller.func_77978_p().func_74779_i(ItemJBController.TARGET_ENTITY_NAME_NBT_TAG));
		host.serverPlayer.func_70078_a(null);

		// (f) Held, the controller gets the unit's entity id while seat 0 is an interactable point;
		// the client's key flags (packet 12) then reach that seat, for the owner only.
		controller.func_77973_b().func_77663_a(controller, host.serverWorld, host.serverPlayer, 0, true);
		assertEquals(unit.func_145782_y(), controller.func_77978_p().func_74762_e(ItemJBController.TARGET_ENTITY_ID_NBT_TAG));
		// Sent as the client; the server passes the flags through the controller's entity id to
		// seat 0 and records who sent them.
		JBPacketSender.sendRidingPlayerInputToServer(0x15);
		assertEquals(0x15, seat0.keyReceivedStored);
		assertSame(host.serverPlayer, seat0.keyConductor);
		// With ownerHash one off the player is no longer the owner: 0x2a is dropped and 0x15
		// stays.
		unit.ownerHash++;
		JBPacketSender.sendRidingPlayerInputToServer(0x2a);
		assertEquals(0x15, seat0.keyReceivedStored);
		// Owner restored for the checks that follow.
		unit.ownerHash--;
		// Not held, or no longer interactable: the id is taken away.
		seat0.isAsInteractableJoint = false;
		controller.func_77973_b().func_77663_a(controller, host.serverWorld, host.serverPlayer, 0, true);
		assertFalse(controller.func_77978_p().func_74764_b(ItemJBController.TARGET_ENTITY_ID_NBT_TAG));
		// Empty hand for the later tests.
		ItemTests.hold(host, null);
	}

	@Test
	public void targetsABuilder() {
		ItemTests.placeBlock(host, 16, 64, 16, JBModContainer.BlueprintBuilderBlock, 2);
		ItemStack controller = ItemTests.hold(host, new ItemStack(JBModContainer.JBControllerItem, 1, 0));
		// A builder is targeted the same way a core is, and the right-click then opens the builder
		// container.
		assertTrue(useFirst(controller, 16, 64, 16));
		host.serverPlayer.field_71070_bA = null;
		rightClick(controller);
		assertTrue(host.serverPlayer.field_71070_bA instanceof ContainerBlueprintBuilder);
		ItemTests.hold(host, null);
	}
}
