/*
 * Runs each motion binder on a unit assembled in the host's server world, with the server player
 * riding it. site lays fresh ground, and coreWithSeat and bound place a core, a seat and rotators
 * carrying motion items. EntityJointedTest.boarded assembles and boards the unit, and part finds
 * each joint by its offset from the core. A test sets the server player's drive and look fields or
 * the client player's jump key, ticks the host, and reads the joints' rotateAngle values. It then
 * compares the client world's copy through assertShownAsOnServer. getOff undoes every input
 * afterwards so the tests do not depend on their order.
 */
package jp.mc.ancientred.jointblock.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.IntSupplier;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntityJointedTest;
import jp.mc.ancientred.jointblock.item.ItemJBMouse;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.After;
import org.junit.Test;

/** The motion binders on an assembled unit: each moves its joint as the rider drives, and the client follows. */
public class MotionBindersTest extends UnitSite {
	/**
	 * Runs after each test, so a leftover forward drive, strafe, heading or jump key cannot move
	 * the next test's unit.
	 */
	@After
	public void getOff() {
		if (host.serverPlayer.field_70154_o != null) {
			host.serverPlayer.func_70078_a(null);
		}
		host.serverPlayer.field_70701_bs = 0.0F;
		host.serverPlayer.field_70702_br = 0.0F;
		host.serverPlayer.field_70177_z = 0.0F;
		host.serverPlayer.field_70125_A = 0.0F;
		host.serverPlayer.field_70759_as = 0.0F;
		host.clientPlayer.field_71158_b.field_78901_c = false;
		// Clears the slot where the mouse test puts its stack.
		host.serverPlayer.field_71071_by.field_70462_a[0] = null;
		// Restores the default, since coreWithSeat turns the switch on.
		JBConfig.disableUnitRequirement = JBConfig.BL_DISABLE_UNIT_REQUIREMENT_DEF;
	}

	/** A free spot on a floor of dirt that reaches 24 blocks south; the core's position. */
	static int[] site() {
		// Each call moves the site 20 blocks further along Z. The floor at y 63 runs from x -4 to
		// 4 and from 4 behind the core to 24 ahead of it, room for the walks below.
		nextZ += 20;
		for (int x = -4; x <= 4; x++) {
			for (int z = -4; z <= 24; z++) {
				host.serverWorld.func_147465_d(x, 63, nextZ + z, Blocks.field_150346_d, 0, 3);
			}
		}
		// The core stands one above the floor, at y 64.
		return new int[] {0, 64, nextZ};
	}

	/** A core of this unit type with a seat (seat 1) on top; the type is let through without its parts. */
	static void coreWithSeat(int[] c, int unitId) {
		// Lets a unit type assemble with only the core, the seat and the rotators. getOff sets it
		// back.
		JBConfig.disableUnitRequirement = true;
		TileEntityJointCore core = core(host, c[0], c[1], c[2]);
		core.unitId = unitId;
		core.markUpdateThis();
		// The seat sits on top of the core, joined downward.
		joint(host, JBModContainer.JointSeatBlock, c[0], c[1] + 1, c[2], DOWN);
	}

	/** A rotator at this offset from the core, its motion item in slot 1 bound to this bind number. */
	static void bound(int[] c, int dx, int dy, int dz, int side, Item motion, int bindNum, int... params) {
		TileEntityJoint te = joint(host, JBModContainer.JointRotatorBlock, c[0] + dx, c[1] + dy, c[2] + dz, side);
		// The motion item goes in slot 1, the motion slot.
		te.func_70299_a(1, new ItemStack(motion, 1, 0));
		te.bindNum = bindNum;
		// Pads params with zeros to six values. For example, the two values 1, 1 become {1, 1, 0,
		// 0, 0, 0}; any values past six are dropped.
		te.params = Arrays.copyOf(params, 6);
		te.markUpdateThis();
	}

