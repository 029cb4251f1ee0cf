/*
 * Tests three items used around assembled units, on UnitSite's shared Host. The mouse sets entries
 * in a seat's isRiddenbyUsedItemList. The ball item spawns an EntityDisassembleBall on the server
 * only. The assembly tuner picks a joint from client-side tuning state and has the server change
 * that joint's first init value. The tuner test posts client ticks on the FML bus so the client
 * code ray-traces a joint, then sets StaticClientTuningStates fields directly to stand for bar
 * hits. Blocks and units sit at separate coordinates because the world is kept between tests.
 */
package jp.mc.ancientred.jointblock.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.assemble.tuning.StaticClientTuningStates;
import jp.mc.ancientred.jointblock.entity.EntityDisassembleBall;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/** The mouse, the ball and the tuner: the items used around a unit. */
public class UnitItemsTest {
	static Host host;

	@BeforeClass
	public static void start() throws Exception {
		host = UnitSite.start();
	}

	@Test
	public void mouseFlagsTheRiddenSeat() {
		EntityJointed unit = ItemTests.unit(host, 4, 64, 4);
		EntitySeatPart seat = unit.entitySeatPart0;
		ItemStack mouse = ItemTests.hold(host, new ItemStack(JBModContainer.JBMouseItem, 1, 2));
		ItemJBMouse item = (ItemJBMouse) JBModContainer.JBMouseItem;

		// Not seated: nothing to flag.
		item.func_77659_a(mouse, host.serverWorld, host.serverPlayer);
		item.onEntitySwing(host.serverPlayer, mouse);
		for (boolean used : seat.isRiddenbyUsedItemList) {
			assertFalse(used);
		}
		// Seated, green (damage 2): use flags act 5, swing act 4.
		host.serverPlayer.func_70078_a(seat);
		item.func_77659_a(mouse, host.serverWorld, host.serverPlayer);
		assertTrue(seat.isRiddenbyUsedItemList[5]);
		assertFalse(seat.isRiddenbyUsedItemList[4]);
		// onEntitySwing returns true once it has flagged the ridden seat.
		assertTrue(item.onEntitySwing(host.serverPlayer, mouse));
		assertTrue(seat.isRiddenbyUsedItemList[4]);
		ItemStack yellow = new ItemStack(JBModContainer.JBMouseItem, 1, 3);
		// This yellow stack is not in hand. The swing takes its damage, 3, from the stack passed
		// in and flags 6, which is two above green's 4.
		item.onEntitySwing(host.serverPlayer, yellow);
		assertTrue(seat.isRiddenbyUsedItemList[6]);
		// Passing null dismounts the player, so later tests start with a player who is not seated.
		host.serverPlayer.func_70078_a(null);
		ItemTests.hold(host, null);
	}

	@Test
	public void ballIsThrownOnTheServer() {
		// Damage 1 gives mount balls, three of them.
		ItemStack mountBalls = ItemTests.hold(host, new ItemStack(JBModContainer.DisassembleBallItem, 3, 1));
		int before = balls(host.serverWorld);
		int beforeClient = balls(host.clientWorld);
		// The client's own use spawns nothing there (the server's ball comes to it).
		ItemStack clientBalls = host.clientPlayer.field_71071_by.field_70462_a[0];
		JBModContainer.DisassembleBallItem.func_77659_a(clientBalls, host.clientWorld, host.clientPlayer);
		// The client's use still takes one item from its own copy, 3 down to 2.
		assertEquals(2, clientBalls.field_77994_a);
		assertEquals(beforeClient, balls(host.clientWorld));

		JBModContainer.DisassembleBallItem.func_77659_a(mountBalls, host.serverWorld, host.serverPlayer);
		assertEquals(2, mountBalls.field_77994_a);
		assertEquals(before + 1, balls(host.serverWorld));
		assertSame(EntityDisassembleBall.BallType.mount, lastBall(host.serverWorld).type);
		// By the time the server call returns, the client world also counts one more ball.
		assertEquals(beforeClient + 1, balls(host.clientWorld));

		// Damage 0 is a disassemble ball; in creative the stack is not used up.
		ItemStack disBalls = new ItemStack(JBModContainer.DisassembleBallItem, 3, 0);
		// The flag is set only for this one call and reset at once, so later tests are not run in
		// that mode.
		host.serverPlayer.field_71075_bZ.field_75098_d = true;
		JBModContainer.DisassembleBallItem.func_77659_a(disBalls, host.serverWorld, host.serverPlayer);
		host.serverPlayer.field_71075_bZ.field_75098_d = false;
		assertEquals(3, disBalls.field_77994_a);
		assertTrue(lastBall(host.serverWorld).type != EntityDisassembleBall.BallType.mount);
		ItemTests.hold(host, null);
	}

	/**
	 * Counts every ball in the list, dead or not.
	 */
	private static int balls(World world) {
		int n = 0;
		for (Object o : world.field_72996_f) {
			if (o instanceof EntityDisassembleBall) {
				n++;
			}
		}
		return n;
	}

