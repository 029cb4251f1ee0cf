/*
 * Drives assembled units through the client and server host shared from UnitSite. Each test builds
 * a core and joint blocks on a fresh dirt floor, assembles them into an EntityJointed, ticks the
 * host, and checks the server entity and, through shown, its client copy. Most tests let the init
 * phase end first by ticking 62 times after assembling, and boarded then also seats the server
 * player. The tests share the host, both players and JBConfig's static switches, so getOff resets
 * them after every test.
 */
package jp.mc.ancientred.jointblock.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.gui.ContainerJointChest;
import jp.mc.ancientred.jointblock.gui.GuiJointChest;
import jp.mc.ancientred.jointblock.motion.KeyMotionBinder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;
import jp.mc.ancientred.starminer.api.IMountTeleportHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.Teleporter;

import org.junit.After;
import org.junit.Test;

/** The assembled unit: seats, driving, key motions, modes, damage, energy and saving. */
public class EntityJointedTest extends UnitSite {
	/**
	 * Runs after every test, pass or fail. It gets the player off, clears the forward input and
	 * the client's jump and sneak input, sets the dimension back to 0, empties the slot the tests
	 * use as the item in hand, and restores the two JBConfig switches to their defaults.
	 */
	@After
	public void getOff() {
		if (host.serverPlayer.field_70154_o != null) {
			host.serverPlayer.func_70078_a(null);
		}
		host.serverPlayer.field_70701_bs = 0.0F;
		host.serverPlayer.field_71093_bK = 0;
		host.clientPlayer.field_71158_b.field_78901_c = false;
		host.clientPlayer.field_71158_b.field_78899_d = false;
		host.serverPlayer.field_71071_by.field_70462_a[0] = null;
		JBConfig.disableUnitRequirement = JBConfig.BL_DISABLE_UNIT_REQUIREMENT_DEF;
		JBConfig.doPartsDestruction = JBConfig.BL_DO_PARTS_DESTRUCTION_DEF;
	}

	/** A free spot on a floor of dirt; the core's position. */
	static int[] site() {
		// Each call moves 20 blocks further along z, while the floor spans only -4 to 4. This
		// keeps each test's floor and unit apart from those of earlier tests.
		nextZ += 20;
		for (int x = -4; x <= 4; x++) {
			for (int z = -4; z <= 4; z++) {
				// The floor lies at y 63, so the core returned at y 64 stands on it.
				host.serverWorld.func_147465_d(x, 63, nextZ + z, Blocks.field_150346_d, 0, 3);
			}
		}
		return new int[] {0, 64, nextZ};
	}

	/** A core with a seat (seat 1) on top; the core's tile entity. */
	static TileEntityJointCore coreWithSeat(int[] c) {
		TileEntityJointCore core = core(host, c[0], c[1], c[2]);
		joint(host, JBModContainer.JointSeatBlock, c[0], c[1] + 1, c[2], DOWN);
		return core;
	}

	/** Assembled, its init phase over, with the player on board. */
	public static EntityJointed boarded(int[] c) throws Exception {
		// 62 ticks end the init phase. The player is then moved onto the unit before the seat
		// call, which must succeed.
		EntityJointed unit = assemble(host, c[0], c[1], c[2]);
		tick(host, 62);
		host.serverPlayer.func_70012_b(unit.field_70165_t, unit.field_70163_u, unit.field_70161_v, 0.0F, 0.0F);
		assertTrue(unit.entitySeatPart0.func_130002_c(host.serverPlayer));
		return unit;
	}