	/** The unit's joint at this offset from the core. */
	static JointParts part(EntityJointed unit, int dx, int dy, int dz) {
		// refLists may hold null entries. Joints are matched by their offset from the core, which
		// is how every test addresses them.
		for (JointParts part : unit.refLists) {
			if (part != null && part.xCoord == dx && part.yCoord == dy && part.zCoord == dz) {
				return part;
			}
		}
		// Throws instead of returning null, so a wrong offset fails the test at this point.
		throw new AssertionError("no joint at " + dx + "," + dy + "," + dz);
	}

	/** The rider walks the unit forward for some ticks: the least and the most each angle took on the server. */
	static int[][] walk(int ticks, IntSupplier... angles) {
		// Holds one {least, most} pair for each supplier.
		int[][] range = new int[angles.length][];
		// Full forward drive for every tick of the walk, then zero so the unit can come to rest.
		host.serverPlayer.field_70701_bs = 1.0F;
		for (int i = 0; i < ticks; i++) {
			tick(host, 1);
			for (int a = 0; a < angles.length; a++) {
				int angle = angles[a].getAsInt();
				// The first tick starts both ends at the first reading, and later ticks widen
				// them. For example, readings 5, -30 and 25 give {-30, 25}.
				range[a] = i == 0 ? new int[] {angle, angle} : new int[] {Math.min(range[a][0], angle), Math.max(range[a][1], angle)};
			}
		}
		host.serverPlayer.field_70701_bs = 0.0F;
		return range;
	}

	/** The jump key held on the player's keyboard for two ticks: the unit is then in the air. */
	static void jump() {
		// Jump is set on the client player's input, not on the server player, and held two ticks
		// before release.
		host.clientPlayer.field_71158_b.field_78901_c = true;
		tick(host, 2);
		host.clientPlayer.field_71158_b.field_78901_c = false;
	}

	/** The client's copy of each joint is at the server's angles, exactly. */
	static void assertShownAsOnServer(EntityJointed unit, JointParts... parts) {
		// Finds the client world's copy of the unit, then each joint there by the same offset.
		EntityJointed shown = shown(host, unit);
		for (JointParts part : parts) {
			JointParts copy = part(shown, part.xCoord, part.yCoord, part.zCoord);
			String at = "joint " + part.xCoord + "," + part.yCoord + "," + part.zCoord;
			// Compared with no tolerance: the client must hold the very same whole-number angles.
			assertEquals(at, part.rotateAngleX, copy.rotateAngleX);
			assertEquals(at, part.rotateAngleY, copy.rotateAngleY);
			assertEquals(at, part.rotateAngleZ, copy.rotateAngleZ);
		}
	}

	/** Human upper: the neck follows the rider's look, the shoulder swings and the elbow bends as the unit walks. */
	@Test
	public void humanUpperFollowsTheRidersLookAndSwingsTheArmsWhileWalking() throws Exception {
		int[] c = site();
		coreWithSeat(c, 1); // two legs
		bound(c, 1, 0, 0, WEST, JBModContainer.HumanUpperMotionItem, HumanoidUpperMotionBinder.BIND_TYPE_NECK, 1, 1); // seat 1's rider
		bound(c, -1, 0, 0, EAST, JBModContainer.HumanUpperMotionItem, HumanoidUpperMotionBinder.BIND_TYPE_SHOULDER, 0, 100);
		bound(c, 0, 0, 1, NORTH, JBModContainer.HumanUpperMotionItem, HumanoidUpperMotionBinder.BIND_TYPE_ELBOW, 0, 100);
		EntityJointed unit = EntityJointedTest.boarded(c);
		JointParts neck = part(unit, 1, 0, 0);
		JointParts shoulder = part(unit, -1, 0, 0);
		JointParts elbow = part(unit, 0, 0, 1);

		// The rider looks 30 down, the head turned 40 from the body.
		host.serverPlayer.field_70125_A = 30.0F;
		host.serverPlayer.field_70759_as = -40.0F;
		tick(host, 1);
		assertEquals(30, neck.rotateAngleX);
		assertEquals(40, neck.rotateAngleY);

		// 24 ticks of forward drive, keeping the range each angle covered.
		int[][] swung = walk(24, () -> shoulder.rotateAngleX, () -> elbow.rotateAngleX);
		// The shoulder must pass 20 both ways. The elbow must pass -80 and never go above 0, so it
		// bends one way only.
		assertTrue("shoulder " + Arrays.toString(swung[0]), swung[0][0] < -20 && swung[0][1] > 20);
		assertTrue("elbow " + Arrays.toString(swung[1]), swung[1][0] < -80 && swung[1][1] <= 0);
		// Standing, the arms come back to rest, on the client too.
		tick(host, 30);
		assertEquals(0, shoulder.rotateAngleX);
		assertEquals(0, elbow.rotateAngleX);
		assertShownAsOnServer(unit, neck, shoulder, elbow);
	}

