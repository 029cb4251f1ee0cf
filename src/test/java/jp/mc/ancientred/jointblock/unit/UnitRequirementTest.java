/*
 * Drives the core's screen as a player would: build a core and joints at a fresh site, right-click
 * the core, press pager button 4 until the wanted unit id shows, then press 8 to run the
 * requirement test. Results are read on two sides: the server core's unitCheckResult (1 pass, 0
 * fail) and the client core's unitTestResultList, whose row 0 is the total and whose other rows
 * are one per required part. Button 6 then assembles the structure into an EntityJointed, the
 * newest of which is last in units. All tests share the static host and the nextZ site counter, so
 * every structure gets its own site and one test's blocks never touch another's.
 */
package jp.mc.ancientred.jointblock.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.motion.MachineMotionBinder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.After;
import org.junit.Test;

/**
 * The unit type picked on the core screen and its requirement test (button 8), with the
 * requirements of the car (unit 8) and the float (unit 9), and those of the two-legs, tank, heli,
 * hover, four-legs, arthropod, bike and aircraft (units 1-7 and 10).
 */
public class UnitRequirementTest extends UnitSite {
	@After
	public void closeScreen() {
		// The flag is static and requirementsOffByConfigLetAFailedCarBeACar sets it; without this
		// reset, later tests would skip the requirements too.
		JBConfig.disableUnitRequirement = false;
		// Closing the screen lets the next openAndPick open it afresh on its own core.
		host.serverPlayer.func_71053_j();
	}

	/** A free spot for the next structure; its core's position. */
	static int[] site() {
		// Each call moves 10 further along z, so structures up to 9 blocks deep never share
		// blocks; the car spans only z-1 to z+1.
		nextZ += 10;
		return new int[] {0, 64, nextZ};
	}

	/** Core, a body block in front and one behind, and rotators as wheels at the corners asked for. */
	static List<TileEntityJoint> car(int[] c, boolean frontLeft, boolean frontRight, boolean rearLeft, boolean rearRight) {
		// Each connect side names the direction of the block's parent: the body block at z+1 faces
		// NORTH, toward the core at z.
		core(host, c[0], c[1], c[2]);
		joint(host, JBModContainer.JointNormalBlock, c[0], c[1], c[2] + 1, NORTH);
		joint(host, JBModContainer.JointNormalBlock, c[0], c[1], c[2] - 1, SOUTH);
		// Returned so that tests can check what the requirement test wrote into each wheel, such
		// as unitMarker.
		List<TileEntityJoint> wheels = new ArrayList<TileEntityJoint>();
		// Left is +x: the wheel's parent body block lies to its west.
		if (frontLeft) wheels.add(joint(host, JBModContainer.JointRotatorBlock, c[0] + 1, c[1], c[2] + 1, WEST));
		if (frontRight) wheels.add(joint(host, JBModContainer.JointRotatorBlock, c[0] - 1, c[1], c[2] + 1, EAST));
		if (rearLeft) wheels.add(joint(host, JBModContainer.JointRotatorBlock, c[0] + 1, c[1], c[2] - 1, WEST));
		if (rearRight) wheels.add(joint(host, JBModContainer.JointRotatorBlock, c[0] - 1, c[1], c[2] - 1, EAST));
		return wheels;
	}

	/** The player opens the core's screen and picks the unit type with the pager buttons. */
	static TileEntityJointCore openAndPick(int[] c, int unitId) throws Exception {
		// Fails the test right away if the click on the core is not taken.
		assertTrue(JBModContainer.JointCoreBlock.func_149727_a(host.serverWorld, c[0], c[1], c[2], host.serverPlayer, 1, 0.5F, 0.5F, 0.5F));
		TileEntityJointCore te = (TileEntityJointCore) host.serverWorld.func_147438_o(c[0], c[1], c[2]);
		// Button 4 steps forward through ids 0 to 10 and wraps, as
		// pagerCyclesThroughTheEmptyTypeAndLeavesTheResultPage shows (8, 9, 10, 0), so any id in
		// that range is reached.
		while (te.unitId != unitId) {
			click(4);
		}
		return te;
	}

