/*
 * Tests how an assembled unit links to other entities on the shared host's server world. A
 * registered mob is marked by one mount ball and seated by a second, then carried as the unit
 * moves. Slave cores are set up through the core's GUI clicks and checked docking on a player
 * holding a matching MSB tag, or on an enabled attracter of the same slot. A seated mob is saved,
 * unloaded and loaded again, and the test checks that it returns to its seat through a temporary
 * worker. Each test builds at a fresh EntityJointedTest.site() and ticks the unit past its 62-tick
 * init phase before linking it, and the After method clears the player's mount and hotbar.
 */
package jp.mc.ancientred.jointblock.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.registry.EntityRegistry;

import java.util.ArrayList;
import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.item.ItemJBIFFTag;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointAttracter;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** A unit linked to others: a mob seated by the mount ball, a slave docked on a player or an attracter, a seated mob kept through a reload. */
public class UnitLinksTest extends UnitSite {
	/** Another mod, whose mob rides the seats. */
	@Mod(modid = "mobs")
	public static class Mobs {
	}

	/**
	 * The four overrides answer with null, nothing, or a fresh array of five null stacks, so the
	 * mob keeps no equipment state of its own.
	 */
	public static class Mob extends EntityLiving {
		public Mob(World world) {
			super(world);
		}

		public ItemStack func_70694_bm() {
			return null;
		}

		public ItemStack func_71124_b(int slot) {
			return null;
		}

		public void func_70062_b(int slot, ItemStack stack) {
		}

		/**
		 * A new array is returned on every call, so nothing written into one is seen by the next
		 * caller.
		 */
		public ItemStack[] func_70035_c() {
			return new ItemStack[5];
		}
	}

	/**
	 * Registered once for the class under the Mobs mod with id 1, a tracking range of 64, an
	 * update frequency of 1 and velocity updates on, so that load() can rebuild a Mob from its
	 * saved name.
	 */
	@BeforeClass
	public static void registerMob() {
		EntityRegistry.registerModEntity(Mob.class, "Mob", 1, new Mobs(), 64, 1, true);
	}

	/**
	 * Runs after each test, because the tests leave the player mounted or holding MSB tags; hotbar
	 * slots 0 to 8 are cleared on both sides.
	 */
	@After
	public void emptyHands() {
		// Only a player that is riding something is told to ride null.
		if (host.serverPlayer.field_70154_o != null) {
			host.serverPlayer.func_70078_a(null);
		}
		for (int i = 0; i < 9; i++) {
			give(i, null);
		}
	}

	/**
	 * The mob is placed with zero yaw and pitch and spawned on the server only.
	 */
	static Mob mob(double x, double y, double z) {
		Mob mob = new Mob(host.serverWorld);
		mob.func_70012_b(x, y, z, 0.0F, 0.0F);
		host.serverWorld.func_72838_d(mob);
		return mob;
	}

	/** The player, standing at x y z, throws a mount ball at the middle of the target's box. */
	static void throwMountBall(double x, double y, double z, Entity target) {
		EntityPlayer player = host.serverPlayer;
		player.func_70012_b(x, y, z, 0.0F, 0.0F);
		// Aims at the centre of the target's bounding box: dx and dz are measured from the
		// player's feet, and dy from the player's eye level above y.
		double dx = (target.field_70121_D.field_72340_a + target.field_70121_D.field_72336_d) / 2.0D - x;
		double dy = (target.field_70121_D.field_72338_b + target.field_70121_D.field_72337_e) / 2.0D - (y + player.func_70047_e());
		double dz = (target.field_70121_D.field_72339_c + target.field_70121_D.field_72334_f) / 2.0D - z;
		// Yaw 0 faces +z, so a target straight east (dx 3, dz 0) gives atan2(-3, 0) = -90 degrees;
		// pitch is the negated elevation, so a target above eye level gives a negative pitch.
		player.field_70177_z = (float) (Math.atan2(-dx, dz) * 180.0D / Math.PI);
		player.field_70125_A = (float) (-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0D / Math.PI);
		// The ball is used straight through its item instead of from the inventory; the five ticks
		// let it fly and hit before the caller asserts.
		ItemStack ball = new ItemStack(JBModContainer.DisassembleBallItem, 2, 1);
		ball.func_77973_b().func_77659_a(ball, host.serverWorld, player);
		tick(host, 5);
	}

