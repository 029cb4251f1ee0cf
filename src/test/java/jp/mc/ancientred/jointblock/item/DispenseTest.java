/*
 * Checks the dispenser behaviour registered for the mod's parts by calling it directly with an
 * anonymous IBlockSource, then stepping the spawned EntityJBPartsProjectile until it dies or ten
 * updates pass. The world and host come from JointSite.start, and place puts joints into that
 * world. The tests cover which items get the shooting behaviour, a parts item landing in a joint's
 * slot 1, a motion item carrying params from a sample joint near the dispenser, a joint block
 * placing itself, and wrenches turning the joint they hit.
 */
package jp.mc.ancientred.jointblock.item;

import static jp.mc.ancientred.jointblock.block.JointSite.place;
import static jp.mc.ancientred.jointblock.block.JointSite.te;
import static jp.mc.ancientred.jointblock.block.JointSite.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.block.JointSite;
import jp.mc.ancientred.jointblock.entity.EntityJBPartsProjectile;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.block.BlockDispenser;
import net.minecraft.dispenser.IBehaviorDispenseItem;
import net.minecraft.dispenser.IBlockSource;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

import org.junit.BeforeClass;
import org.junit.Test;

/** A dispenser shoots the mod's parts; on impact they go into the joint hit, place themselves or turn it. */
public class DispenseTest {

	@BeforeClass
	public static void start() throws Exception {
		JointSite.start();
	}

	/** A dispenser block at x, y, z facing east. */
	static IBlockSource dispenser(final int x, final int y, final int z) {
		// Positions are block centres and block coordinates are x, y, z; metadata 5 sends the
		// shots toward larger x in every test here.
		return new IBlockSource() {
			public double func_82615_a() { return x + 0.5D; }
			public double func_82617_b() { return y + 0.5D; }
			public double func_82616_c() { return z + 0.5D; }
			public World func_82618_k() { return world; }
			public int func_82623_d() { return x; }
			public int func_82622_e() { return y; }
			public int func_82621_f() { return z; }
			public int func_82620_h() { return 5; }
		};
	}

	static IBehaviorDispenseItem behaviour(Item item) {
		// Looks up the behaviour registered for the item in the dispenser's registry.
		return (IBehaviorDispenseItem) BlockDispenser.field_149943_a.func_82594_a(item);
	}

	/** The dispenser at x, y, z shoots one of the stack: the projectile it spawned. */
	static EntityJBPartsProjectile dispense(ItemStack stack, int x, int y, int z) {
		int before = world.field_72996_f.size();
		// The same stack comes back, one item lighter, and exactly one entity is added, taken as
		// the projectile.
		ItemStack left = behaviour(stack.func_77973_b()).func_82482_a(dispenser(x, y, z), stack);
		assertSame(stack, left);
		assertEquals(before + 1, world.field_72996_f.size());
		EntityJBPartsProjectile shot = (EntityJBPartsProjectile) world.field_72996_f.get(before);
		assertEquals(1, shot.func_92059_d().field_77994_a);
		return shot;
	}

	/** The world ticks the projectile until it is gone or has flown for 10 ticks. */
	static void fly(EntityJBPartsProjectile shot) {
		// Stops early once the projectile is dead, so a hit shows within at most ten updates.
		for (int i = 0; i < 10 && !shot.field_70128_L; i++) {
			shot.func_70071_h_();
		}
	}

	@Test
	public void theModsPartsAreShotAndOtherThingsDroppedAsUsual() {
		IBehaviorDispenseItem shooter = behaviour(JBModContainer.UnitPartsItem);
		// One shared instance serves every shot item; the dropped items keep another behaviour.
		assertTrue(shooter instanceof DispenseRegister.BahaviorJBItemDispense);
		Item[] shot = {JBModContainer.TurnWrenchItem, JBModContainer.HumanUpperMotionItem, JBModContainer.ItemBindedMotionItem, JBModContainer.MachineMotionItem,
				Item.func_150898_a(JBModContainer.JointCoreBlock), Item.func_150898_a(JBModContainer.JointAttracterBlock), Item.func_150898_a(JBModContainer.JointSeatBlock)};
		for (Item item : shot) {
			assertSame(shooter, behaviour(item));
		}
		Item[] dropped = {JBModContainer.JBControllerItem, JBModContainer.CeramicPuttyItem, Item.func_150898_a(JBModContainer.BlueprintBuilderBlock), Items.field_151055_y};
		for (Item item : dropped) {
			assertNotSame(shooter, behaviour(item));
		}
	}

	@Test
	public void unitPartsFlyIntoTheMotionSlotOfTheJointAhead() {
		TileEntityJoint target = place(JBModContainer.JointNormalBlock, 4, 64, 0, 2, 0);
		ItemStack stack = new ItemStack(JBModContainer.UnitPartsItem, 5, 0);
		EntityJBPartsProjectile shot = dispense(stack, 0, 64, 0);
		// One of the five is used.
		assertEquals(4, stack.field_77994_a);
		// Speed along x above 1.4 per update, so it reaches x 4 within the ten updates.
		assertTrue(shot.field_70159_w > 1.4D);
		fly(shot);
		assertTrue(shot.field_70128_L);
		assertSame(JBModContainer.UnitPartsItem, target.func_70301_a(1).func_77973_b());
		// the joint is sent to the player's game with its new item
		TileEntityJoint seen = (TileEntityJoint) JointSite.host.clientWorld.func_147438_o(4, 64, 0);
		assertSame(JBModContainer.UnitPartsItem, seen.func_70301_a(1).func_77973_b());

		// the slot is taken now: the next one bounces off and lies there
		EntityJBPartsProjectile second = dispense(stack, 0, 64, 0);
		fly(second);
		assertFalse(second.field_70128_L);
		assertEquals(1, second.func_92059_d().field_77994_a);
		assertTrue(second.field_70165_t < 4D);
		world.func_72900_e(second);
	}

