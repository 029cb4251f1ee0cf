/*
 * Drives the server world of one Host with a mirror tool lying in inventory slot 20. It checks
 * what appears at the mirrored spots when the player places joints with func_77648_a, clicks them,
 * breaks them through a Forge BreakEvent, or sends packet 32 from the client. Each test works in
 * its own area along X (0, 10, 20, 30, 40, 50, 60), so joints left by one test never hang on
 * another test's core. Each use of the tool steps its mode. The tests bear out a cycle from a new
 * tool to left-right, then up-down, then off.
 */
package jp.mc.ancientred.jointblock.tileentity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.file.Files;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/**
 * While the player carries a mirror tool, placing, editing and breaking a joint that hangs on a core is repeated
 * mirrored across the core (TileEntityJoint.setMirrorBlock), and the mirror GUI copies or deletes the joints beyond one
 * (conductMirrorCopyAllChildes, packet 32).
 */
public class TileEntityJointMirrorTest {
	static Host host;
	static World world;
	static EntityPlayerMP player;
	static ItemStack mirror;

	@BeforeClass
	public static void start() throws Exception {
		host = Launcher.start("client", JBModContainer.class.getName(), Files.createTempDirectory("jbconfig").toFile());
		world = host.serverWorld;
		player = host.serverPlayer;
	}

	/** The mirror tool lies in the inventory, set to left-right. */
	@Before
	public void carryMirrorTool() {
		mirror = new ItemStack(JBModContainer.JBMirrorToolItem);
		// One use sets the new tool to left-right. The tests use it again to step to up-down or to
		// off.
		mirror.func_77973_b().func_77659_a(mirror, world, player);
		player.field_71071_by.field_70462_a[20] = mirror;
		// Reset before each test; editsAreRepeatedOnTheTwin sets it to true for its sneak-click.
		player.func_70095_a(false);
	}

	static TileEntityJoint place(Block block, int x, int y, int z, int facing, int connectSide) {
		world.func_147465_d(x, y, z, block, facing, 3);
		TileEntityJoint te = te(x, y, z);
		// Set directly on the tile entity without going through the item, so the tests can build
		// joints with no twins.
		te.connectSide = connectSide;
		return te;
	}

	static TileEntityJoint te(int x, int y, int z) {
		return BlockJointBase.getTileEntityJointerBase(world, x, y, z);
	}

	/** The player, looking along yaw, uses the block's item on a face of the block at x, y, z. */
	static void use(Block block, float yaw, int x, int y, int z, int side) {
		player.field_70177_z = yaw;
		// Two in the stack and one left afterwards: exactly one item is spent, even when a twin is
		// added.
		ItemStack stack = new ItemStack(block, 2, 0);
		player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = stack;
		// The hit point is 0.5 on each axis, the centre of the face.
		stack.func_77973_b().func_77648_a(stack, player, world, x, y, z, side, 0.5F, 0.5F, 0.5F);
		assertEquals(1, stack.field_77994_a);
	}

	static void hold(ItemStack stack) {
		player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = stack;
	}

	static void click(int x, int y, int z) {
		// Always side 1 with the hit at the centre of the block.
		world.func_147439_a(x, y, z).func_149727_a(world, x, y, z, player, 1, 0.5F, 0.5F, 0.5F);
	}