	@Test
	public void seatIsBoardedOnceTheUnitIsReadyAndSneakingDoesNotGetOff() throws Exception {
		int[] c = site();
		coreWithSeat(c);
		EntityJointed unit = assemble(host, c[0], c[1], c[2]);
		// During the init phase the seat is not there yet.
		assertFalse(unit.entitySeatPart0.func_130002_c(host.serverPlayer));
		tick(host, 62);
		// With the disassemble ball in hand the click is the ball's.
		host.serverPlayer.field_71071_by.field_70462_a[0] = new ItemStack(JBModContainer.DisassembleBallItem, 1, 0);
		assertFalse(unit.entitySeatPart0.func_130002_c(host.serverPlayer));
		assertNull(host.serverPlayer.field_70154_o);
		host.serverPlayer.field_71071_by.field_70462_a[0] = null;

		assertTrue(unit.entitySeatPart0.func_130002_c(host.serverPlayer));
		assertSame(unit.entitySeatPart0, host.serverPlayer.field_70154_o);
		// The player's game was told and rides the client's seat.
		EntityJointed shown = shown(host, unit);
		assertSame(shown.entitySeatPart0, host.clientPlayer.field_70154_o);

		// Sneaking is undone every tick while seated.
		host.serverPlayer.func_70095_a(true);
		tick(host, 1);
		assertFalse(host.serverPlayer.func_70093_af());
		assertSame(unit.entitySeatPart0, host.serverPlayer.field_70154_o);
		// A double tap of sneak lets the rider get off.
		host.clientPlayer.field_71158_b.field_78899_d = true;
		tick(host, 1);
		host.clientPlayer.field_71158_b.field_78899_d = false;
		tick(host, 1);
		host.clientPlayer.field_71158_b.field_78899_d = true;
		tick(host, 1);
		assertTrue(unit.entitySeatPart0.canDetach);
		host.serverPlayer.func_70095_a(true);
		tick(host, 1);
		assertTrue(host.serverPlayer.func_70093_af());
	}