	static TileEntityJointCore clientCore(int[] c) {
		// The client world keeps its own core, which holds the result rows as sent to the client;
		// the server core does not serve here.
		return (TileEntityJointCore) host.clientWorld.func_147438_o(c[0], c[1], c[2]);
	}

	/** The rows of the result page the client shows that did not pass. */
	static List<UnitTestResult> failedRows(int[] c) {
		List<UnitTestResult> failed = new ArrayList<UnitTestResult>();
		// subList from 1 skips row 0, the total; an empty return means every part row passed.
		for (UnitTestResult row : clientCore(c).unitTestResultList.subList(1, clientCore(c).unitTestResultList.size())) {
			if (!row.result) failed.add(row);
		}
		return failed;
	}

	/** Joint types of the rows given to requirementTest: normal block and rotator. */
	static final int N = 4, R = 8;

	/**
	 * A core at a fresh site and the joints given five ints each (N or R, dx, dy, dz, connect side),
	 * the joint at index skip left out (-1 keeps all); then the unit type is picked and tested.
	 */
	static TileEntityJointCore requirementTest(int[] c, int unitId, int skip, int... joints) throws Exception {
		core(host, c[0], c[1], c[2]);
		// i counts joints and j steps through their five ints, so skip is a joint index, not an
		// int index: with skip 1 and the rows "R,1,0,0,WEST, R,-1,0,0,EAST", only the wheel at dx
		// -1 is left out.
		for (int i = 0, j = 0; j < joints.length; i++, j += 5) {
			if (i == skip) continue;
			joint(host, joints[j] == R ? JBModContainer.JointRotatorBlock : JBModContainer.JointNormalBlock,
					c[0] + joints[j + 1], c[1] + joints[j + 2], c[2] + joints[j + 3], joints[j + 4]);
		}
		// Picked only after every joint is placed, so the test sees the whole structure.
		TileEntityJointCore te = openAndPick(c, unitId);
		click(8);
		return te;
	}

	/**
	 * The structure passes the type's test; without the joint at index removed it fails, and the
	 * failed row names that part (and its cascade's prefix, when prefix is not null).
	 */
	static void passesAndFailsWithout(int unitId, int removed, String part, String prefix, int... joints) throws Exception {
		int[] c = site();
		// The full structure, built at its own site, must pass with no failed row.
		TileEntityJointCore te = requirementTest(c, unitId, -1, joints);
		assertEquals("unit " + unitId, 1, te.unitCheckResult[0]);
		assertTrue("unit " + unitId, failedRows(c).isEmpty());

		c = site();
		// The same list at a second fresh site, leaving out joint index removed, must fail.
		te = requirementTest(c, unitId, removed, joints);
		assertEquals("unit " + unitId, 0, te.unitCheckResult[0]);
		List<UnitTestResult> failed = failedRows(c);
		// The heli's blade limit row (listed before the parts) fails along with its blades.
		assertEquals("unit " + unitId, unitId == 3 ? 2 : 1, failed.size());
		// Takes the last failed row, because for the heli the blade limit row comes before the
		// part row.
		UnitTestResult row = failed.get(failed.size() - 1);
		AbstractUnitBase unit = AbstractUnitBase.getUnitBaseById(unitId);
		assertEquals(part, unit.getRequirementPartsName(row.partsId));
		// Only parts that come in several places, such as left and right, carry a cascade prefix;
		// pass null for the others.
		if (prefix != null) assertEquals(part, prefix, unit.getCascadePrefix(row.cascadeId));
	}