	static void breakBlock(int x, int y, int z) {
		// The block becomes air only if no handler cancels the event. The twins seen gone below
		// are removed while this event is handled.
		if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(x, y, z, world, world.func_147439_a(x, y, z), world.func_72805_g(x, y, z), player))) {
			world.func_147468_f(x, y, z);
		}
	}

	@Test
	public void placingRepeatsAcrossTheCore() {
		// the core faces south: left-right runs along X, through its centre
		place(JBModContainer.JointCoreBlock, 0, 80, 0, 3, 0);
		// Yaw 90 on face 4 of the core puts the joint at x -1 with connectSide and metadata 5. Its
		// twin goes at x 1 with 4, the opposite side.
		use(JBModContainer.JointNormalBlock, 90F, 0, 80, 0, 4);
		assertEquals(5, te(-1, 80, 0).connectSide);
		assertEquals(5, world.func_72805_g(-1, 80, 0));
		assertSame(JBModContainer.JointNormalBlock, world.func_147439_a(1, 80, 0));
		assertEquals(4, te(1, 80, 0).connectSide);
		assertEquals(4, world.func_72805_g(1, 80, 0));
		// the core is found through the joints between
		use(JBModContainer.JointRotatorBlock, 0F, -1, 80, 0, 1);
		assertSame(JBModContainer.JointRotatorBlock, world.func_147439_a(1, 81, 0));
		assertEquals(0, te(1, 81, 0).connectSide);

		// up-down mirrors through the core's height
		mirror.func_77973_b().func_77659_a(mirror, world, player);
		// The joint goes at y 82, two above the core's 80, so its twin goes two below at 78 with
		// connectSide 1 and metadata 3.
		use(JBModContainer.JointNormalBlock, 0F, -1, 81, 0, 1);
		assertEquals(0, te(-1, 82, 0).connectSide);
		assertEquals(1, te(-1, 78, 0).connectSide);
		assertEquals(3, world.func_72805_g(-1, 78, 0));

		// a core facing east mirrors left-right along Z
		mirror.func_77973_b().func_77659_a(mirror, world, player);
		mirror.func_77973_b().func_77659_a(mirror, world, player);
		place(JBModContainer.JointCoreBlock, 10, 80, 0, 5, 0);
		// The core at x 10 faces east (5). The slider's twin lands at z 1 with connectSide 2 and
		// metadata 3.
		use(JBModContainer.JointSliderBlock, 0F, 10, 80, 0, 2);
		assertSame(JBModContainer.JointSliderBlock, world.func_147439_a(10, 80, 1));
		assertEquals(2, te(10, 80, 1).connectSide);
		assertEquals(3, world.func_72805_g(10, 80, 1));
	}

	@Test
	public void noTwinWithoutAToolOnTheMirrorPlaneOrWithoutACore() {
		place(JBModContainer.JointCoreBlock, 20, 80, 0, 3, 0);
		// The joint above the core lies on the mirror plane, so only it appears.
		use(JBModContainer.JointNormalBlock, 0F, 20, 80, 0, 1);
		assertSame(JBModContainer.JointNormalBlock, world.func_147439_a(20, 81, 0));

		// a lone joint hangs on no core
		place(JBModContainer.JointNormalBlock, 30, 80, 0, 3, 0);
		use(JBModContainer.JointNormalBlock, 0F, 30, 80, 0, 4);
		// Nothing appears at 31 or 28 around the joint placed on the lone joint at 30.
		assertSame(Blocks.field_150350_a, world.func_147439_a(31, 80, 0));
		assertSame(Blocks.field_150350_a, world.func_147439_a(28, 80, 0));

		// the tool switched off
		mirror.func_77973_b().func_77659_a(mirror, world, player);
		mirror.func_77973_b().func_77659_a(mirror, world, player);
		// With the tool off, face 4 of the core at 20 adds no twin at 21.
		use(JBModContainer.JointNormalBlock, 0F, 20, 80, 0, 4);
		assertSame(Blocks.field_150350_a, world.func_147439_a(21, 80, 0));
	}

	@Test
	public void editsAreRepeatedOnTheTwin() {
		place(JBModContainer.JointCoreBlock, 40, 80, 0, 3, 0);
		use(JBModContainer.JointRotatorBlock, 90F, 40, 80, 0, 4);
		TileEntityJoint joint = te(39, 80, 0);
		TileEntityJoint twin = te(41, 80, 0);
		// Set on the joint only, so anything the twin holds comes from the edit below.
		joint.initValues[0] = new int[] {10, 20, 30, 0};

		// turned by a stick: the twin turns the other way and takes the init values mirrored
		hold(new ItemStack(Items.field_151055_y));
		// After two stick clicks the joint's metadata is 4 and the twin's is 5. The init values
		// {10, 20, 30, 0} reach the twin as {10, -20, -30, 0}, the second and third negated.
		click(39, 80, 0);
		click(39, 80, 0);
		assertEquals(4, world.func_72805_g(39, 80, 0));
		assertEquals(5, world.func_72805_g(41, 80, 0));
		assertArrayEquals(new int[] {10, -20, -30, 0}, twin.initValues[0]);

		// a model put in by sneak-click
		ItemStack model = new ItemStack(new ModelItem(), 1, 0);
		hold(model);
		player.func_70095_a(true);
		click(39, 80, 0);
		// The twin's slot 0 gets the same model item as the clicked joint.
		assertSame(model.func_77973_b(), twin.func_70301_a(0).func_77973_b());

		// the settings GUI closed
		player.func_70095_a(false);
		hold(null);
		joint.bindNum = 0;
		joint.memoStr = "arm";
		click(39, 80, 0);
		// The twin's memoStr is checked right after func_71053_j.
		player.func_71053_j();
		assertEquals("arm", twin.memoStr);
	}

	/**
	 * An IJBModelItem with no model, no action handler and an expand of 0, enough to be taken as a
	 * model by the sneak-click.
	 */
	static class ModelItem extends net.minecraft.item.Item implements jp.mc.ancientred.jointblock.api.IJBModelItem {
		public IJBModel getIJBModel(int meta) { return null; }
		public IJBActionHandler getIJBActionHandler(int meta) { return null; }
		public double getRenderExpand(int meta) { return 0; }
	}

	@Test
	public void breakingTakesTheTwinUnlessItIsAnotherBlockOrACarvingIsCut() {
		place(JBModContainer.JointCoreBlock, 50, 80, 0, 3, 0);
		use(JBModContainer.JointNormalBlock, 0F, 50, 80, 0, 4);
		hold(null);
		// Breaking the joint at 49 takes its twin at 51 as well.
		breakBlock(49, 80, 0);
		assertSame(Blocks.field_150350_a, world.func_147439_a(49, 80, 0));
		assertSame(Blocks.field_150350_a, world.func_147439_a(51, 80, 0));

		use(JBModContainer.JointNormalBlock, 0F, 50, 80, 0, 4);
		// A seat set at 51 in the twin's place, joined on side 4. Breaking 49 leaves it standing.
		place(JBModContainer.JointSeatBlock, 51, 80, 0, 2, 4);
		hold(null);
		breakBlock(49, 80, 0);
		assertSame(JBModContainer.JointSeatBlock, world.func_147439_a(51, 80, 0));

		// a carving tool breaking a carved joint cuts it alone; an uncarved one takes the twin
		use(JBModContainer.JointNormalBlock, 0F, 50, 80, 0, 1);
		te(50, 81, 0).connectSide = 0;
		// The seat is cleared so the next joint's twin can land at (51, 81, 0).
		world.func_147468_f(51, 80, 0);
		use(JBModContainer.JointNormalBlock, 0F, 50, 81, 0, 4);
		// Two boxes of carving data make the joint at (49, 81, 0) carved.
		te(49, 81, 0).carvingData = JBCarvingDataUtil.createCarvingData(JBCarvingDataUtil.CARVING_TYPE_BOXES, 2);
		hold(new ItemStack(JBModContainer.CeramicChiselItem));
		breakBlock(49, 81, 0);
		// The chisel on the carved joint at 49 leaves its twin at 51.
		assertSame(JBModContainer.JointNormalBlock, world.func_147439_a(51, 81, 0));
		use(JBModContainer.JointNormalBlock, 0F, 50, 81, 0, 4);
		hold(new ItemStack(JBModContainer.CeramicChiselItem));
		breakBlock(51, 81, 0);
		// The joint at 51 has no carving, so breaking it with the chisel takes the joint at 49 as
		// well.
		assertSame(Blocks.field_150350_a, world.func_147439_a(49, 81, 0));
	}

	/** The client's mirror GUI sends the button: packet 32 with the joint's position. */
	static void mirrorButton(int id, int x, int y, int z) {
		// Sent on the client's side. The tests read the server world right after, with no tick
		// between.
		host.client.func_147114_u().func_147297_a(JBPacketSender.createMirrorGUIActPacket(id, x, y, z));
	}

	@Test
	public void mirrorGuiCopiesTheJointsBeyondOneToTheOtherSideOrDeletesThem() {
		// the core faces south, the arm stands on it; beyond the arm two joints west, one above them and one above the arm
		place(JBModContainer.JointCoreBlock, 60, 80, 0, 3, 0);
		place(JBModContainer.JointNormalBlock, 60, 81, 0, 3, 0);
		place(JBModContainer.JointRotatorBlock, 59, 81, 0, 5, 5);
		place(JBModContainer.JointScalerBlock, 58, 81, 0, 3, 5);
		place(JBModContainer.JointNormalBlock, 59, 82, 0, 3, 0);
		place(JBModContainer.JointNormalBlock, 60, 82, 0, 3, 0);
		hold(mirror);
		// 20 copies right to left: nothing is on the right
		mirrorButton(20, 60, 81, 0);
		assertSame(Blocks.field_150350_a, world.func_147439_a(61, 81, 0));
		// 10 copies left to right
		mirrorButton(10, 60, 81, 0);
		// The rotator at 59 (metadata 5, connectSide 5) comes across at 61 with 4 and 4. The
		// scaler at 58 lands at 62, and the joint above 59 lands at (61, 82) with connectSide 0.
		assertSame(JBModContainer.JointRotatorBlock, world.func_147439_a(61, 81, 0));
		assertEquals(4, world.func_72805_g(61, 81, 0));
		assertEquals(4, te(61, 81, 0).connectSide);
		assertSame(JBModContainer.JointScalerBlock, world.func_147439_a(62, 81, 0));
		assertEquals(0, te(61, 82, 0).connectSide);
		// The joint above the arm lies on the plane and makes nothing at (60, 83).
		assertSame(Blocks.field_150350_a, world.func_147439_a(60, 83, 0));
		// 40 copies above the arm to below it, where the core stays
		mirrorButton(40, 60, 81, 0);
		// Height mirrors through the arm's y of 81, so 82 maps to 80, and connectSide 0 above
		// becomes 1 below.
		assertEquals(1, te(59, 80, 0).connectSide);
		assertEquals(1, te(61, 80, 0).connectSide);
		assertSame(JBModContainer.JointCoreBlock, world.func_147439_a(60, 80, 0));
		// 30 copies below to above
		world.func_147468_f(59, 82, 0);
		mirrorButton(30, 60, 81, 0);
		assertEquals(0, te(59, 82, 0).connectSide);

		// without the tool in hand nothing happens
		hold(null);
		mirrorButton(60, 60, 81, 0);
		// Without the tool in hand, button 60 leaves the rotator at 59.
		assertSame(JBModContainer.JointRotatorBlock, world.func_147439_a(59, 81, 0));
		// 60 deletes every joint beyond the arm, but not the arm or its core
		hold(mirror);
		mirrorButton(60, 60, 81, 0);
		// Every spot in x 58 to 62 and y 80 to 82 outside the arm's column must be air. In the
		// arm's column only y 82 is cleared.
		for (int x = 58; x <= 62; x++) {
			for (int y = 80; y <= 82; y++) {
				if (x != 60) {
					assertSame(x + " " + y, Blocks.field_150350_a, world.func_147439_a(x, y, 0));
				}
			}
		}
		assertSame(Blocks.field_150350_a, world.func_147439_a(60, 82, 0));
		assertSame(JBModContainer.JointNormalBlock, world.func_147439_a(60, 81, 0));
		assertSame(JBModContainer.JointCoreBlock, world.func_147439_a(60, 80, 0));
	}
}