	@Test
	public void motionItemTakesTheParamsOfASampleJointBesideTheDispenser() {
		Item motion = JBModContainer.HumanUpperMotionItem;
		// Sample at y 71 and z 1, close to the dispenser at y 70; it holds the same item at damage
		// 0.
		TileEntityJoint sample = place(JBModContainer.JointNormalBlock, 0, 71, 1, 2, 0);
		sample.func_70299_a(1, new ItemStack(motion, 1, 0));
		sample.bindNum = 5;
		sample.params[0] = 33;
		sample.params[2] = -7;
		// another damage value of the item is no sample
		TileEntityJoint other = place(JBModContainer.JointNormalBlock, 0, 69, 0, 2, 0);
		other.func_70299_a(1, new ItemStack(motion, 1, 1));
		other.bindNum = 9;
		TileEntityJoint target = place(JBModContainer.JointNormalBlock, 3, 70, 0, 2, 0);

		ItemStack stack = new ItemStack(motion, 2, 0);
		EntityJBPartsProjectile shot = dispense(stack, 0, 70, 0);
		// The params travel in the shot item's tag under jb:mparams.
		NBTTagCompound params = shot.func_92059_d().func_77978_p().func_74775_l("jb:mparams");
		assertEquals(5, params.func_74762_e("bindNum"));
		fly(shot);
		assertTrue(shot.field_70128_L);
		assertEquals(5, target.bindNum);
		assertEquals(33, target.params[0]);
		assertEquals(-7, target.params[2]);
		// Once applied, the params tag is removed from the item left in the joint.
		assertFalse(target.func_70301_a(1).func_77978_p().func_74764_b("jb:mparams"));

		// with no sample near, params the item brought are taken off
		ItemStack carrying = new ItemStack(motion, 1, 0);
		// A stack carrying params, dispensed at y 80 where no sample is placed, loses them.
		sample.writeMotionParamsToItemStack(carrying);
		EntityJBPartsProjectile plain = dispense(carrying, 0, 80, 0);
		assertFalse(plain.func_92059_d().func_77978_p().func_74764_b("jb:mparams"));
		world.func_72900_e(plain);
	}

	@Test
	public void jointBlockPlacesItselfOnTheBlockItHitsAndHangsOnAJoint() {
		// A block at x 3: the first rotator lands in front of it at x 2 with connectSide 0, the
		// next lands against that joint at x 1 with connectSide 5, and the stack of 2 is used up.
		world.func_147449_b(3, 90, 0, Blocks.field_150346_d);
		ItemStack stack = new ItemStack(JBModContainer.JointRotatorBlock, 2, 0);
		EntityJBPartsProjectile shot = dispense(stack, 0, 90, 0);
		fly(shot);
		assertTrue(shot.field_70128_L);
		assertSame(JBModContainer.JointRotatorBlock, world.func_147439_a(2, 90, 0));
		assertEquals(0, te(2, 90, 0).connectSide);

		EntityJBPartsProjectile next = dispense(stack, 0, 90, 0);
		fly(next);
		assertTrue(next.field_70128_L);
		assertSame(JBModContainer.JointRotatorBlock, world.func_147439_a(1, 90, 0));
		assertEquals(5, te(1, 90, 0).connectSide);
		assertEquals(0, stack.field_77994_a);
	}

	@Test
	public void wrenchesTurnTheJointTheyHit() {
		place(JBModContainer.JointNormalBlock, 3, 100, 0, 2, 0);
		fly(dispense(new ItemStack(JBModContainer.TurnWrenchItem, 1, 0), 0, 100, 0));
		// Wrench damage 0 changes the joint's metadata from 2 to 5.
		assertEquals(5, world.func_72805_g(3, 100, 0));

		TileEntityJoint rotator = place(JBModContainer.JointRotatorBlock, 3, 102, 0, 2, 0);
		// Damage 1 sets a rotator's renderSide to 1.
		fly(dispense(new ItemStack(JBModContainer.TurnWrenchItem, 1, 1), 0, 102, 0));
		assertEquals(1, rotator.renderSide);

		// a seat does not turn sideways, but the wrench is used up all the same
		TileEntityJoint seat = place(JBModContainer.JointSeatBlock, 3, 104, 0, 2, 0);
		seat.func_70299_a(0, new ItemStack(Blocks.field_150346_d));
		EntityJBPartsProjectile shot = dispense(new ItemStack(JBModContainer.TurnWrenchItem, 1, 1), 0, 104, 0);
		fly(shot);
		assertTrue(shot.field_70128_L);
		// renderSide stays 0 though the shot is dead.
		assertEquals(0, seat.renderSide);
	}
}
