/*
 * Tests what breaking joint blocks spills into the shared server world. Each test places joints
 * through JointSite, fills their slots or the core's chest, removes the block, and then counts the
 * dropped stacks with JointSite.dropped. clearDrops runs before every test so that one test's
 * counts never reach the next. The placed blocks stay in the world across tests, so each test
 * works at its own z: 0, 4 and 8.
 */
package jp.mc.ancientred.jointblock.block;

import static jp.mc.ancientred.jointblock.block.JointSite.breakBlock;
import static jp.mc.ancientred.jointblock.block.JointSite.dropped;
import static jp.mc.ancientred.jointblock.block.JointSite.place;
import static jp.mc.ancientred.jointblock.block.JointSite.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** A broken joint drops what its slots hold, a broken core its unit chest too; a joint taken by assembly drops nothing. */
public class JointBlockBreakTest {
	static Item dirt;

	@BeforeClass
	public static void start() throws Exception {
		JointSite.start();
		// Looked up only after JointSite.start has brought the game up; the block's item form is
		// the stack the tests put in joint slots and then count.
		dirt = Item.func_150898_a(Blocks.field_150346_d);
	}

	@Before
	public void clearDrops() {
		JointSite.clearDrops();
	}

	@Test
	public void brokenJointDropsItsSlotsWithTheirTagsAndTellsCarvedNeighbours() {
		// The joint at 0, 64, 0 gets a plain stack in slot 0 and, in slot 1, a motion item
		// carrying a tag, so the test can check that the drop keeps it.
		TileEntityJoint te = place(JBModContainer.JointNormalBlock, 0, 64, 0, 2, 0);
		te.func_70299_a(0, new ItemStack(dirt));
		ItemStack motion = new ItemStack(JBModContainer.HumanUpperMotionItem, 1, 0);
		motion.func_77982_d(new NBTTagCompound());
		motion.func_77978_p().func_74768_a("mark", 7);
		te.func_70299_a(1, motion);
		// This neighbour hangs on side 4, toward the joint about to break, and has a compiled
		// MCube carving; the break must clear its isCarvingCompiled.
		TileEntityJoint neighbour = place(JBModContainer.JointNormalBlock, 1, 64, 0, 2, 4);
		neighbour.carvingData = JBCarvingDataUtil.createCarvingData(JBCarvingDataUtil.CARVING_TYPE_MCUBE, 2);
		neighbour.isCarvingCompiled = true;

		// Goes through the Forge break event and then the removal, as the host does it.
		breakBlock(0, 64, 0);
		assertSame(Blocks.field_150350_a, world.func_147439_a(0, 64, 0));
		assertEquals(1, dropped(dirt));
		assertEquals(1, dropped(JBModContainer.HumanUpperMotionItem));
		// Every dropped motion stack is checked, and each must still carry the tag value 7.
		for (Object o : world.field_72996_f) {
			if (o instanceof EntityItem && ((EntityItem) o).func_92059_d().func_77973_b() == JBModContainer.HumanUpperMotionItem) {
				assertEquals(7, ((EntityItem) o).func_92059_d().func_77978_p().func_74762_e("mark"));
			}
		}
		assertFalse(neighbour.isCarvingCompiled);
	}

	@Test
	public void brokenCoreDropsItsUnitChestAndSlots() {
		TileEntityJointCore core = (TileEntityJointCore) place(JBModContainer.JointCoreBlock, 0, 64, 4, 2, 0);
		// Chest slots 0 and 44 hold 40 and 3 parts. A drop total of 43 shows that both ends of the
		// chest spill; the core's own slot 0 drops its stack as well.
		core.innerChest.func_70299_a(0, new ItemStack(JBModContainer.UnitPartsItem, 40, 0));
		core.innerChest.func_70299_a(44, new ItemStack(JBModContainer.UnitPartsItem, 3, 0));
		core.func_70299_a(0, new ItemStack(dirt));
		breakBlock(0, 64, 4);
		assertEquals(43, dropped(JBModContainer.UnitPartsItem));
		assertEquals(1, dropped(dirt));
	}

	@Test
	public void jointsTakenByAssemblyDropNothing() {
		TileEntityJoint te = place(JBModContainer.JointNormalBlock, 0, 64, 8, 2, 0);
		te.func_70299_a(1, new ItemStack(JBModContainer.UnitPartsItem));
		TileEntityJointCore core = (TileEntityJointCore) place(JBModContainer.JointCoreBlock, 1, 64, 8, 2, 0);
		core.innerChest.func_70299_a(5, new ItemStack(JBModContainer.UnitPartsItem, 10, 0));
		// Both flags are set before the blocks are removed directly, without the break event. With
		// the flags set, neither the joint's slot nor the core's chest may drop any parts.
		te.breakByAssemble = true;
		core.breakByAssemble = true;
		world.func_147468_f(0, 64, 8);
		world.func_147468_f(1, 64, 8);
		assertEquals(0, dropped(JBModContainer.UnitPartsItem));
	}
}