	/** Human lower: the waist turns to the way the unit strafes, the legs swing as it walks and bend as it jumps. */
	@Test
	public void humanLowerTurnsTheWaistToTheStrafeAndSwingsAndBendsTheLegs() throws Exception {
		int[] c = site();
		coreWithSeat(c, 1); // two legs
		bound(c, 1, 0, 0, WEST, JBModContainer.HumanLowerMotionItem, HumanoidLowerMotionBinder.BIND_TYPE_WAIST, 1, 110, 1);
		bound(c, -1, 0, 0, EAST, JBModContainer.HumanLowerMotionItem, HumanoidLowerMotionBinder.BIND_TYPE_COXA, 0, 100, 1, -60);
		bound(c, 0, 0, 1, NORTH, JBModContainer.HumanLowerMotionItem, HumanoidLowerMotionBinder.BIND_TYPE_KNEE, 0, 100, 1, 120);
		bound(c, 0, 0, -1, SOUTH, JBModContainer.HumanLowerMotionItem, HumanoidLowerMotionBinder.BIND_TYPE_ANKLE, 0, 100, 2, 70);
		EntityJointed unit = EntityJointedTest.boarded(c);
		JointParts waist = part(unit, 1, 0, 0);
		JointParts coxa = part(unit, -1, 0, 0);
		JointParts knee = part(unit, 0, 0, 1);
		JointParts ankle = part(unit, 0, 0, -1);

		// Strafing left (east, as the unit faces south): the waist turns a quarter, and keeps it once the unit stands.
		host.serverPlayer.field_70702_br = 1.0F;
		// Five ticks of strafe bring the waist to -90.
		tick(host, 5);
		assertEquals(-90, waist.rotateAngleY);
		host.serverPlayer.field_70702_br = 0.0F;
		tick(host, 20);
		// Still -90 after 20 ticks without input: the waist keeps the last way moved and does not
		// return to 0.
		assertEquals(-90, waist.rotateAngleY);
		assertShownAsOnServer(unit, waist);

		// Walking forward: the waist turns back, the coxa swings both ways.
		int[][] swung = walk(24, () -> coxa.rotateAngleX);
		// Forward drive brings the waist back to 0.
		assertEquals(0, waist.rotateAngleY);
		assertTrue("coxa " + Arrays.toString(swung[0]), swung[0][0] < -10 && swung[0][1] > 10);
		tick(host, 30);

		// On the way up the ankle bends; on the way down the coxa and the knee do.
		jump();
		assertTrue(unit.isEntityJumping());
		// 70 is the last param given to the ankle in bound. The -60 and 120 checked below are the
		// last params of the coxa and the knee.
		assertEquals(70, ankle.rotateAngleX);
		assertEquals(0, coxa.rotateAngleX);
		tick(host, 20);
		// On the way down the coxa and knee take their set angles and the ankle returns to 0.
		assertTrue("falling", unit.field_70163_u < unit.field_70167_r);
		assertEquals(-60, coxa.rotateAngleX);
		assertEquals(120, knee.rotateAngleX);
		assertEquals(0, ankle.rotateAngleX);
		tick(host, 30);
		// Back on the ground, the coxa is at rest again.
		assertTrue(unit.field_70122_E);
		assertEquals(0, coxa.rotateAngleX);
		assertShownAsOnServer(unit, waist, coxa, knee, ankle);

		// Headed 355, backing to the right (toward -X, a little -Z): the waist turns to that way, past a quarter.
		host.serverPlayer.field_70177_z = 355.0F;
		host.serverPlayer.field_70702_br = -1.0F;
		host.serverPlayer.field_70701_bs = -0.5F;
		tick(host, 5);
		// The way moved is read from the unit's last step as atan2(-dx, dz) in degrees. The waist
		// should read that angle less the heading, brought into range with 360, within 1. For
		// example, moved 100 gives 100 - 355 + 360 = 105, past a quarter turn.
		double moved = Math.toDegrees(Math.atan2(-(unit.field_70165_t - unit.field_70169_q), unit.field_70161_v - unit.field_70166_s));
		assertEquals(moved - 355.0D + 360.0D, waist.rotateAngleY, 1.0D);
		host.serverPlayer.field_70702_br = 0.0F;
		host.serverPlayer.field_70701_bs = 0.0F;
		tick(host, 20);
		assertShownAsOnServer(unit, waist);
	}

