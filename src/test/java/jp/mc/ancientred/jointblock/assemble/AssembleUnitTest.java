/*
 * Builds joint units through the core block's screen and checks them on both sides. Each test
 * places a core and joints in the server world with the UnitSite helpers and presses the assemble
 * button. It then checks the resulting entity on the server and, through shown(), on the client.
 * Ticking both worlds past the init phase lets seats, auto-boarding and disassembly run. Every
 * test or step takes a fresh site() so leftover blocks and units from earlier steps never touch
 * the new one. JBConfig limits changed inside a test are put back after it.
 */
package jp.mc.ancientred.jointblock.assemble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.motion.KeyMotionBinder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.After;
import org.junit.Test;

/** Assembling a unit from the core screen, and taking it back apart into the same blocks. */
public class AssembleUnitTest extends UnitSite {
	/**
	 * JBConfig holds static fields shared by every test that runs in the same started game, so
	 * each field any test here changes is reset to its default after every test, whatever the
	 * order.
	 */
	@After
	public void restoreConfig() {
		JBConfig.maxAssembleCount = JBConfig.I_MAX_ASSEMBLE_COUNT_DEF;
		JBConfig.maxAssembleXRange = JBConfig.I_MAX_ASSEMBLE_X_RANGE_DEF;
		JBConfig.maxAssembleMotionCount = JBConfig.I_MAX_ASSEMBLE_MOTION_COUNT_DEF;
		JBConfig.disassemblePenaltyTick = JBConfig.I_DISASSEMBLE_PENALTY_TICK_DEF;
		JBConfig.disableDisassemble = JBConfig.BL_DISABLE_DISASSEMBLE_DEF;
		JBConfig.disableUnitRequirement = JBConfig.BL_DISABLE_UNIT_REQUIREMENT_DEF;
	}

	/**
	 * Each call moves the shared nextZ on by 10, giving sites at (0, 64, 10), (0, 64, 20) and so
	 * on; parts placed up to three blocks from a core stay clear of the next site.
	 */
	static int[] site() {
		nextZ += 10;
		return new int[] {0, 64, nextZ};
	}

	/**
	 * The core screen is opened and its button pressed by the player in host, so the unit's owner
	 * is always host.serverPlayer.
	 */
	static EntityJointed assembleFromScreen(int[] c) throws Exception {
		return assemble(host, c[0], c[1], c[2]);
	}

	@Test
	public void assembleButtonTurnsTheBlocksIntoAUnit() throws Exception {
		int[] c = site();
		TileEntityJointCore core = core(host, c[0], c[1], c[2]);
		core.unitName = "Walker";
		core.iffTagId = 77L;
		// Three items in slot 5 of the core's chest; the same slot and count are read back from
		// the unit below.
		core.innerChest.func_70299_a(5, new ItemStack(Items.field_151055_y, 3, 0));
		core.markUpdateThis();
		// The normal joint lies south (+z) of the core with its connect side NORTH, toward the
		// core, and the seat lies above with DOWN, so both hang directly on the core.
		joint(host, JBModContainer.JointNormalBlock, c[0], c[1], c[2] + 1, NORTH);
		joint(host, JBModContainer.JointSeatBlock, c[0], c[1] + 1, c[2], DOWN);

		EntityJointed unit = assembleFromScreen(c);

		// Offsets of the core, the normal joint and the seat: each position loses both its block
		// and its tile entity.
		for (int[] p : new int[][] {{0, 0, 0}, {0, 0, 1}, {0, 1, 0}}) {
			assertSame(Blocks.field_150350_a, host.serverWorld.func_147439_a(c[0] + p[0], c[1] + p[1], c[2] + p[2]));
			assertNull(host.serverWorld.func_147438_o(c[0] + p[0], c[1] + p[1], c[2] + p[2]));
		}
		// The core's chest goes with the unit, and nothing is dropped.
		assertEquals(3, unit.innerChest.func_70301_a(5).field_77994_a);
		// Exactly one entity in the world is not a unit, so assembling added no entity for the
		// chest's contents.
		assertEquals(1, host.serverWorld.field_72996_f.size() - units(host.serverWorld).size());
		// The name typed on the screen came with the assemble button.
		assertEquals("Walker", unit.unitName);
		assertEquals(77L, unit.iffTagId);
		// The count includes the core: core plus two joints gives 3.
		assertEquals(3, unit.partsCount);
		// One seat with default values gives 1; the next test sets that seat's first init value to
		// 2 and gets seatFlags 2.
		assertEquals(1, unit.seatFlags);
		assertEquals(JBCommonUtil.getUUIDHash(host.serverPlayer), unit.ownerHash);
		// The unit is centred on the core block: its x and z are the block's plus 0.5.
		assertEquals(c[0] + 0.5D, unit.field_70165_t, 0.0D);
		assertEquals(c[2] + 0.5D, unit.field_70161_v, 0.0D);
		// Health and energy from the parts (core 20 + normal 3, core 10 + normal 3) through the sigmoid.
		assertEquals(unit.unitAbility.maxJBHealth, unit.func_110143_aJ(), 0.0F);
		assertEquals(unit.unitAbility.maxJBEnergy, unit.getEnergy(), 0.0F);
		assertTrue(unit.unitAbility.maxJBHealth > 0);

		// The client was told: the blocks are gone there too, and the unit came with its parts.
		assertSame(Blocks.field_150350_a, host.clientWorld.func_147439_a(c[0], c[1], c[2]));
		// Looked up in the client world by entity id, so this only passes if the spawn reached the
		// client.
		EntityJointed shown = shown(host, unit);
		assertEquals(3, shown.partsCount);
		assertEquals("Walker", shown.unitName);
		assertEquals(unit.unitAbility.maxJBHealth, shown.func_110143_aJ(), 0.0F);
		// Each part knows its parent, on both sides, for the handlers of other mods.
		for (int i = 1; i < 3; i++) {
			// Both joints connect straight to the core, so index 0 (the core's part) is the parent
			// of parts 1 and 2.
			assertSame(unit.refLists[0], unit.refLists[i].getParentJoint());
			assertSame(shown.refLists[0], shown.refLists[i].getParentJoint());
		}

		// The init phase ends on the server after its ticks; the seat is then usable.
		tick(host, 62);
		assertTrue(unit.hasInitEnd);
		assertTrue(unit.entitySeatPart0.seatEnabled);
	}