	/** Units 1-7 and 10: each smallest structure passes, and fails naming the one part taken away. */
	@Test
	public void otherTypesPassWithTheirPartsAndFailNamingTheOneTakenAway() throws Exception {
		// Two-legs: a waist under the core, a coxa on each side (left is +x), knee and ankle below.
		passesAndFailsWithout(1, 6, "jbunit.twoleg.ankle.name", "jbunit.prefix.right",
				R, 0, -1, 0, UP,
				R, 1, -1, 0, WEST, R, 1, -2, 0, UP, R, 1, -3, 0, UP,
				R, -1, -1, 0, EAST, R, -1, -2, 0, UP, R, -1, -3, 0, UP);
		// Tank: two wheels at the sides on the lowest layer.
		passesAndFailsWithout(2, 1, "jbunit.wheel.wheel.name", null,
				R, 1, 0, 0, WEST,
				R, -1, 0, 0, EAST);
		// Heli: a shaft above the core, a rotator hub on it and two flat blades off the hub.
		passesAndFailsWithout(3, 3, "jbunit.heli.rotorblade.name", null,
				N, 0, 1, 0, DOWN,
				R, 0, 2, 0, DOWN,
				N, 1, 2, 0, WEST,
				N, -1, 2, 0, EAST);
		// Hover: two rotators hanging below, with nothing on them.
		passesAndFailsWithout(4, 2, "jbunit.hover.hover.name", null,
				R, 0, -1, 0, UP,
				N, 1, 0, 0, WEST,
				R, 1, -1, 0, UP);
		// Four-legs: body blocks at the corners (front is z 0 or more), each with a coxa, knee and
		// ankle below.
		passesAndFailsWithout(5, 15, "jbunit.fourleg.ankle.name", "jbunit.prefix.rearright",
				N, 1, 0, 0, WEST, N, -1, 0, 0, EAST, N, 1, 0, -1, SOUTH, N, -1, 0, -1, SOUTH,
				R, 1, -1, 0, UP, R, 1, -2, 0, UP, R, 1, -3, 0, UP,
				R, -1, -1, 0, UP, R, -1, -2, 0, UP, R, -1, -3, 0, UP,
				R, 1, -1, -1, UP, R, 1, -2, -1, UP, R, 1, -3, -1, UP,
				R, -1, -1, -1, UP, R, -1, -2, -1, UP, R, -1, -3, -1, UP);
		// Arthropod: body blocks in front and behind; each leg a trochanter at their side, a femur
		// on it and two tibia blocks outward.
		passesAndFailsWithout(6, 13, "jbunit.arthropod.tibia.name", "jbunit.prefix.rearleft",
				N, 0, 0, 1, NORTH, N, 0, 0, -1, SOUTH,
				R, 1, 0, 1, WEST, R, 1, 1, 1, DOWN, N, 2, 1, 1, WEST, N, 3, 1, 1, WEST,
				R, -1, 0, 1, EAST, R, -1, 1, 1, DOWN, N, -2, 1, 1, EAST, N, -3, 1, 1, EAST,
				R, 1, 0, -1, WEST, R, 1, 1, -1, DOWN, N, 2, 1, -1, WEST, N, 3, 1, -1, WEST,
				R, -1, 0, -1, EAST, R, -1, 1, -1, DOWN, N, -2, 1, -1, EAST, N, -3, 1, -1, EAST);
		// Bike: a wheel in front of the core and one behind.
		passesAndFailsWithout(7, 1, "jbunit.motorcycle.wheel.name", "jbunit.prefix.rear",
				R, 0, 0, 1, NORTH,
				R, 0, 0, -1, SOUTH);
		// Aircraft: two normal blocks as wings at the sides.
		passesAndFailsWithout(10, 1, "jbunit.aircraft.wing.name", null,
				N, 1, 0, 0, WEST,
				N, -1, 0, 0, EAST);
	}