	/** Beast lower: as the unit walks the front coxa swings both ways and the rear ankle bends one way. */
	@Test
	public void beastLowerSwingsTheLegsWhileWalking() throws Exception {
		int[] c = site();
		coreWithSeat(c, 5); // four legs
		bound(c, 1, 0, 0, WEST, JBModContainer.BeastLowerMotionItem, BeastLowerMotionBinder.BIND_TYPE_B_FRONT_COXA, 0, 100, 3, -60);
		bound(c, -1, 0, 0, EAST, JBModContainer.BeastLowerMotionItem, BeastLowerMotionBinder.BIND_TYPE_B_REAR_ANKLE, 0, 100, 3, 70);
		EntityJointed unit = EntityJointedTest.boarded(c);
		JointParts coxa = part(unit, 1, 0, 0);
		JointParts ankle = part(unit, -1, 0, 0);

		int[][] swung = walk(24, () -> coxa.rotateAngleX, () -> ankle.rotateAngleX);
		assertTrue("coxa " + Arrays.toString(swung[0]), swung[0][0] < -20 && swung[0][1] > 20);
		// The ankle never goes below 0 and passes 20, so it bends one way only.
		assertTrue("ankle " + Arrays.toString(swung[1]), swung[1][0] >= 0 && swung[1][1] > 20);
		tick(host, 30);
		assertEquals(0, coxa.rotateAngleX);
		assertEquals(0, ankle.rotateAngleX);
		assertShownAsOnServer(unit, coxa, ankle);
	}

	/** Insects: as the unit walks the trochanter swings and the femur lifts; on a jump both take their set poses. */
	@Test
	public void insectsSwingTheLegsWhileWalkingAndSpreadThemOnAJump() throws Exception {
		int[] c = site();
		coreWithSeat(c, 6); // arthropod
		bound(c, 1, 0, 0, WEST, JBModContainer.InsectsMotionItem, InsectsMotionBinder.BIND_TYPE_B_FRONT_TROCHANTER, 0, 100, 0, 0, 110);
		bound(c, -1, 0, 0, EAST, JBModContainer.InsectsMotionItem, InsectsMotionBinder.BIND_TYPE_B_FRONT_FEMUR, 0, 100, 0, 0, -90);
		EntityJointed unit = EntityJointedTest.boarded(c);
		JointParts trochanter = part(unit, 1, 0, 0);
		JointParts femur = part(unit, -1, 0, 0);

		// Left legs stand 30 (trochanter) and 45 (femur) out about Z; walking swings one about Y and lifts the other.
		int[][] swung = walk(24, () -> trochanter.rotateAngleY, () -> femur.rotateAngleZ);
		assertTrue("trochanter " + Arrays.toString(swung[0]), swung[0][0] < -20 && swung[0][1] > 20);
		// The femur drops under 30 from its standing 45 and never rises above 45.
		assertTrue("femur " + Arrays.toString(swung[1]), swung[1][0] < 30 && swung[1][1] <= 45);
		tick(host, 30);

		jump();
		// On the jump each joint takes its standing angle plus its last param: 30 + 110 = 140 for
		// the trochanter and 45 - 90 = -45 for the femur.
		assertEquals(30 + 110, trochanter.rotateAngleZ);
		assertEquals(45 - 90, femur.rotateAngleZ);
		// 80 ticks are enough to land, and then both return to their standing angles.
		tick(host, 80);
		assertTrue(unit.field_70122_E);
		assertEquals(30, trochanter.rotateAngleZ);
		assertEquals(45, femur.rotateAngleZ);
		assertShownAsOnServer(unit, trochanter, femur);
	}