	@Test
	public void autoBoardCheckBoxSeatsThePlayerOnceTheUnitIsReady() throws Exception {
		int[] c = site();
		core(host, c[0], c[1], c[2]);
		joint(host, JBModContainer.JointSeatBlock, c[0], c[1] + 1, c[2], DOWN);
		// The player stands two blocks south of the core at its height, near enough to be seated
		// once the unit is ready.
		host.serverPlayer.func_70012_b(c[0] + 0.5D, c[1], c[2] + 2.5D, 0.0F, 0.0F);
		// The screen is opened by hand so the checkboxes can be clicked first; assemble() then
		// opens it again before pressing button 6, and the flag assertions below show the choices
		// survive that.
		JBModContainer.JointCoreBlock.func_149727_a(host.serverWorld, c[0], c[1], c[2], host.serverPlayer, 1, 0.5F, 0.5F, 0.5F);
		click(14); // auto board
		click(12); // no move
		EntityJointed unit = assemble(host, c[0], c[1], c[2]);
		assertTrue(AssembleFlagsUtil.boardImmidiate(unit.assembleFlags));
		assertTrue(AssembleFlagsUtil.noMove(unit.assembleFlags));
		assertFalse(unit.func_70104_M());
		tick(host, 62);
		assertSame(unit.entitySeatPart0, host.serverPlayer.field_70154_o);
		host.serverPlayer.func_70078_a(null);

		// Without seat 1 there is nobody to board.
		c = site();
		core(host, c[0], c[1], c[2]);
		TileEntityJoint seat = joint(host, JBModContainer.JointSeatBlock, c[0], c[1] + 1, c[2], DOWN);
		// The seat's first init value is set to 2, so the unit has no seat 1 and the auto-board
		// flag finds nobody to seat.
		seat.initValues[0][0] = 2;
		seat.markUpdateThis();
		host.serverPlayer.func_70012_b(c[0] + 0.5D, c[1], c[2] + 2.5D, 0.0F, 0.0F);
		JBModContainer.JointCoreBlock.func_149727_a(host.serverWorld, c[0], c[1], c[2], host.serverPlayer, 1, 0.5F, 0.5F, 0.5F);
		click(14);
		unit = assemble(host, c[0], c[1], c[2]);
		assertTrue(AssembleFlagsUtil.boardImmidiate(unit.assembleFlags));
		assertEquals(2, unit.seatFlags);
		tick(host, 62);
		assertNull(host.serverPlayer.field_70154_o);
	}