	@Test
	public void mountBallSeatsTheMobItHitFirstOnTheSeatItHitsNext() throws Exception {
		int[] c = EntityJointedTest.site();
		EntityJointedTest.coreWithSeat(c);
		EntityJointed unit = assemble(host, c[0], c[1], c[2]);
		// 62 ticks carry the unit past its init phase before its seat part is used.
		tick(host, 62);
		EntitySeatPart seat = unit.entitySeatPart0;
		Mob mob = mob(c[0] + 3.5D, c[1], c[2] + 0.5D);

		// The first ball only marks the mob; it rides nothing yet.
		throwMountBall(c[0] + 3.5D, c[1], c[2] + 4.5D, mob);
		assertNull(mob.field_70154_o);
		// The second ball hits the seat, and the marked mob is put on it.
		throwMountBall(c[0] + 0.5D, c[1] + 2, c[2] + 3.5D, seat);
		assertSame(seat, mob.field_70154_o);
		assertSame(mob, seat.field_70153_n);
		// It rides along with the unit.
		unit.func_70107_b(unit.field_70165_t + 2.0D, unit.field_70163_u, unit.field_70161_v);
		tick(host, 1);
		assertEquals(seat.field_70165_t, mob.field_70165_t, 1.0E-6D);
		// The unit moved 2 blocks east, so c[0] + 2.5 means the seat stood at c[0] + 0.5 before
		// the move.
		assertEquals(c[0] + 2.5D, mob.field_70165_t, 0.01D);

		// A ball on a seat a mob holds throws the mob off and seats nobody.
		throwMountBall(c[0] + 2.5D, c[1] + 2, c[2] + 3.5D, seat);
		assertNull(mob.field_70154_o);
		assertNull(seat.field_70153_n);
	}

	/** A core in slave mode on the given slot, with the MSB id, assembled and past its init phase. */
	static EntityJointed slave(int[] c, int slot, long msbId) throws Exception {
		TileEntityJointCore core = core(host, c[0], c[1], c[2]);
		// The id must be set before the GUI is used; a slave only takes a tag of this id as its
		// master, and 0 is passed where no tag is involved.
		core.msbTagId = msbId;
		JBModContainer.JointCoreBlock.func_149727_a(host.serverWorld, c[0], c[1], c[2], host.serverPlayer, 1, 0.5F, 0.5F, 0.5F);
		click(16); // slave mode, slot 1
		// After the first click leaves slot 1, button 20 is pressed slot - 1 times and button 21
		// once for slot 0; slot 3, for example, gives two presses of 20.
		for (int i = 1; i < slot; i++) {
			click(20);
		}
		if (slot == 0) {
			click(21);
		}
		// The asserts catch a wrong click count before the 62-tick wait runs.
		EntityJointed slave = assemble(host, c[0], c[1], c[2]);
		assertTrue(slave.isSlaveMode());
		assertEquals(slot, slave.getSlaveSlotNum());
		tick(host, 62);
		return slave;
	}

	/** The player walks there, facing south, on its game and on the server. */
	static void walk(double x, double y, double z) {
		host.clientPlayer.func_70012_b(x, y, z, 0.0F, 0.0F);
		host.serverPlayer.func_70012_b(x, y, z, 0.0F, 0.0F);
	}

	/** The player's inventory slot, as the server holds it and as its game is told. */
	static void give(int slot, ItemStack stack) {
		host.serverPlayer.field_71071_by.field_70462_a[slot] = stack;
		host.clientPlayer.field_71071_by.field_70462_a[slot] = stack == null ? null : stack.func_77946_l();
	}

	/**
	 * Using the new tag once on the server is what gives it an id; each call yields a tag with a
	 * different id, as the slot-zero test needs.
	 */
	static ItemStack msb() {
		ItemStack msb = new ItemStack(JBModContainer.JBIFFTagItem, 1, ItemJBIFFTag.TYPE_MSB);
		msb.func_77973_b().func_77659_a(msb, host.serverWorld, host.serverPlayer);
		return msb;
	}