	/**
	 * Machine on a car: the wheel rolls with the way driven, the hover leans with the speed, both turn to the way the
	 * car goes against its heading, and a stabilizer on the wheel's axle keeps the seat it carries level.
	 */
	@Test
	public void machineWheelRollsAndSteersHoverLeansAndStabilizerStaysLevel() throws Exception {
		int[] c = site();
		coreWithSeat(c, 8); // car
		bound(c, 1, 0, 0, WEST, JBModContainer.MachineMotionItem, MachineMotionBinder.BIND_TYPE_WHEEL, 1, 1, 45, 1);
		bound(c, 2, 0, 0, WEST, JBModContainer.MachineMotionItem, MachineMotionBinder.BIND_TYPE_STABILIZER, 1);
		// A second seat on top of the stabilizer at offset 2.
		TileEntityJoint seat = joint(host, JBModContainer.JointSeatBlock, c[0] + 2, c[1] + 1, c[2], DOWN);
		seat.initValues[0][0] = 2; // seat 2, on the stabilizer
		seat.markUpdateThis();
		bound(c, -1, 0, 0, EAST, JBModContainer.MachineMotionItem, MachineMotionBinder.BIND_TYPE_HOVER, 1, 1);
		EntityJointed unit = EntityJointedTest.boarded(c);
		JointParts wheel = part(unit, 1, 0, 0);
		JointParts hover = part(unit, -1, 0, 0);
		// The height of entitySeatPart1 above the unit's own Y before driving. It must come out
		// the same, within 1e-6, after the drive.
		double level = unit.entitySeatPart1.updatedJointPositionY - unit.field_70163_u;

		// Forward: each tick the wheel rolls 90 a block moved, and the hover leans 60 at full speed.
		host.serverPlayer.field_70701_bs = 1.0F;
		tick(host, 5);
		int rolled = wheel.rotateAngleX;
		double z = unit.field_70161_v;
		tick(host, 1);
		// Over one tick the roll added must be 90 times the Z distance moved, within 1. For
		// example, a step of 0.4 adds 36.
		assertEquals(90.0D * (unit.field_70161_v - z), wheel.rotateAngleX - rolled, 1.0D);
		// The lean is 60 times field_70721_aZ, cut to an int. Passing 40 needs that value above
		// two thirds.
		assertEquals((int) (60.0F * unit.field_70721_aZ), hover.rotateAngleX);
		assertTrue("hover " + hover.rotateAngleX, hover.rotateAngleX > 40);
		assertEquals(0, wheel.rotateAngleY);
		assertEquals(0, hover.rotateAngleY);
		// The driver turns 30 to the right: while the car still slides the old way, both point left of the new heading.
		host.serverPlayer.field_70177_z = 30.0F;
		tick(host, 1);
		// One tick after the heading change the wheel's Y angle is below 0, and the hover's
		// matches it exactly.
		assertTrue("wheel " + wheel.rotateAngleY, wheel.rotateAngleY < 0);
		assertEquals(wheel.rotateAngleY, hover.rotateAngleY);

		// The car stops: the wheel keeps its last roll, the client's too, and the seat on the stabilizer stayed level.
		host.serverPlayer.field_70701_bs = 0.0F;
		tick(host, 30);
		// A remainder other than 0 shows the roll was kept, not reset to a whole turn.
		assertTrue("wheel " + wheel.rotateAngleX, wheel.rotateAngleX % 360 != 0);
		assertEquals(level, unit.entitySeatPart1.updatedJointPositionY - unit.field_70163_u, 1.0E-6D);
		assertShownAsOnServer(unit, wheel, hover);
	}