	@Test
	public void assemblyStopsAtTheCountAndRangeLimits() throws Exception {
		int[] c = site();
		core(host, c[0], c[1], c[2]);
		// Three normal joints in a row to the east, each connecting WEST to the one before, make a
		// chain core, +1, +2, +3.
		for (int i = 1; i <= 3; i++) {
			joint(host, JBModContainer.JointNormalBlock, c[0] + i, c[1], c[2], WEST);
		}
		// The limit of 3 counts the core, so only +1 and +2 join and the block at +3 stays in the
		// world.
		JBConfig.maxAssembleCount = 3;
		EntityJointed unit = assembleFromScreen(c);
		assertEquals(3, unit.partsCount);
		assertSame(JBModContainer.JointNormalBlock, host.serverWorld.func_147439_a(c[0] + 3, c[1], c[2]));

		c = site();
		core(host, c[0], c[1], c[2]);
		for (int i = 1; i <= 3; i++) {
			joint(host, JBModContainer.JointNormalBlock, c[0] + i, c[1], c[2], WEST);
		}
		JBConfig.maxAssembleCount = JBConfig.I_MAX_ASSEMBLE_COUNT_DEF;
		// With an X range of 1 only the core and the joint at +1 join; the one at +2 stays, so
		// partsCount is 2.
		JBConfig.maxAssembleXRange = 1;
		unit = assembleFromScreen(c);
		assertEquals(2, unit.partsCount);
		assertSame(JBModContainer.JointNormalBlock, host.serverWorld.func_147439_a(c[0] + 2, c[1], c[2]));

		// Joints with a motion, the core among them, are limited apart; the second rotator stays behind.
		c = site();
		core(host, c[0], c[1], c[2]);
		for (int i = 1; i <= 2; i++) {
			// Two rotators chained south of the core, each given a motion item in slot 1 and a
			// simple key binding, so each counts as a joint with a motion.
			TileEntityJoint te = joint(host, JBModContainer.JointRotatorBlock, c[0], c[1], c[2] + i, NORTH);
			te.func_70299_a(1, new ItemStack(JBModContainer.KeyBindedMotionItem, 1, 0));
			te.bindNum = KeyMotionBinder.BIND_TYPE_SIMPLE_KEY;
		}
		JBConfig.maxAssembleXRange = JBConfig.I_MAX_ASSEMBLE_X_RANGE_DEF;
		// A motion count of 2 is used up by the core and the first rotator, so the rotator at z+2
		// is left behind.
		JBConfig.maxAssembleMotionCount = 2;
		unit = assembleFromScreen(c);
		assertEquals(2, unit.partsCount);
		assertSame(JBModContainer.JointRotatorBlock, host.serverWorld.func_147439_a(c[0], c[1], c[2] + 2));

		// A joint not turned toward its neighbour is not part of the unit.
		c = site();
		core(host, c[0], c[1], c[2]);
		// SOUTH points away from the core at z, so nothing connects and the unit is the core
		// alone.
		joint(host, JBModContainer.JointNormalBlock, c[0], c[1], c[2] + 1, SOUTH);
		unit = assembleFromScreen(c);
		assertEquals(1, unit.partsCount);
		assertSame(JBModContainer.JointNormalBlock, host.serverWorld.func_147439_a(c[0], c[1], c[2] + 1));
	}