	private static EntityDisassembleBall lastBall(World world) {
		EntityDisassembleBall ball = null;
		// The last ball in list order, or null if there is none.
		for (Object o : world.field_72996_f) {
			if (o instanceof EntityDisassembleBall) {
				ball = (EntityDisassembleBall) o;
			}
		}
		return ball;
	}

	@Test
	public void tunerSelectsAJointAndTunesItThroughTheServer() {
		ItemTests.place(host, 10, 64, 4, JBModContainer.JointCoreBlock, 3);
		ItemTests.place(host, 10, 65, 4, JBModContainer.JointScalerBlock, 3);
		EntityJointed unit = ItemTests.unitNamed(host, 10, 64, 4, "");
		// shown is the client's copy of the server unit, and the ray-tracing runs against it.
		EntityJointed shown = UnitSite.shown(host, unit);
		assertNotNull(shown);
		JointParts scaler = scaler(shown);
		JointParts scalerServer = scaler(unit);
		// The server scaler's first init value starts at 100.
		assertEquals(100, scalerServer.getCurrentInitVals()[0]);
		ItemStack tuner = ItemTests.hold(host, new ItemStack(JBModContainer.AssemblyTunerItem, 1, 0));
		// The client's copy of the tuner, used for every client-side tuner call below.
		ItemStack tunerClient = host.clientPlayer.field_71071_by.field_70462_a[0];

		// First use: the owner, 3 blocks south of the unit, looks at its scaler; the client's ticks
		// find the joint under the cross-hair, which becomes the selection; nothing is sent.
		StaticClientTuningStates.targetSelected.isSetectionEnabled = false;
		for (int i = 0; i < 2; i++) {
			shown.field_70181_x = 0.0D; // the game's floor holds the unit; the stand-in has none
			// The client player is placed again on each loop, 3 blocks on +z from the unit and 1.6
			// above it, with yaw 180 and pitch 0.
			host.clientPlayer.func_70012_b(shown.field_70165_t, shown.field_70163_u + 1.6D, shown.field_70161_v + 3.0D, 180.0F, 0.0F);
			FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
			UnitSite.tick(host, 1);
		}
		assertSame(scaler, StaticClientTuningStates.target.rayTracedHitJoint);
		// The use sets the selection from the joint under the cross-hair on the client only.
		JBModContainer.AssemblyTunerItem.func_77659_a(tunerClient, host.clientWorld, host.clientPlayer);
		assertTrue(StaticClientTuningStates.targetSelected.isSetectionEnabled);
		assertSame(scaler, StaticClientTuningStates.targetSelected.rayTracedHitJoint);

		// Then a click on bar 1 (down) with offset 1 (step 10): packet 34 to the server, which
		// tunes the joint on its next tick and tells the client (packet 34 back).
		StaticClientTuningStates.target.isAdditionalBarHit = true;
		StaticClientTuningStates.target.additionalBarNum = 1;
		StaticClientTuningStates.target.additionalBarOffset = 1;
		StaticClientTuningStates.target.rayTracedHitSide = 0;
		JBModContainer.AssemblyTunerItem.func_77659_a(tunerClient, host.clientWorld, host.clientPlayer);
		UnitSite.tick(host, 1);
		// One server tick carries out the change of 10, from 100 to 90, and the client's scaler
		// shows the same value.
		assertEquals(90, scalerServer.getCurrentInitVals()[0]);
		assertEquals(90, scaler.getCurrentInitVals()[0]);

		// At most 5 a tick; step 1 now.
		StaticClientTuningStates.target.additionalBarOffset = 0;
		// With step 1, seven clicks in one tick move the value only 5, from 90 to 85.
		for (int i = 0; i < 7; i++) {
			JBModContainer.AssemblyTunerItem.func_77659_a(tunerClient, host.clientWorld, host.clientPlayer);
		}
		UnitSite.tick(host, 1);
		assertEquals(85, scaler.getCurrentInitVals()[0]);

		// Refused: not the owner; no tuner in the server's hand.
		unit.ownerHash++;
		JBModContainer.AssemblyTunerItem.func_77659_a(tunerClient, host.clientWorld, host.clientPlayer);
		UnitSite.tick(host, 1);
		unit.ownerHash--;
		// The server's hand is emptied while the client still holds its copy of the tuner.
		host.serverPlayer.field_71071_by.field_70462_a[0] = null;
		JBModContainer.AssemblyTunerItem.func_77659_a(tunerClient, host.clientWorld, host.clientPlayer);
		UnitSite.tick(host, 1);
		// Both refused clicks left the value at 85.
		assertEquals(85, scalerServer.getCurrentInitVals()[0]);
		// The selection is cleared again for any later test.
		StaticClientTuningStates.targetSelected.isSetectionEnabled = false;
		ItemTests.hold(host, null);
	}

	private static JointParts scaler(EntityJointed unit) {
		// refLists can hold null entries. The first joint of type 12 is returned, or null if there
		// is none.
		for (JointParts joint : unit.refLists) {
			if (joint != null && joint.getJointType() == 12) {
				return joint;
			}
		}
		return null;
	}
}