	/** Machine on a helicopter and a boat: the rotor spins with the unit's spin-up and stops with it, the screw turns in water. */
	@Test
	public void machineRotorSpinsWithTheHeliAndScrewTurnsInWater() throws Exception {
		int[] c = site();
		coreWithSeat(c, 3); // helicopter
		bound(c, 1, 0, 0, WEST, JBModContainer.MachineMotionItem, MachineMotionBinder.BIND_TYPE_ROTOR, 1, 1, 1); // reversed, about Y
		EntityJointed heli = EntityJointedTest.boarded(c);
		JointParts rotor = part(heli, 1, 0, 0);

		// Jump held on the ground spins the unit up; the rotor turns 60 a tick at full spin.
		host.clientPlayer.field_71158_b.field_78901_c = true;
		// Ten ticks with the jump key held.
		tick(host, 10);
		host.clientPlayer.field_71158_b.field_78901_c = false;
		assertTrue("spin " + heli.spinningRate, heli.spinningRate > 0.1F);
		int spun = rotor.rotateAngleY;
		tick(host, 1);
		// The rotor loses 60 times spinningRate each tick, cut to an int, the minus matching the
		// reversed setting. For example, a spinningRate of 0.5 takes 30 off.
		assertEquals(spun - (int) (60.0F * heli.spinningRate), rotor.rotateAngleY);
		// The spin dies away and the rotor rests where it stopped, on the client too.
		tick(host, 100);
		// The spin must reach exactly 0 after 100 ticks.
		assertEquals(0.0F, heli.spinningRate, 0.0F);
		assertShownAsOnServer(heli, rotor);
		// Takes the rider off the helicopter before boarded puts the player on the boat.
		host.serverPlayer.func_70078_a(null);

		c = site();
		coreWithSeat(c, 9); // float
		bound(c, 0, 0, -1, SOUTH, JBModContainer.MachineMotionItem, MachineMotionBinder.BIND_TYPE_SCREW, 60, 2, 1); // 60 a block, about Z
		EntityJointed boat = EntityJointedTest.boarded(c);
		JointParts screw = part(boat, 0, 0, -1);
		// The stand-in's world has no water: the flag the game sets for an entity in water is set here.
		Field inWater = Entity.class.getDeclaredField("field_70171_ac");
		inWater.setAccessible(true);
		inWater.setBoolean(boat, true);
		host.serverPlayer.field_70701_bs = 1.0F;
		tick(host, 6);
		host.serverPlayer.field_70701_bs = 0.0F;
		// Six ticks of drive turn the screw past 20 about Z.
		assertTrue("screw " + screw.rotateAngleZ, screw.rotateAngleZ > 20);
		// Coasting, it turns on until the boat is slow, then rests where it stopped, on the client too.
		tick(host, 40);
		assertShownAsOnServer(boat, screw);
	}

	/** Item-bound motion: each use of the rider's mouse turns the rotator bound to it one step; a swing does not. */
	@Test
	public void usedMouseTurnsTheRotatorBoundToIt() throws Exception {
		int[] c = site();
		// Unit type 0.
		coreWithSeat(c, 0);
		// Seat 1's items (motion item damage 0): item 1 (the blue mouse used), 10 a use about Y.
		bound(c, 1, 0, 0, WEST, JBModContainer.ItemBindedMotionItem, ItemMotionBinder.BIND_TYPE_SIMPLE_ITEM, 1, 0, 10);
		EntityJointed unit = EntityJointedTest.boarded(c);
		JointParts arm = part(unit, 1, 0, 0);
		ItemJBMouse mouse = (ItemJBMouse) JBModContainer.JBMouseItem;
		ItemStack blue = new ItemStack(mouse, 1, 0);
		host.serverPlayer.field_71071_by.field_70462_a[0] = blue;

		// Three uses, one tick apart, at 10 each make 30 about Y.
		for (int i = 0; i < 3; i++) {
			mouse.func_77659_a(blue, host.serverWorld, host.serverPlayer);
			tick(host, 1);
		}
		assertEquals(30, arm.rotateAngleY);
		// A swing after the uses leaves the angle at 30.
		mouse.onEntitySwing(host.serverPlayer, blue);
		tick(host, 5);
		assertEquals(30, arm.rotateAngleY);
		assertShownAsOnServer(unit, arm);
	}
}