	@Test
	public void disassemblyPutsBackEveryJointWithItsState() throws Exception {
		int[] c = site();
		TileEntityJointCore core = core(host, c[0], c[1], c[2]);
		core.unitName = "Boxy";
		core.unitId = 2;
		// Reset to its default by restoreConfig after the test.
		JBConfig.disableUnitRequirement = true; // a tank without tracks, let through
		core.iffTagId = 5L;
		core.innerChest.func_70299_a(0, new ItemStack(Items.field_151055_y, 7, 0));
		core.markUpdateThis();
		TileEntityJoint arm = joint(host, JBModContainer.JointRotatorBlock, c[0] + 1, c[1], c[2], WEST);
		arm.func_70299_a(0, new ItemStack(Item.func_150898_a(Blocks.field_150346_d), 1, 0));
		arm.func_70299_a(1, new ItemStack(JBModContainer.KeyBindedMotionItem, 1, 2));
		arm.bindNum = KeyMotionBinder.BIND_TYPE_SIMPLE_KEY;
		// Arbitrary state values, each compared one by one with the rotator that disassembly puts
		// back.
		arm.params = new int[] {3, 5, 0, -7, 1, 0};
		arm.initValues = new int[][] {{10, 20, 30, 0}, {-40, 50, 60, 0}};
		arm.memoStr = "Arm";
		arm.extraJointStateFlags = 0x40000000;
		arm.renderSide = EAST;
		arm.markUpdateThis();
		TileEntityJoint seat = joint(host, JBModContainer.JointSeatBlock, c[0], c[1] + 1, c[2], DOWN);

		EntityJointed unit = assembleFromScreen(c);
		tick(host, 62);
		// Set only after assembly; the rebuilt core carries this value, as checked below.
		JBConfig.disassemblePenaltyTick = 40;
		// /jbdisassemble takes the units around the player apart, whatever the owner.
		host.serverPlayer.func_70012_b(c[0] + 0.5D, c[1], c[2] + 0.5D, 0.0F, 0.0F);
		host.chat("/jbdisassemble 4");
		// The flag is set at once on the server and is already seen by the client before any tick.
		assertTrue(unit.disassemble);
		EntityJointed shown = shown(host, unit);
		assertTrue(shown.disassemble);
		// A second 62 ticks lets disassembly finish: the unit dies and is removed from both
		// worlds.
		tick(host, 62);

		assertTrue(unit.field_70128_L);
		assertFalse(units(host.serverWorld).contains(unit));
		assertFalse(units(host.clientWorld).contains(shown));
		TileEntityJointCore coreBack = (TileEntityJointCore) host.serverWorld.func_147438_o(c[0], c[1], c[2]);
		// The low three bits of the core's metadata come back as 3, the south-facing value that
		// core() placed.
		assertEquals(3, host.serverWorld.func_72805_g(c[0], c[1], c[2]) & 7);
		assertEquals("Boxy", coreBack.unitName);
		assertEquals(2, coreBack.unitId);
		assertEquals(5L, coreBack.iffTagId);
		assertEquals(7, coreBack.innerChest.func_70301_a(0).field_77994_a);
		assertEquals(40, coreBack.disassemblePenaltyTick);

		TileEntityJoint armBack = (TileEntityJoint) host.serverWorld.func_147438_o(c[0] + 1, c[1], c[2]);
		assertSame(JBModContainer.JointRotatorBlock, host.serverWorld.func_147439_a(c[0] + 1, c[1], c[2]));
		assertEquals(8, armBack.jointType);
		assertEquals(WEST, armBack.connectSide);
		assertEquals(EAST, armBack.renderSide);
		assertSame(Item.func_150898_a(Blocks.field_150346_d), armBack.func_70301_a(0).func_77973_b());
		assertSame(JBModContainer.KeyBindedMotionItem, armBack.func_70301_a(1).func_77973_b());
		assertEquals(2, armBack.func_70301_a(1).func_77960_j());
		assertEquals(KeyMotionBinder.BIND_TYPE_SIMPLE_KEY, armBack.bindNum);
		assertArrayEquals(new int[] {3, 5, 0, -7, 1, 0}, armBack.params);
		assertArrayEquals(new int[] {10, 20, 30, 0}, armBack.initValues[0]);
		assertArrayEquals(new int[] {-40, 50, 60, 0}, armBack.initValues[1]);
		assertEquals("Arm", armBack.memoStr);
		assertEquals(0x40000000, armBack.extraJointStateFlags);
		TileEntityJoint seatBack = (TileEntityJoint) host.serverWorld.func_147438_o(c[0], c[1] + 1, c[2]);
		assertEquals(DOWN, seatBack.connectSide);
		// The seat's init values are compared with those it had before assembly.
		assertArrayEquals(seat.initValues[0], seatBack.initValues[0]);

		// The client placed the same blocks.
		assertSame(JBModContainer.JointRotatorBlock, host.clientWorld.func_147439_a(c[0] + 1, c[1], c[2]));

		// Under the penalty the core does not assemble again; the screen's button does nothing.
		int before = units(host.serverWorld).size();
		// The screen is opened and button 6 pressed as in assemble(), but while the penalty runs
		// neither the unit count nor the core block changes.
		JBModContainer.JointCoreBlock.func_149727_a(host.serverWorld, c[0], c[1], c[2], host.serverPlayer, 1, 0.5F, 0.5F, 0.5F);
		click(6);
		assertEquals(before, units(host.serverWorld).size());
		assertSame(JBModContainer.JointCoreBlock, host.serverWorld.func_147439_a(c[0], c[1], c[2]));
	}

	@Test
	public void disassemblyIsRefusedBeforeInitWhileRunningAndByConfig() throws Exception {
		int[] c = site();
		core(host, c[0], c[1], c[2]);
		EntityJointed unit = assembleFromScreen(c);
		// Not before the init phase has ended.
		unit.startDisassemble(host.serverPlayer);
		assertFalse(unit.disassemble);
		tick(host, 62);
		// The ball and the controller ask without force: the config forbids them.
		JBConfig.disableDisassemble = true;
		unit.startDisassemble(host.serverPlayer);
		assertFalse(unit.disassemble);
		// The command forces it.
		assertTrue(unit.startDisassemble(true));
		assertFalse(unit.startDisassemble(true));
	}
}