	@Test
	public void slaveOnSlotZeroDocksOnThePlayerWithItsMsbTag() throws Exception {
		ItemStack msb = msb();
		int[] c = EntityJointedTest.site();
		// The slave takes the first tag's id, so only that tag can become its master.
		EntityJointed slave = slave(c, 0, msb.func_77978_p().func_74763_f(ItemJBIFFTag.NBT_TAGNAME_IFF_ID));
		EntityPlayer player = host.serverPlayer;
		walk(c[0] + 0.5D, c[1], c[2] + 5.5D);

		// An MSB tag of another id is not its master.
		give(3, msb());
		// 40 ticks give the slave time to look for a master.
		tick(host, 40);
		assertFalse(slave.isMasterEntityConnected());

		// The docking position is written into the matching tag before the tag is handed over; the
		// offsets asserted below follow from POSNUM_BACK_BACK.
		msb.func_77978_p().func_74774_a(ItemJBIFFTag.NBT_TAGNAME_POSNUM, (byte) ItemJBIFFTag.POSNUM_BACK_BACK);
		give(5, msb);
		tick(host, 40);
		assertSame(player, slave.getMasterEntityIfConnected());
		// 2.2 blocks behind the player (yaw 0 faces +z), on the player's feet; it follows.
		walk(c[0] + 3.5D, c[1], c[2] + 5.5D);
		tick(host, 1);
		// After a 3-block walk east the slave follows within one tick: x is c[0] + 3.5 and z is
		// c[2] + 5.5 - 2.2 = c[2] + 3.3.
		assertEquals(c[0] + 3.5D, slave.field_70165_t, 1.0E-4D);
		assertEquals(c[2] + 5.5D - 2.2D, slave.field_70161_v, 1.0E-4D);
		assertEquals(player.field_70121_D.field_72338_b, slave.field_70163_u, 1.0E-6D);
		// The player's game shows it there too.
		EntityJointed shownSlave = shown(host, slave);
		assertSame(host.clientPlayer, shownSlave.getMasterEntityIfConnected());
		assertEquals(slave.field_70161_v, shownSlave.field_70161_v, 1.0E-6D);
	}

	@Test
	public void slaveDocksOnAnAttracterOfItsSlotWhileItIsEnabled() throws Exception {
		int[] c = EntityJointedTest.site();
		// The attracter is jointed facing DOWN, 4 blocks east of the core and 3 blocks up.
		int[] a = {c[0] + 4, c[1] + 3, c[2]};
		TileEntityJointAttracter attracter = (TileEntityJointAttracter) joint(host, JBModContainer.JointAttracterBlock, a[0], a[1], a[2], DOWN);
		attracter.initValues[0] = new int[] {0, 2, 8, 0}; // disabled, slot 2, half a block out
		attracter.markUpdateThis();
		// msbId 0 is used because no tag is involved here.
		EntityJointed slave = slave(c, 2, 0L);
		tick(host, 40);
		assertNull(slave.getMasterTeIfConnected());

		// Only the enabled flag changes; 21 ticks are enough for the slave to find the attracter.
		attracter.initValues[0][0] = 1;
		tick(host, 21);
		assertSame(attracter, slave.getMasterTeIfConnected());
		// Held half a block above it (the attracter's connect side is down), wherever it is moved.
		slave.func_70107_b(c[0], c[1], c[2]);
		tick(host, 1);
		assertEquals(a[0] + 0.5D, slave.field_70165_t, 1.0E-6D);
		// The y check means the slave's top, y plus coreHeight, lies at a[1] + 0.5, the middle of
		// the attracter's block.
		assertEquals(a[1] + 0.5D - slave.coreHeight, slave.field_70163_u, 1.0E-6D);
		assertEquals(a[2] + 0.5D, slave.field_70161_v, 1.0E-6D);
		assertEquals(a[0] + 0.5D, shown(host, slave).field_70165_t, 1.0E-6D);

		// Disabled for a while, it lets the slave go.
		attracter.setTemporaryDisabledTick((short) 100);
		tick(host, 1);
		assertNull(slave.getMasterTeIfConnected());
		// Letting go also frees the attracter's master slot for another slave.
		assertFalse(attracter.masterSlot.isConnectionAlive());
	}

	@Test
	public void slaveDocksOnOnlyOneOfTwoAttractersInDifferentChunks() throws Exception {
		int[] c = EntityJointedTest.site();
		// 4 blocks west and east of the core (x 0): in chunks -1 and 0, both within the search.
		TileEntityJointAttracter[] attracters = new TileEntityJointAttracter[2];
		for (int i = 0; i < 2; i++) {
			// x is c[0] - 4 for i 0 and c[0] + 4 for i 1.
			attracters[i] = (TileEntityJointAttracter) joint(host, JBModContainer.JointAttracterBlock, c[0] - 4 + 8 * i, c[1] + 3, c[2], DOWN);
			attracters[i].initValues[0] = new int[] {1, 3, 8, 0}; // enabled, slot 3
			attracters[i].markUpdateThis();
		}
		EntityJointed slave = slave(c, 3, 0L);
		tick(host, 21);
		Object docked = slave.getMasterTeIfConnected();
		// Either attracter may win; the test only requires that one of them holds the slave.
		assertTrue(docked == attracters[0] || docked == attracters[1]);
		// The other's slot stays free for another slave.
		assertFalse((docked == attracters[0] ? attracters[1] : attracters[0]).masterSlot.isConnectionAlive());
	}

