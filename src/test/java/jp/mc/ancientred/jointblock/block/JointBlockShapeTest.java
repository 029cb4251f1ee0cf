/*
 * Tests the collision boxes and ray hits of joint blocks whose shape depends on their tile entity.
 * Each block is placed with JointSite.place, and its box is read relative to its own position and
 * compared within 1e-6. All the blocks stand at y 100, two apart, so no block touches another
 * while its box is read or a ray passes.
 */
package jp.mc.ancientred.jointblock.block;

import static jp.mc.ancientred.jointblock.block.JointSite.place;
import static jp.mc.ancientred.jointblock.block.JointSite.world;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

import org.junit.BeforeClass;
import org.junit.Test;

/** A bare extender is a rod, a seat a plate or pedestal, an attracter a plate on its face; a model or carving makes any of them a full block. */
public class JointBlockShapeTest {
	/**
	 * These are 0.5 minus and plus 0.13125, so a rod is 0.2625 wide and centred in the cell; they
	 * sum to 1.
	 */
	static final double LW = 0.36875D, HI = 0.63125D;

	@BeforeClass
	public static void start() throws Exception {
		JointSite.start();
	}

	/** The block's collision box at x, y, z, less its position. */
	static double[] box(int x, int y, int z) {
		// The shape depends on the tile entity, so the box is asked of the block together with the
		// world and the position.
		AxisAlignedBB box = world.func_147439_a(x, y, z).func_149668_a(world, x, y, z);
		// The order is minX, minY, minZ, maxX, maxY, maxZ, each made relative by subtracting the
		// block's coordinates.
		return new double[] {box.field_72340_a - x, box.field_72338_b - y, box.field_72339_c - z, box.field_72336_d - x, box.field_72337_e - y, box.field_72334_f - z};
	}

	static void assertBox(double[] expected, int x, int y, int z) {
		assertArrayEquals(expected, box(x, y, z), 1.0E-6D);
	}

	static final double[] FULL = {0, 0, 0, 1, 1, 1};

	@Test
	public void extenderIsARodAlongItsConnectionUntilItHoldsAModelOrCarving() {
		// ConnectSide 0, 4 and 3 give a rod along y, along x and along z.
		place(JBModContainer.JointExtenderBlock, 0, 100, 0, 2, 0);
		place(JBModContainer.JointExtenderBlock, 0, 100, 2, 2, 4);
		place(JBModContainer.JointExtenderBlock, 0, 100, 4, 2, 3);
		assertBox(new double[] {LW, 0, LW, HI, 1, HI}, 0, 100, 0);
		assertBox(new double[] {0, LW, LW, 1, HI, HI}, 0, 100, 2);
		assertBox(new double[] {LW, LW, 0, HI, HI, 1}, 0, 100, 4);

		// a ray down beside the up-down rod misses it but hits the west-east one; the bounds follow each block
		assertNull(trace(0.1D, 0, 0.5D));
		assertEquals(1, trace(0.1D, 2, 0.5D).field_72310_e);
		assertNull(trace(0.1D, 0, 0.5D));
		assertEquals(1, trace(0.5D, 0, 0.5D).field_72310_e);

		// A stack in slot 0, or a carving, makes the extender a full cube, and a ray near its
		// corner then hits the top.
		place(JBModContainer.JointExtenderBlock, 0, 100, 6, 2, 0).func_70299_a(0, new ItemStack(Item.func_150898_a(Blocks.field_150346_d)));
		place(JBModContainer.JointExtenderBlock, 0, 100, 8, 2, 0).carvingData = JBCarvingDataUtil.createCarvingData(JBCarvingDataUtil.CARVING_TYPE_BOXES, 2);
		assertBox(FULL, 0, 100, 6);
		assertBox(FULL, 0, 100, 8);
		assertEquals(1, trace(0.1D, 6, 0.1D).field_72310_e);
	}

	/** A ray straight down through the block at 0, 100, z, at x and z inside it. */
	static MovingObjectPosition trace(double x, int z, double dz) {
		// Runs from y 102 down to 99.5, so it crosses the whole block at y 100 from above.
		return world.func_72933_a(Vec3.func_72443_a(x, 102D, z + dz), Vec3.func_72443_a(x, 99.5D, z + dz));
	}

	@Test
	public void seatIsAPlateOrWithAnInteractPointAPedestal() {
		place(JBModContainer.JointSeatBlock, 2, 100, 0, 2, 0);
		TileEntityJoint pedestal = place(JBModContainer.JointSeatBlock, 2, 100, 2, 2, 0);
		// A nonzero initValues[0][2] turns the seat from a plate 0.0625 thick into a pedestal
		// 0.625 wide and 0.5625 high.
		pedestal.initValues[0][2] = 1;
		place(JBModContainer.JointSeatBlock, 2, 100, 4, 2, 0).func_70299_a(0, new ItemStack(Item.func_150898_a(Blocks.field_150346_d)));
		assertBox(new double[] {0, 0, 0, 1, 0.0625D, 1}, 2, 100, 0);
		assertBox(new double[] {0.1875D, 0, 0.1875D, 0.8125D, 0.5625D, 0.8125D}, 2, 100, 2);
		assertBox(FULL, 2, 100, 4);
	}

	@Test
	public void attracterIsAPlateAgainstItsConnectedFace() {
		// The plate spans 0.18125 to 0.81875 across and is 0.13125 thick. It lies against the side
		// named by connectSide: side 5 at the high-x edge, side 0 at the low-y edge and side 2 at
		// the low-z edge.
		double lw = 0.18125D, hi = 0.81875D, thin = 0.13125D;
		place(JBModContainer.JointAttracterBlock, 4, 100, 0, 2, 5);
		place(JBModContainer.JointAttracterBlock, 4, 100, 2, 2, 0);
		place(JBModContainer.JointAttracterBlock, 4, 100, 4, 2, 2);
		// With a carving, the attracter is a full cube whatever its connectSide.
		place(JBModContainer.JointAttracterBlock, 4, 100, 6, 2, 1).carvingData = JBCarvingDataUtil.createCarvingData(JBCarvingDataUtil.CARVING_TYPE_BOXES, 2);
		assertBox(new double[] {1 - thin, lw, lw, 1, hi, hi}, 4, 100, 0);
		assertBox(new double[] {lw, 0, lw, hi, thin, hi}, 4, 100, 2);
		assertBox(new double[] {lw, lw, 0, hi, hi, thin}, 4, 100, 4);
		assertBox(FULL, 4, 100, 6);
	}
}