	@Test
	public void interactablePointOpensTheUnitChest() throws Exception {
		int[] c = site();
		TileEntityJointCore core = core(host, c[0], c[1], c[2]);
		core.innerChest.func_70299_a(2, new ItemStack(Items.field_151055_y, 4, 0));
		TileEntityJoint point = joint(host, JBModContainer.JointSeatBlock, c[0], c[1] + 1, c[2], DOWN);
		// With initValues[0][2] set to 1, the seat call opens the core's chest instead of seating
		// the rider, as the assertions below show.
		point.initValues[0][2] = 1;
		point.markUpdateThis();
		EntityJointed unit = assemble(host, c[0], c[1], c[2]);
		tick(host, 62);

		assertTrue(unit.entitySeatPart0.func_130002_c(host.serverPlayer));
		assertNull(host.serverPlayer.field_70154_o);
		assertTrue(host.serverPlayer.field_71070_bA instanceof ContainerJointChest);
		// Container slot 2 holds the 4 items put in core slot 2, so the chest carried into the
		// unit keeps its slot order.
		assertEquals(4, host.serverPlayer.field_71070_bA.func_75139_a(2).func_75211_c().field_77994_a);
		assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiJointChest);
	}

	@Test
	public void riderDrivesACarForwardTurnsItAndBacksSlower() throws Exception {
		int[] c = site();
		coreWithSeat(c);
		// Two normal joints, north and south of the core, each get a rotator on both sides, giving
		// four rotators.
		joint(host, JBModContainer.JointNormalBlock, c[0], c[1], c[2] + 1, NORTH);
		joint(host, JBModContainer.JointNormalBlock, c[0], c[1], c[2] - 1, SOUTH);
		joint(host, JBModContainer.JointRotatorBlock, c[0] + 1, c[1], c[2] + 1, WEST);
		joint(host, JBModContainer.JointRotatorBlock, c[0] - 1, c[1], c[2] + 1, EAST);
		joint(host, JBModContainer.JointRotatorBlock, c[0] + 1, c[1], c[2] - 1, WEST);
		joint(host, JBModContainer.JointRotatorBlock, c[0] - 1, c[1], c[2] - 1, EAST);
		TileEntityJointCore core = (TileEntityJointCore) host.serverWorld.func_147438_o(c[0], c[1], c[2]);
		// The unitId set on the core before assembling is copied into the unit, as the assertion
		// after boarding checks.
		core.unitId = 8;
		core.markUpdateThis();
		EntityJointed unit = boarded(c);
		assertEquals(8, unit.unitId);
		tick(host, 10);
		assertTrue(unit.field_70122_E);

		// Forward, as the player's input reaches the server.
		double z0 = unit.field_70161_v;
		host.serverPlayer.field_70701_bs = 1.0F;
		tick(host, 10);
		// Forward input at yaw 0 moves the unit along +z only. Its x stays on the block centre,
		// c[0] + 0.5.
		double forward = unit.field_70161_v - z0;
		assertTrue("forward " + forward, forward > 0.5D);
		assertEquals(c[0] + 0.5D, unit.field_70165_t, 1.0E-6D);

		host.serverPlayer.field_70701_bs = 0.0F;
		tick(host, 30);
		// The unit turns with its driver: yaw 90 heads west (-x).
		host.serverPlayer.field_70177_z = 90.0F;
		double x0 = unit.field_70165_t;
		z0 = unit.field_70161_v;
		host.serverPlayer.field_70701_bs = -1.0F;
		tick(host, 10);
		assertEquals(90.0F, unit.field_70177_z, 0.0F);
		// At yaw 90 forward is -x, so backing up moves +x. In the same 10 ticks it must cover less
		// than 0.7 of the forward distance, and z may drift by no more than 0.01.
		double backward = unit.field_70165_t - x0;
		assertTrue("backward " + backward, backward > 0.0D);
		assertTrue("backward " + backward + " forward " + forward, backward < forward * 0.7D);
		assertEquals(z0, unit.field_70161_v, 0.01D);
	}

	@Test
	public void jumpKeyOfTheRiderMakesAWalkerJump() throws Exception {
		// Lets unitId 1 assemble without the legs it would otherwise need; getOff resets the
		// switch.
		JBConfig.disableUnitRequirement = true;
		int[] c = site();
		coreWithSeat(c).unitId = 1; // two legs, let through without legs
		EntityJointed unit = boarded(c);
		assertTrue(unit.unitAbility.isJumpable());
		tick(host, 20);
		assertTrue(unit.field_70122_E);
		double y0 = unit.field_70163_u;
		// Jump is pressed on the client player's input. Within 2 ticks the seat flag is set or the
		// unit is jumping, and within 4 ticks the unit has risen more than one block.
		host.clientPlayer.field_71158_b.field_78901_c = true;
		tick(host, 2);
		assertTrue(unit.entitySeatPart0.isRiddenbyPressingJumpKey || unit.isEntityJumping());
		tick(host, 2);
		assertTrue("y " + unit.field_70163_u, unit.field_70163_u > y0 + 1.0D);
		assertTrue(unit.isEntityJumping());
	}

	@Test
	public void extraKeyTurnsTheRotatorBoundToIt() throws Exception {
		int[] c = site();
		coreWithSeat(c);
		TileEntityJoint arm = joint(host, JBModContainer.JointRotatorBlock, c[0] + 1, c[1], c[2], WEST);
		arm.func_70299_a(1, new ItemStack(JBModContainer.KeyBindedMotionItem, 1, 0)); // seat 1's keys
		arm.bindNum = KeyMotionBinder.BIND_TYPE_SIMPLE_KEY;
		arm.params = new int[] {1, 5, 0, 0, 0, 0}; // key 1 (X), 5 a tick about x
		arm.markUpdateThis();
		EntityJointed unit = boarded(c);
		JointParts part = part(unit, 8);
		tick(host, 5);
		assertEquals(0, part.rotateAngleX);

		// Key X held on the player's keyboard (binding 1, default key 45).
		KeyBinding.func_74510_a(45, true);
		tick(host, 6);
		KeyBinding.func_74510_a(45, false);
		tick(host, 5);
		int turned = part.rotateAngleX;
		// Held for 6 ticks at 5 a tick, the angle changes only in steps of 5. Only a floor of 20
		// and the step size are checked, not an exact count.
		assertTrue("turned " + turned, turned >= 20 && turned % 5 == 0);
		tick(host, 5);
		// With the key released the angle must not change, because a simple key turns the joint
		// only while it is held.
		assertEquals(turned, part.rotateAngleX);
		// The client's copy of the joint ends where the server's does.
		assertEquals(turned, part(shown(host, unit), 8).rotateAngleX);
		// Another key moves nothing.
		KeyBinding.func_74510_a(44, true);
		tick(host, 5);
		KeyBinding.func_74510_a(44, false);
		assertEquals(turned, part.rotateAngleX);
	}

	@Test
	public void springKeyExtenderSpringsBackOnceTheRiderGetsOff() throws Exception {
		int[] c = site();
		coreWithSeat(c);
		TileEntityJoint rod = joint(host, JBModContainer.JointExtenderBlock, c[0] + 1, c[1], c[2], WEST);
		rod.func_70299_a(1, new ItemStack(JBModContainer.KeyBindedMotionItem, 1, 0)); // seat 1's keys
		rod.bindNum = KeyMotionBinder.BIND_TYPE_SPRING_EXTENDER_SCALER_KEY;
		rod.params = new int[] {1, 10, 0, 5, 100, 200}; // key 1 (X), 10 a tick, back 5 a tick, 100..200
		rod.markUpdateThis();
		EntityJointed unit = boarded(c);
		JointParts part = part(unit, 10);

		// Key X held: the rod extends; the rider gets off while it is out.
		KeyBinding.func_74510_a(45, true);
		tick(host, 6);
		// 6 ticks at 10 a tick from 100 can reach at most 160, and more than 130 is required.
		assertTrue("extended " + part.getExtendRate(), part.getExtendRate() > 130);
		host.serverPlayer.func_70078_a(null);
		KeyBinding.func_74510_a(45, false);
		// 30 ticks at 5 a tick cover up to 150 of travel, more than the at most 60 that has to
		// come back.
		tick(host, 30);
		// With nobody on the seat it springs back to its initial 100, on the client too.
		assertEquals(100, part.getExtendRate());
		assertEquals(100, part(shown(host, unit), 10).getExtendRate());
	}

	@Test
	public void changeModeCommandReplaysTheInitWithTheOtherLayer() throws Exception {
		int[] c = site();
		coreWithSeat(c);
		TileEntityJoint arm = joint(host, JBModContainer.JointRotatorBlock, c[0] + 1, c[1], c[2], WEST);
		// Layer 0 leaves the arm at 0, while layer 1 turns it 45 about x.
		arm.initValues = new int[][] {{0, 0, 0, 0}, {45, 0, 0, 0}};
		arm.markUpdateThis();
		EntityJointed unit = boarded(c);
		EntityJointed shown = shown(host, unit);

		// The command restarts the init phase on the server and has the client re-init in the same
		// layer. After 62 ticks the phase has ended again on both sides.
		host.chat("/jbchangemode 1");
		assertEquals(1, unit.getInitLayerMode());
		assertFalse(unit.hasInitEnd);
		assertTrue(shown.isReInit);
		assertEquals(1, shown.getInitLayerMode());
		tick(host, 62);
		assertTrue(unit.hasInitEnd);
		assertEquals(1, part(unit, 8).initValsLayer);
		assertEquals(1, part(shown, 8).initValsLayer);
		// The joint took the other layer's pose on both sides.
		assertEquals(45, part(unit, 8).rotateAngleX);
		assertEquals(45, part(shown, 8).rotateAngleX);
		// The same mode again is refused.
		host.chat("/jbchangemode 1");
		// Refusal shows as hasInitEnd staying true, since an accepted command clears it, as seen
		// above.
		assertTrue(unit.hasInitEnd);
	}

	@Test
	public void ridersCannotHurtTheirUnitOthersCanAndDeathLetsGo() throws Exception {
		int[] c = site();
		TileEntityJointCore core = coreWithSeat(c);
		core.innerChest.func_70299_a(0, new ItemStack(Items.field_151055_y, 9, 0));
		core.markUpdateThis();
		EntityJointed unit = boarded(c);
		float full = unit.func_110143_aJ();

		// Damage from its own seated player returns false and takes no health.
		assertFalse(unit.func_70097_a(DamageSource.func_76365_a(host.serverPlayer), 5.0F));
		assertEquals(full, unit.func_110143_aJ(), 0.0F);
		// A hit on the seated player goes to the unit instead.
		EntityDisassembleBall thrower = new EntityDisassembleBall(host.serverWorld);
		// The player's damage call returns false, while the unit loses exactly those 3 points.
		assertFalse(host.serverPlayer.func_70097_a(DamageSource.func_76356_a(thrower, null), 3.0F));
		assertEquals(full - 3.0F, unit.func_110143_aJ(), 0.0F);

		// Damage equal to full health ends the unit. Its health drops to zero or below, the rider
		// is let go, and the 9 items from core chest slot 0 are dropped into the world.
		assertTrue(unit.func_70097_a(DamageSource.field_76379_h, full));
		assertTrue(unit.func_110143_aJ() <= 0.0F);
		assertNull(host.serverPlayer.field_70154_o);
		int sticks = 0;
		// Stack sizes are summed over every item entity of that item, so the count holds however
		// the 9 are split.
		for (Object o : host.serverWorld.field_72996_f) {
			if (o instanceof net.minecraft.entity.item.EntityItem) {
				ItemStack stack = ((net.minecraft.entity.item.EntityItem) o).func_92059_d();
				if (stack.func_77973_b() == Items.field_151055_y) sticks += stack.field_77994_a;
			}
		}
		assertEquals(9, sticks);
	}

	@Test
	public void savedUnitLoadsBackAsItWas() throws Exception {
		int[] c = site();
		TileEntityJointCore core = coreWithSeat(c);
		core.unitName = "Saver";
		core.innerChest.func_70299_a(1, new ItemStack(Items.field_151055_y, 2, 0));
		core.markUpdateThis();
		joint(host, JBModContainer.JointRotatorBlock, c[0] + 1, c[1], c[2], WEST);
		EntityJointed unit = boarded(c);
		// Health and energy are changed before saving, so the loaded copy is compared with values
		// a fresh unit would not have.
		unit.func_70097_a(DamageSource.field_76379_h, 2.0F);
		unit.setEnergy(3.0F);

		NBTTagCompound tag = new NBTTagCompound();
		unit.func_70109_d(tag);
		EntityJointed loaded = new EntityJointed(host.serverWorld);
		loaded.func_70037_a(tag);
		assertFalse(loaded.field_70128_L);
		assertEquals("Saver", loaded.unitName);
		// Three blocks went in: the core, the seat and the rotator.
		assertEquals(3, loaded.partsCount);
		assertNotNull(loaded.jointParts);
		assertEquals(unit.func_110143_aJ(), loaded.func_110143_aJ(), 0.0F);
		assertEquals(3.0F, loaded.getEnergy(), 0.0F);
		assertEquals(unit.getMaxEnergy(), loaded.getMaxEnergy(), 0.0F);
		assertEquals(unit.seatFlags, loaded.seatFlags);
		assertEquals(unit.ownerHash, loaded.ownerHash);
		assertEquals(2, loaded.innerChest.func_70301_a(1).field_77994_a);
		assertEquals(8, part(loaded, 8).jointType);

		// Data of another format is not loaded: the unit is gone.
		tag.func_74774_a("formatVer", (byte) 9);
		EntityJointed old = new EntityJointed(host.serverWorld);
		old.func_70037_a(tag);
		assertTrue(old.field_70128_L);
		assertNull(old.jointParts);
	}

	@Test
	public void onlyTheOwnersBallTakesTheUnitApart() throws Exception {
		int[] c = site();
		coreWithSeat(c);
		EntityJointed unit = assemble(host, c[0], c[1], c[2]);
		tick(host, 62);
		// A stranger throws a ball at it from the south.
		EntityPlayerMP stranger = new EntityPlayerMP(host.serverWorld);
		// Both throwers stand 4 blocks south of the core at yaw 180, facing it, so only the
		// thrower differs between the two throws.
		stranger.func_70012_b(c[0] + 0.5D, c[1], c[2] + 4.5D, 180.0F, 0.0F);
		throwBall(stranger);
		tick(host, 5);
		assertFalse(unit.disassemble);
		// The player who assembled it throws one the same way.
		host.serverPlayer.func_70012_b(c[0] + 0.5D, c[1], c[2] + 4.5D, 180.0F, 0.0F);
		throwBall(host.serverPlayer);
		tick(host, 5);
		assertTrue(unit.disassemble);
	}

	/**
	 * Gives the player a stack of two balls and uses it once through the item. It checks that
	 * exactly one ball was used, then empties the slot again.
	 */
	static void throwBall(EntityPlayerMP player) {
		ItemStack ball = new ItemStack(JBModContainer.DisassembleBallItem, 2, 0);
		player.field_71071_by.field_70462_a[0] = ball;
		ball.func_77973_b().func_77659_a(ball, player.field_70170_p, player);
		assertEquals(1, ball.field_77994_a);
		player.field_71071_by.field_70462_a[0] = null;
	}

	@Test
	public void energyComesBackOnHealTicksAndAFloatLosesItOnLand() throws Exception {
		int[] c = site();
		core(host, c[0], c[1], c[2]);
		EntityJointed plain = assemble(host, c[0], c[1], c[2]);
		tick(host, 62);
		float max = plain.getMaxEnergy();
		plain.setEnergy(0.0F);
		// A unit of no type heals every energyHealSpeed * 3 ticks, max / 20 each time.
		tick(host, plain.unitAbility.energyHealSpeed * 3);
		// Starting from 0, one heal step gives max / 20. Using max / 40 then succeeds, and using
		// max fails because only max / 20 is held.
		assertEquals(max / 20.0F, plain.getEnergy(), 1.0E-4F);
		assertTrue(plain.useEntityEnergy(max / 40.0F));
		assertFalse(plain.useEntityEnergy(max));

		JBConfig.disableUnitRequirement = true;
		c = site();
		core(host, c[0], c[1], c[2]).unitId = 9; // a float without its screw, let through
		EntityJointed boat = assemble(host, c[0], c[1], c[2]);
		tick(host, 62);
		assertTrue(boat.unitAbility.isFloatOnly());
		float before = boat.getEnergy();
		// After init this float-only unit on land is below full energy. Each energyHealSpeed ticks
		// it loses max / 20 instead of gaining it.
		assertTrue(before < boat.getMaxEnergy());
		tick(host, boat.unitAbility.energyHealSpeed);
		assertEquals(before - boat.getMaxEnergy() / 20.0F, boat.getEnergy(), 1.0E-4F);
	}

	@Test
	public void badlyHurtUnitsLosePartsUnlessConfigSaysNo() throws Exception {
		int[] c = site();
		core(host, c[0], c[1], c[2]);
		for (int i = 1; i <= 4; i++) {
			joint(host, JBModContainer.JointNormalBlock, c[0], c[1] + i, c[2], DOWN);
		}
		EntityJointed unit = assemble(host, c[0], c[1], c[2]);
		tick(host, 62);
		// Four normal joints are stacked on the core, and damage of 90 percent of max health
		// leaves the unit badly hurt.
		unit.func_70097_a(DamageSource.field_76379_h, unit.func_110138_aP() * 0.9F);
		JBConfig.doPartsDestruction = false;
		// With parts destruction off, 100 ticks remove nothing; once it is switched on, 300 ticks
		// must remove at least one part.
		tick(host, 100);
		assertEquals(0, unit.destructCount);
		JBConfig.doPartsDestruction = true;
		tick(host, 300);
		assertTrue(unit.destructCount > 0);
		// The client's copy loses the same parts.
		int lostShown = 0;
		// Every part the server removed must be flagged requestDestruct on the client, so the two
		// counts match.
		for (JointParts part : shown(host, unit).refLists) {
			if (part.requestDestruct) lostShown++;
		}
		assertEquals(unit.destructCount, lostShown);
	}

	@Test
	public void slaveUnitDocksOnTheMasterSlotOfAnother() throws Exception {
		int[] c = site();
		core(host, c[0], c[1], c[2]);
		TileEntityJoint attracter = joint(host, JBModContainer.JointAttracterBlock, c[0], c[1] + 1, c[2], DOWN);
		attracter.initValues[0][0] = 1; // master
		attracter.initValues[0][1] = 1; // slot 1
		attracter.markUpdateThis();
		EntityJointed master = assemble(host, c[0], c[1], c[2]);
		assertTrue(master.getMasterSlotEnableStateFlag(1));

		int[] d = {c[0] + 3, c[1], c[2]};
		core(host, d[0], d[1], d[2]);
		// The core block's call with the server player comes before click(16), which sets slave
		// mode and slot 1 on that core. The unit therefore assembles as a slave.
		JBModContainer.JointCoreBlock.func_149727_a(host.serverWorld, d[0], d[1], d[2], host.serverPlayer, 1, 0.5F, 0.5F, 0.5F);
		click(16); // slave mode, slot 1
		EntityJointed slave = assemble(host, d[0], d[1], d[2]);
		assertTrue(slave.isSlaveMode());
		assertEquals(1, slave.getSlaveSlotNum());

		// 100 ticks give the slave time to find the master's enabled slot 1 three blocks away and
		// to dock on it.
		tick(host, 100);
		assertTrue(slave.isMasterConnected());
		assertSame(master, slave.getMasterIfConnected());
		assertTrue(slave.isUnderMasterControl());
		// It sits on the master now and goes where the master goes.
		assertEquals(master.field_70165_t, slave.field_70165_t, 0.01D);
		assertEquals(master.field_70161_v, slave.field_70161_v, 0.01D);
		// The master is moved two blocks in x, and the slave must follow within one tick.
		master.func_70107_b(master.field_70165_t + 2.0D, master.field_70163_u, master.field_70161_v);
		tick(host, 1);
		assertEquals(master.field_70165_t, slave.field_70165_t, 0.01D);

		// Slave mode off: it lets go.
		slave.setSlaveMode(false, 0);
		tick(host, 1);
		assertFalse(slave.isMasterConnected());
	}

	/** Another mod's model item whose action comes from the API's action factory. */
	static class Cannon extends Item implements IJBModelItem {
		final IJBModelItem.IJBActionHandler handler;

		Cannon(IJBModelItem.IJBActionHandler handler) {
			this.handler = handler;
		}

		public IJBModelItem.IJBModel getIJBModel(int meta) {
			return null;
		}

		public IJBModelItem.IJBActionHandler getIJBActionHandler(int meta) {
			return this.handler;
		}

		public double getRenderExpand(int meta) {
			return 0.0D;
		}
	}

	@Test
	public void keyFiresTheModelActionMadeByTheApiFactory() throws Exception {
		// Properties for the bullet action: type, a damage of 7.5, an energy cost of 2 a shot, and
		// a cool time of 40 ticks.
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("bulletType", "rocket");
		properties.put("damage", 7.5D);
		properties.put("useEnergy", 2);
		properties.put("coolTimeTick", 40);
		IJBModelItem.IJBActionHandler rocket = JBModContainer.instance.getActionFactory().createAction("bullet", properties);
		assertNotNull(rocket);
		Cannon cannon = new Cannon(rocket);
		GameRegistry.registerItem(cannon, "cannon");

		int[] c = site();
		coreWithSeat(c);
		TileEntityJoint barrel = joint(host, JBModContainer.JointNormalBlock, c[0] + 1, c[1], c[2], WEST);
		barrel.func_70299_a(0, new ItemStack(cannon, 1, 0));
		barrel.func_70299_a(1, new ItemStack(JBModContainer.KeyBindedMotionItem, 1, 0));
		barrel.bindNum = KeyMotionBinder.BIND_TYPE_SIMPLE_KEY;
		barrel.params = new int[] {2, 1, 0, 0, 0, 0}; // key 2 (C), with its action
		barrel.markUpdateThis();
		EntityJointed unit = boarded(c);
		float energy = unit.getEnergy();

		// Key C held for a few ticks: one shot, the cool time holds back the rest.
		KeyBinding.func_74510_a(46, true);
		tick(host, 4);
		KeyBinding.func_74510_a(46, false);
		// Counts every bullet in the world. Each must name the unit as shooter and the server
		// player as conductor, and carry the type and damage from the properties.
		int shots = 0;
		for (Object o : host.serverWorld.field_72996_f) {
			if (o instanceof EntityBullet) {
				EntityBullet bullet = (EntityBullet) o;
				assertSame(unit, bullet.shootingEntity);
				assertSame(host.serverPlayer, bullet.conductedPlayer);
				assertEquals(EntityBullet.BulletType.rokect, bullet.bulletType);
				assertEquals(7.5F, bullet.damage, 0.0F);
				shots++;
			}
		}
		// Holding for 4 ticks is far less than the 40-tick cool time, so only one shot fires, and
		// that shot spent energy.
		assertEquals(1, shots);
		assertTrue(unit.getEnergy() < energy);
		// An unknown action name gives nothing.
		assertNull(JBModContainer.instance.getActionFactory().createAction("sword", properties));
	}

	@Test
	public void plantActionShortOfEnergyKeepsTheSeed() throws Exception {
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("useEnergy", 100); // more than the unit holds
		Cannon planter = new Cannon(JBModContainer.instance.getActionFactory().createAction("plant", properties));
		GameRegistry.registerItem(planter, "planter");

		int[] c = site();
		TileEntityJointCore core = coreWithSeat(c);
		core.innerChest.func_70299_a(0, new ItemStack(Items.field_151014_N, 16, 0));
		TileEntityJoint arm = joint(host, JBModContainer.JointNormalBlock, c[0] + 1, c[1], c[2], WEST);
		arm.func_70299_a(0, new ItemStack(planter, 1, 0));
		arm.func_70299_a(1, new ItemStack(JBModContainer.KeyBindedMotionItem, 1, 0));
		arm.bindNum = KeyMotionBinder.BIND_TYPE_SIMPLE_KEY;
		arm.params = new int[] {2, 1, 0, 0, 0, 0}; // key 2 (C), with its action
		arm.markUpdateThis();
		EntityJointed unit = boarded(c);
		// The action reaches the arm's place; farmland lies below it.
		host.serverWorld.func_147465_d(c[0] + 1, c[1] - 1, c[2], Blocks.field_150458_ak, 0, 3);

		KeyBinding.func_74510_a(46, true);
		tick(host, 4);
		KeyBinding.func_74510_a(46, false);
		// The spot above the farmland must still hold Blocks.field_150350_a, and the chest must
		// still have all 16 seeds. Together these show nothing was planted or used.
		assertSame(Blocks.field_150350_a, host.serverWorld.func_147439_a(c[0] + 1, c[1], c[2]));
		assertEquals(16, unit.innerChest.func_70301_a(0).field_77994_a);
	}

	/** StarMiner's side of a space teleport: entities go to the other dimension as they are. */
	static class Transfer implements IMountTeleportHandler.IEntityTransfer {
		boolean unitArrives = true;

		/**
		 * Sets the dimension field and returns the entity. When unitArrives is false it returns
		 * null, so the failing branch can be tested.
		 */
		public Entity travelEntityToDimension(Entity entity, int dimension, Teleporter teleporter) {
			entity.field_71093_bK = dimension;
			return this.unitArrives ? entity : null;
		}

		public void travelPlayerToDimension(EntityPlayer player, int dimension, Teleporter teleporter) {
			player.field_71093_bK = dimension;
		}
	}

	@Test
	public void spaceTeleportTakesTheUnitAndItsRiderAlong() throws Exception {
		int[] c = site();
		coreWithSeat(c);
		EntityJointed unit = boarded(c);
		Transfer transfer = new Transfer();
		List<Object> moved = new ArrayList<Object>();
		// Only the first seat carries out the teleport.
		assertTrue(unit.entitySeatPart1.handleSpaceTeleport(transfer, null, 7, 100.5D, 80.0D, 100.5D, moved));
		assertEquals(0, unit.field_71093_bK);

		// Seat 0 moves the unit to dimension 7 at x 100.5 and the rider with it at y 80, keeping
		// the rider seated. It records the player and then the seat in moved.
		assertTrue(unit.entitySeatPart0.handleSpaceTeleport(transfer, null, 7, 100.5D, 80.0D, 100.5D, moved));
		assertEquals(7, unit.field_71093_bK);
		assertEquals(100.5D, unit.field_70165_t, 0.0D);
		assertEquals(7, host.serverPlayer.field_71093_bK);
		assertEquals(80.0D, host.serverPlayer.field_70163_u, 0.0D);
		assertSame(unit.entitySeatPart0, host.serverPlayer.field_70154_o);
		assertEquals(2, moved.size());
		assertSame(host.serverPlayer, moved.get(0));
		assertSame(unit.entitySeatPart0, moved.get(1));

		// When the unit does not arrive the rider is left off it.
		transfer.unitArrives = false;
		// When the unit does not arrive, the call returns false and the rider is taken off.
		assertFalse(unit.entitySeatPart0.handleSpaceTeleport(transfer, null, 0, 0.5D, 64.0D, 0.5D, moved));
		assertNull(host.serverPlayer.field_70154_o);
	}

	/**
	 * Returns the first non-null part of the given joint type in refLists and fails the test when
	 * none exists. Each test places at most one joint of a type, so the first match is that joint.
	 */
	static JointParts part(EntityJointed unit, int jointType) {
		for (JointParts part : unit.refLists) {
			if (part != null && part.jointType == jointType) {
				return part;
			}
		}
		throw new AssertionError("no joint of type " + jointType);
	}
}