	@Test
	public void carWithFourWheelsPassesAndAssemblesAsCar() throws Exception {
		int[] c = site();
		List<TileEntityJoint> wheels = car(c, true, true, true, true);
		TileEntityJointCore te = openAndPick(c, 8);
		click(8);

		assertEquals(1, te.unitCheckResult[0]);
		// A run of the test switches the screen to page 1, the result page.
		assertEquals(1, te.guiPage);
		// The client's result page: the total passed, and one passed row per corner.
		TileEntityJointCore shown = clientCore(c);
		// Five rows: the total plus one per wheel corner.
		assertEquals(5, shown.unitTestResultList.size());
		assertTrue(shown.unitTestResultList.get(0).result);
		assertTrue(failedRows(c).isEmpty());
		for (TileEntityJoint wheel : wheels) {
			// A passed test marks every wheel with the unit id, 8.
			assertEquals(8, wheel.unitMarker);
		}

		click(8); // back to the standard page
		// Button 6 assembles; the unit just made is the last one in the list.
		click(6);
		EntityJointed unit = units(host.serverWorld).get(units(host.serverWorld).size() - 1);
		assertEquals(8, unit.unitId);
		assertTrue(unit.unitAbility.isMovable());
		assertEquals(0, unit.unitAbility.moveStrafingSpeedRate);
		// 7 parts: the core, the two body blocks and the four wheels.
		assertEquals(7, unit.partsCount);
	}

	@Test
	public void carMissingAWheelFailsNamingTheCorner() throws Exception {
		int[] c = site();
		// The rear-right wheel is left out, so only that corner's row fails, with 0 parts found of
		// 1 required.
		car(c, true, true, true, false);
		TileEntityJointCore te = openAndPick(c, 8);
		click(8);

		assertEquals(0, te.unitCheckResult[0]);
		List<UnitTestResult> failed = failedRows(c);
		assertEquals(1, failed.size());
		UnitTestResult row = failed.get(0);
		AbstractUnitBase car = AbstractUnitBase.getUnitBaseById(8);
		assertEquals("jbunit.prefix.rearright", car.getCascadePrefix(row.cascadeId));
		assertEquals("jbunit.car.wheel.name", car.getRequirementPartsName(row.partsId));
		assertEquals(0, row.foundPartsCount);
		assertEquals(1, row.requiredPartsCount);

		// A failed test does not stop assembly: the unit just has no type.
		click(8);
		click(6);
		EntityJointed unit = units(host.serverWorld).get(units(host.serverWorld).size() - 1);
		// Id 0 is the empty type: the unit assembles but cannot move.
		assertEquals(0, unit.unitId);
		assertFalse(unit.unitAbility.isMovable());
	}

	@Test
	public void wheelTurnedTheWrongWayOrWithSomethingOutsideIsNoWheel() throws Exception {
		// The front-left rotator hangs off the body's side, but its outer face carries a block.
		int[] c = site();
		car(c, true, true, true, true);
		// The extra block sits at x+2 on the front-left wheel's outer face, with the wheel as its
		// parent to the west.
		joint(host, JBModContainer.JointNormalBlock, c[0] + 2, c[1], c[2] + 1, WEST);
		TileEntityJointCore te = openAndPick(c, 8);
		click(8);
		assertEquals(0, te.unitCheckResult[0]);
		assertEquals("jbunit.prefix.frontleft", AbstractUnitBase.getUnitBaseById(8).getCascadePrefix(failedRows(c).get(0).cascadeId));

		// A car whose wheels sit above the lowest layer has none.
		c = site();
		car(c, true, true, true, true);
		// A block under the core lowers the lowest layer to y-1, leaving all four wheels above it.
		joint(host, JBModContainer.JointNormalBlock, c[0], c[1] - 1, c[2], UP);
		te = openAndPick(c, 8);
		click(8);
		assertEquals(0, te.unitCheckResult[0]);
		// One failed row per corner.
		assertEquals(4, failedRows(c).size());
	}