	/** The world's entities saved as the host saves them (each rider carrying its mount), then the world unloaded. */
	static List<NBTTagCompound> saveAndUnload(World world) {
		List<NBTTagCompound> saved = new ArrayList<NBTTagCompound>();
		// A copy is looped over, since removing entities changes the world's list during the loop.
		for (Object o : new ArrayList<Object>(world.field_72996_f)) {
			Entity entity = (Entity) o;
			// Players are neither saved nor removed.
			if (entity instanceof EntityPlayer) {
				continue;
			}
			NBTTagCompound tag = new NBTTagCompound();
			// An entity whose save call returns false is not listed on its own, but it is still
			// removed from the world.
			if (entity.func_70039_c(tag)) {
				saved.add(tag);
			}
			world.func_72900_e(entity);
		}
		return saved;
	}

	/** Loaded again as the host loads them: made by their saved names, each rider put on its mount. */
	static void load(World world, List<NBTTagCompound> saved) {
		for (NBTTagCompound tag : saved) {
			// A name with no registered class gives null and is skipped, which is why Mob is
			// registered before the class runs.
			Entity entity = EntityList.func_75615_a(tag, world);
			if (entity == null) {
				continue;
			}
			world.func_72838_d(entity);
			// The mount is rebuilt from the rider's Riding compound and added to the world before
			// the rider is put on it.
			if (tag.func_74764_b("Riding")) {
				Entity mount = EntityList.func_75615_a(tag.func_74775_l("Riding"), world);
				if (mount != null) {
					world.func_72838_d(mount);
					entity.func_70078_a(mount);
				}
			}
		}
	}

	/**
	 * Loaded entities are new objects, so they are matched on the value returned by
	 * func_110124_au; the result is null when nothing of the type matches.
	 */
	static <T extends Entity> T find(World world, Class<T> type, Entity like) {
		for (Object o : world.field_72996_f) {
			if (type.isInstance(o) && ((Entity) o).func_110124_au().equals(like.func_110124_au())) {
				return type.cast(o);
			}
		}
		return null;
	}

	@Test
	public void mobOnASeatIsSeatedAgainAfterAReload() throws Exception {
		int[] c = EntityJointedTest.site();
		EntityJointedTest.coreWithSeat(c);
		EntityJointed unit = assemble(host, c[0], c[1], c[2]);
		tick(host, 62);
		Mob mob = mob(c[0] + 3.5D, c[1], c[2] + 0.5D);
		// The mob is put on the seat directly, with no mount balls.
		mob.func_70078_a(unit.entitySeatPart0);
		tick(host, 1);

		load(host.serverWorld, saveAndUnload(host.serverWorld));
		EntityJointed loadedUnit = find(host.serverWorld, EntityJointed.class, unit);
		Mob loadedMob = find(host.serverWorld, Mob.class, mob);
		assertNotNull(loadedUnit);
		assertNotNull(loadedMob);
		// After the reload the mob rides an EntityTempWorker rather than the seat, and the worker
		// keeps it until the seat can take it back.
		assertTrue(loadedMob.field_70154_o instanceof EntityTempWorker);
		EntityTempWorker worker = (EntityTempWorker) loadedMob.field_70154_o;

		// While its seat is taken the mob waits on the worker.
		host.serverPlayer.func_70078_a(loadedUnit.entitySeatPart0);
		tick(host, 10);
		assertSame(worker, loadedMob.field_70154_o);
		host.serverPlayer.func_70078_a(null);
		tick(host, 10);
		assertSame(loadedUnit.entitySeatPart0, loadedMob.field_70154_o);
		assertSame(loadedMob, loadedUnit.entitySeatPart0.field_70153_n);
		// Once the mob is back on its seat, the worker has left the world.
		assertFalse(host.serverWorld.field_72996_f.contains(worker));
	}
}
