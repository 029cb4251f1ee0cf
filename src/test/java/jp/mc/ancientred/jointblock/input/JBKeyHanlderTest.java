/*
 * Runs the key handler through real client ticks on the UnitSite host this class inherits. Keys
 * are pressed with KeyBinding's static setter, and the effect is read from the seat a rider sits
 * in or from the static tuner selection in StaticClientTuningStates. The first test assembles a
 * core with a seat and boards it, then checks that each of eight keys sets its own pressing flag
 * and that a quick second press sets the double-tap flag. The second builds a row of joints and
 * walks the tuner selection with the arrow keys.
 */
package jp.mc.ancientred.jointblock.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.assemble.tuning.StaticClientTuningStates;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.ItemStack;

import org.junit.Test;

/** The unit's eight extra keys, and the arrow keys of the assembly tuner. */
public class JBKeyHanlderTest extends UnitSite {
	@Test
	public void eachExtraKeyReachesTheSeatAsItsOwnFlagAndADoubleTapAsAnother() throws Exception {
		core(host, 0, 64, 10);
		joint(host, JBModContainer.JointSeatBlock, 0, 65, 10, DOWN);
		EntityJointed unit = assemble(host, 0, 64, 10);
		// 62 ticks pass after assembly before the player is moved onto the unit and boards seat 0.
		tick(host, 62);
		host.serverPlayer.func_70012_b(unit.field_70165_t, unit.field_70163_u, unit.field_70161_v, 0.0F, 0.0F);
		assertTrue(unit.entitySeatPart0.func_130002_c(host.serverPlayer));
		EntitySeatPart seat = unit.entitySeatPart0;

		// Z X C V B N M , in that order.
		int[] keys = {44, 45, 46, 47, 48, 49, 50, 51};
		for (int i = 0; i < keys.length; i++) {
			KeyBinding.func_74510_a(keys[i], true);
			tick(host, 1);
			for (int j = 0; j < keys.length; j++) {
				// The message i/j names the pressed key and the checked flag; only the held key's
				// flag may be set.
				assertEquals(i + "/" + j, i == j, seat.isRiddenbyPressingExKeyList[j]);
			}
			// A first press never counts as a double tap.
			assertFalse(seat.isRiddenbyDoublePressedExKeyList[i]);
			// Released, then pressed again within the double-tap window.
			KeyBinding.func_74510_a(keys[i], false);
			tick(host, 1);
			assertFalse(seat.isRiddenbyPressingExKeyList[i]);
			KeyBinding.func_74510_a(keys[i], true);
			tick(host, 1);
			assertTrue(seat.isRiddenbyDoublePressedExKeyList[i]);
			KeyBinding.func_74510_a(keys[i], false);
			tick(host, 1);
		}
		// Pressed again after the window has passed: a single press only.
		KeyBinding.func_74510_a(44, true);
		tick(host, 1);
		KeyBinding.func_74510_a(44, false);
		// Twelve ticks between release and the next press put it outside the double-tap window,
		// which the earlier one-tick gap fell inside.
		tick(host, 12);
		KeyBinding.func_74510_a(44, true);
		tick(host, 1);
		KeyBinding.func_74510_a(44, false);
		// Read after release with no tick in between, the pressing flag still shows the press.
		assertTrue(seat.isRiddenbyPressingExKeyList[0]);
		assertFalse(seat.isRiddenbyDoublePressedExKeyList[0]);
	}

	@Test
	public void arrowKeysMoveTheTunerSelectionThroughTheJoints() throws Exception {
		core(host, 0, 64, 30);
		// The joints at x 1 and 2 face west toward the core and become its EAST child and
		// grandchild; the one at x -1 faces east and becomes the WEST child.
		joint(host, JBModContainer.JointNormalBlock, 1, 64, 30, WEST);
		joint(host, JBModContainer.JointNormalBlock, 2, 64, 30, WEST);
		joint(host, JBModContainer.JointNormalBlock, -1, 64, 30, EAST);
		EntityJointed unit = shown(host, assemble(host, 0, 64, 30));
		tick(host, 62);
		// The tree's root holds the core as child 0.
		JointParts core = unit.jointParts.child[0];
		JointParts east = core.child[EAST];
		JointParts farEast = east.child[EAST];
		JointParts west = core.child[WEST];

		// The player holds the tuner; the joint east of the core is selected.
		host.clientPlayer.field_71071_by.field_70462_a[0] = new ItemStack(JBModContainer.AssemblyTunerItem, 1, 0);
		// The selection is one static object shared with the handler, written directly here rather
		// than found by ray tracing.
		StaticClientTuningStates.PlayerTuningTarget selected = StaticClientTuningStates.targetSelected;
		selected.isSetectionEnabled = true;
		selected.rayTracedHitEntity = unit;
		selected.rayTracedHitJoint = east;

		press(208); // down: to its child
		assertSame(farEast, selected.rayTracedHitJoint);
		press(200); // up: back to the parent
		assertSame(east, selected.rayTracedHitJoint);
		press(203); // left: to the brother on the other side
		assertSame(west, selected.rayTracedHitJoint);
		press(205); // right: back
		assertSame(east, selected.rayTracedHitJoint);
		press(200);
		press(200); // the core has no parent to go to
		assertSame(core, selected.rayTracedHitJoint);

		// West comes first among the core's children.
		press(208); // down from the core: its first child
		assertSame(west, selected.rayTracedHitJoint);

		// A key held down moves once only.
		selected.rayTracedHitJoint = farEast;
		// Held across two ticks, it moves up once only: from farEast to east, not on to the core.
		KeyBinding.func_74510_a(200, true);
		clientTick();
		clientTick();
		KeyBinding.func_74510_a(200, false);
		clientTick();
		assertSame(east, selected.rayTracedHitJoint);

		// Without the tuner in hand the selection is dropped.
		host.clientPlayer.field_71071_by.field_70462_a[0] = null;
		// One tick with an empty hand clears the selection flag.
		clientTick();
		assertFalse(selected.isSetectionEnabled);
	}

	/** The key goes down and up again, a client tick each. */
	static void press(int keyCode) {
		KeyBinding.func_74510_a(keyCode, true);
		clientTick();
		KeyBinding.func_74510_a(keyCode, false);
		clientTick();
	}

	/**
	 * Posts a START and then an END client tick event on the FML bus, so handlers registered there
	 * run once for each phase.
	 */
	static void clientTick() {
		FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}
}