	@Test
	public void floatNeedsAScrewBehind() throws Exception {
		int[] c = site();
		core(host, c[0], c[1], c[2]);
		// The screw's parent, the core, lies on its south side.
		TileEntityJoint screw = joint(host, JBModContainer.JointRotatorBlock, c[0], c[1], c[2] - 1, SOUTH);
		TileEntityJointCore te = openAndPick(c, 9);
		click(8);
		assertEquals(1, te.unitCheckResult[0]);
		// A passed float test marks the screw with the unit id, 9.
		assertEquals(9, screw.unitMarker);
		click(8);
		click(6);
		EntityJointed unit = units(host.serverWorld).get(units(host.serverWorld).size() - 1);
		assertEquals(9, unit.unitId);
		assertTrue(unit.unitAbility.isFloatble());
		assertTrue(unit.unitAbility.isFloatOnly());

		// A rotator at the side is no screw: the test fails naming the screw.
		c = site();
		core(host, c[0], c[1], c[2]);
		// The rotator hangs on the core's side at x+1 instead of behind it at z-1.
		joint(host, JBModContainer.JointRotatorBlock, c[0] + 1, c[1], c[2], WEST);
		te = openAndPick(c, 9);
		click(8);
		assertEquals(0, te.unitCheckResult[0]);
		List<UnitTestResult> failed = failedRows(c);
		assertEquals(1, failed.size());
		assertEquals("jbunit.float.screw.name", AbstractUnitBase.getUnitBaseById(9).getRequirementPartsName(failed.get(0).partsId));
	}

	@Test
	public void testDeploysUnitPartsFromTheHotbarIntoTheWheels() throws Exception {
		int[] c = site();
		List<TileEntityJoint> wheels = car(c, true, true, true, true);
		// Hotbar slot 3 holds six unit parts items before the test.
		host.serverPlayer.field_71071_by.field_70462_a[3] = new ItemStack(JBModContainer.UnitPartsItem, 6, 0);
		TileEntityJointCore te = openAndPick(c, 8);
		click(10); // the deploy box
		// With the deploy box ticked, the test puts one unit parts item into slot 1 of each wheel:
		// 6 - 4 = 2 are left.
		click(8);
		assertEquals(1, te.unitCheckResult[0]);
		assertEquals(2, host.serverPlayer.field_71071_by.field_70462_a[3].field_77994_a);
		for (TileEntityJoint wheel : wheels) {
			assertSame(JBModContainer.UnitPartsItem, wheel.func_70301_a(1).func_77973_b());
			// Each wheel also gets the machine motion item's id and the wheel bind type.
			assertEquals(Item.func_150891_b(JBModContainer.MachineMotionItem), wheel.unitMItemId);
			assertEquals(MachineMotionBinder.BIND_TYPE_WHEEL, wheel.bindNum);
		}
	}

	@Test
	public void requirementsOffByConfigLetAFailedCarBeACar() throws Exception {
		JBConfig.disableUnitRequirement = true;
		int[] c = site();
		// Only the front-left wheel, and button 8 is never pressed: with the flag on, picking type
		// 8 alone makes the unit a car.
		car(c, true, false, false, false);
		openAndPick(c, 8);
		click(6);
		EntityJointed unit = units(host.serverWorld).get(units(host.serverWorld).size() - 1);
		assertEquals(8, unit.unitId);
		assertTrue(unit.unitAbility.isMovable());
	}

	@Test
	public void pagerCyclesThroughTheEmptyTypeAndLeavesTheResultPage() throws Exception {
		int[] c = site();
		car(c, true, true, true, true);
		TileEntityJointCore te = openAndPick(c, 8);
		click(8);
		assertEquals(1, te.guiPage);
		// Changing the type leaves the result page and clears the stored result to length 0.
		click(4);
		assertEquals(9, te.unitId);
		assertEquals(0, te.guiPage);
		assertEquals(0, te.unitCheckResult.length);
		// From 9, two presses reach 0 by way of 10.
		click(4);
		click(4);
		assertEquals(0, te.unitId);
		// Button 2 steps back and wraps: from 0 it goes to 10.
		click(2);
		assertEquals(10, te.unitId);
		// The empty type 0 tests nothing: no result is stored.
		click(4);
		// With the empty type 0 picked, pressing 8 stores no result.
		click(8);
		assertEquals(0, te.unitCheckResult.length);
	}
}
