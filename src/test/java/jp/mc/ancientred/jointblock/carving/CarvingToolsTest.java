/*
 * Tests the carving tools on one host that has both a server world and a client world. Joints are
 * placed on the server, and the tools are used by calling block and item methods for either
 * player. The carving data, an int array on the tile entity, is read on both sides to check that
 * each server edit reaches the client. The client player's position aims its clicks, and its left
 * clicks pass to the server. The row Y 64, Z 2 is shared, and each test uses its own x so that its
 * joints stay apart.
 */
package jp.mc.ancientred.jointblock.carving;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.carving.mcube.MCubeGathered;
import jp.mc.ancientred.jointblock.carving.mcube.MCubeMeshBuilder;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.item.AbstractCarvingToolItem;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Launcher;

/**
 * Carving: putty on the server, the tools' edits from the
 * client's click through packet 26 to the server, the copy tool's palette, copy and flip, rotation,
 * and the mesh of a carved joint. Every joint stands at its own x, z 2, facing 2, with the players
 * at z 0.5 looking at its -Z face.
 */
public class CarvingToolsTest {
	static Host host;
	/**
	 * Every joint stands at y 64, z 2; only x differs between tests.
	 */
	static final int Y = 64, Z = 2;

	@BeforeClass
	public static void start() throws Exception {
		// Starts the mod container by its class name with a new temporary config directory.
		host = Launcher.start("client", "jp.mc.ancientred.jointblock.JBModContainer", Files.createTempDirectory("jbconfig").toFile());
	}

	/** A plain joint placed on the server, with its block and tile entity sent to the client. */
	static TileEntityJoint place(int x) {
		host.serverWorld.func_147465_d(x, Y, Z, JBModContainer.JointNormalBlock, 2, 3);
		// Returns the server's tile entity; onClient looks up the client's one at the same
		// position.
		return BlockJointBase.getTileEntityJointerBase(host.serverWorld, x, Y, Z);
	}

	static TileEntityJoint onClient(TileEntityJoint te) {
		return BlockJointBase.getTileEntityJointerBase(host.clientWorld, te.field_145851_c, te.field_145848_d, te.field_145849_e);
	}

	/** Both players hold the stack (the client a copy), not sneaking. */
	static ItemStack hold(ItemStack stack) {
		host.serverPlayer.field_71071_by.field_70462_a[host.serverPlayer.field_71071_by.field_70461_c] = stack;
		// The client gets a copy, so the server's changes to the stack's count or tags do not show
		// in the client's stack.
		host.clientPlayer.field_71071_by.field_70462_a[host.clientPlayer.field_71071_by.field_70461_c] = stack == null ? null : stack.func_77946_l();
		sneak(false);
		return stack;
	}

	static void sneak(boolean sneaking) {
		host.serverPlayer.func_70095_a(sneaking);
		host.clientPlayer.func_70095_a(sneaking);
	}

	/** The block's activation (right click) on one side. */
	static boolean use(EntityPlayer player, TileEntityJoint te) {
		World world = player.field_70170_p;
		// Side 2 with hit z 0 lands on the -Z face, where the players stand.
		return world.func_147439_a(te.field_145851_c, te.field_145848_d, te.field_145849_e)
				.func_149727_a(world, te.field_145851_c, te.field_145848_d, te.field_145849_e, player, 2, 0.5F, 0.5F, 0.0F);
	}

	/** The client player stands at z 0.5 and looks along +Z at the joint's -Z face, at (dx, dy) of it. */
	static void aim(TileEntityJoint te, double dx, double dy) {
		// Yaw and pitch 0 look along +Z. For divide 2, dx and dy of 0.25 aim at the low-x, low-y
		// cell of the face, and 0.75, 0.75 at the opposite one.
		host.clientPlayer.func_70012_b(te.field_145851_c + dx, te.field_145848_d + dy, 0.5D, 0.0F, 0.0F);
	}

	/** A left click of the client with the tool in hand, after the 100 ms the client waits between edits. */
	static void leftClick(TileEntityJoint te) throws InterruptedException {
		// Sleeps past the interval the client keeps between edits, so this click is not dropped as
		// too soon after the last.
		Thread.sleep(110);
		// onBlockStartBreak must return true, meaning the tool took the click as an edit instead
		// of the block starting to break.
		assertTrue(((AbstractCarvingToolItem) host.clientPlayer.func_71045_bC().func_77973_b())
				.onBlockStartBreak(host.clientPlayer.func_71045_bC(), te.field_145851_c, te.field_145848_d, te.field_145849_e, host.clientPlayer));
	}

	static void rightClick(TileEntityJoint te) throws InterruptedException {
		Thread.sleep(110);
		assertTrue(use(host.clientPlayer, onClient(te)));
	}

	static int boxCell(int[] data, int i) {
		// Box carvings pack 4 bits per cell, 8 cells per int. For example, cell 9 is data[1] >>> 4
		// & 0xF.
		return data[i >> 3] >>> ((i & 7) << 2) & 0xF;
	}

	static int byteCell(int[] data, int i) {
		// MCube and pattern carvings pack 8 bits per cell, 4 cells per int. For example, cell 6 is
		// data[1] >>> 16 & 0xFF.
		return data[i >> 2] >>> ((i & 3) << 3) & 0xFF;
	}

	static int[] fresh(int type, int divide) {
		// The data a fresh carving of this type and divide holds, used as the baseline that edits
		// are compared against.
		return JBCarvingDataUtil.createCarvingData(type, divide);
	}

	@Test
	public void puttyStartsACarvingThenDividesItFinerUsingUpPutty() throws Exception {
		TileEntityJoint te = place(0);
		ItemStack putty = hold(new ItemStack(JBModContainer.CeramicPuttyItem, 3, 0));
		// Putty of damage 0 on an uncarved joint makes a type 0 carving of divide 2, uses one
		// putty, and the client's copy matches.
		assertTrue(use(host.serverPlayer, te));
		assertArrayEquals(fresh(0, 2), te.carvingData);
		assertArrayEquals(te.carvingData, onClient(te).carvingData);
		assertEquals(2, putty.field_77994_a);

		// The palette index the copy tool set stays through a finer division.
		hold(new ItemStack(JBModContainer.CopyToolItem, 1, 0));
		// The copy tool of damage 0 steps the palette index from 0 to 1.
		use(host.serverPlayer, te);
		assertEquals(1, JBCarvingDataUtil.getPaletteIndex(te.carvingData));
		hold(putty);
		// A second putty of the same type raises the divide from 2 to 3, keeping the type and the
		// palette index.
		use(host.serverPlayer, te);
		assertEquals(3, JBCarvingDataUtil.getCarvingDivide(te.carvingData));
		assertEquals(0, JBCarvingDataUtil.getCarvingType(te.carvingData));
		assertEquals(1, JBCarvingDataUtil.getPaletteIndex(te.carvingData));
		assertEquals(1, putty.field_77994_a);

		// Putty of another type starts that type over at 2; a creative player keeps the putty.
		ItemStack patternPutty = hold(new ItemStack(JBModContainer.CeramicPuttyItem, 1, 2));
		// The creative flag is set only around this call and cleared in finally, so the later uses
		// run as a survival player.
		host.serverPlayer.field_71075_bZ.field_75098_d = true;
		try {
			use(host.serverPlayer, te);
		} finally {
			host.serverPlayer.field_71075_bZ.field_75098_d = false;
		}
		assertEquals(2, JBCarvingDataUtil.getCarvingType(te.carvingData));
		assertEquals(2, JBCarvingDataUtil.getCarvingDivide(te.carvingData));
		assertEquals(1, JBCarvingDataUtil.getPaletteIndex(te.carvingData));
		assertEquals(1, patternPutty.field_77994_a);
		assertArrayEquals(te.carvingData, onClient(te).carvingData);

		// On the client the click changes nothing: the server does it.
		hold(new ItemStack(JBModContainer.CeramicPuttyItem, 1, 0));
		int[] before = onClient(te).carvingData.clone();
		// A client-side use leaves both the client's carving and its putty count as they were.
		use(host.clientPlayer, onClient(te));
		assertArrayEquals(before, onClient(te).carvingData);
		assertEquals(1, host.clientPlayer.func_71045_bC().field_77994_a);
	}

	@Test
	public void puttyKeepsToTheDivideLimitsAndTheCarvingSwitch() {
		int maxDivide = JBConfig.maxCarvingDivide;
		try {
			// With carving disabled, putty does nothing and carvingData stays null.
			JBConfig.enableCarving = false;
			TileEntityJoint te = place(3);
			hold(new ItemStack(JBModContainer.CeramicPuttyItem, 64, 0));
			use(host.serverPlayer, te);
			assertNull(te.carvingData);
			JBConfig.enableCarving = true;

			JBConfig.maxCarvingDivide = 3;
			// Four uses against a limit of 3: the first makes divide 2, the second 3, and the last
			// two are refused.
			for (int i = 0; i < 4; i++) {
				use(host.serverPlayer, te);
			}
			assertEquals(3, JBCarvingDataUtil.getCarvingDivide(te.carvingData));

			// Pattern and MCube carvings stop at 5 whatever the setting.
			JBConfig.maxCarvingDivide = 16;
			for (int damage : new int[] {2, 4}) {
				hold(new ItemStack(JBModContainer.CeramicPuttyItem, 64, damage));
				// Six uses: the first starts the new type over at 2, and the rest raise it to 5
				// and stop there, though the config allows 16.
				for (int i = 0; i < 6; i++) {
					use(host.serverPlayer, te);
				}
				assertEquals(damage, JBCarvingDataUtil.getCarvingType(te.carvingData));
				assertEquals(5, JBCarvingDataUtil.getCarvingDivide(te.carvingData));
				// The carving still counts as carveable at that cap.
				assertTrue(te.isValidCarveable());
			}
		} finally {
			JBConfig.enableCarving = true;
			JBConfig.maxCarvingDivide = maxDivide;
		}
	}

	@Test
	public void chiselCutsTheCellClickedAndFillsBackTowardThePlayer() throws Exception {
		TileEntityJoint te = place(6);
		int cut = carveOneCell(te);
		// Exactly one cell, one on the clicked face, is cut, on the server and then the client.
		for (int i = 0; i < 8; i++) {
			if (i != cut) {
				assertEquals(7, boxCell(te.carvingData, i));
			}
		}
		assertArrayEquals(te.carvingData, onClient(te).carvingData);
		// A right click hits the cell behind the cut one and fills its neighbour on the hit face.
		rightClick(te);
		assertArrayEquals(fresh(0, 2), te.carvingData);
		assertArrayEquals(te.carvingData, onClient(te).carvingData);
	}

	@Test
	public void carveActionsNeedTheToolInTheServersHandAndComeAtMostEvery100ms() throws Exception {
		TileEntityJoint te = place(9);
		hold(new ItemStack(JBModContainer.CeramicPuttyItem, 1, 0));
		use(host.serverPlayer, te);
		hold(new ItemStack(JBModContainer.CeramicChiselItem));
		// Only the server's hand is swapped to a stick, so the client sends the edit but the
		// server leaves the carving fresh.
		host.serverPlayer.field_71071_by.field_70462_a[host.serverPlayer.field_71071_by.field_70461_c] = new ItemStack(Items.field_151055_y);
		aim(te, 0.25, 0.25);
		leftClick(te);
		assertArrayEquals(fresh(0, 2), te.carvingData);

		hold(new ItemStack(JBModContainer.CeramicChiselItem));
		leftClick(te);
		int[] once = te.carvingData.clone();
		aim(te, 0.75, 0.75);
		// A click with no sleep before it, right after the last edit; the carving must stay
		// exactly as after that edit.
		host.clientPlayer.func_71045_bC().func_77973_b().onBlockStartBreak(host.clientPlayer.func_71045_bC(), te.field_145851_c, Y, Z, host.clientPlayer);
		assertArrayEquals(once, te.carvingData);
		leftClick(te);
		// After the wait, the click at 0.75, 0.75 cuts another cell, which changes data[0], the
		// int holding all eight cells.
		assertNotEquals(once[0], te.carvingData[0]);

		// Carving tools break joints at once, and an uncarved joint breaks as usual.
		Item chisel = JBModContainer.CeramicChiselItem;
		// Dig speed is 1000 on a joint block and less on other blocks.
		assertEquals(1000.0F, chisel.getDigSpeed(new ItemStack(chisel), JBModContainer.JointNormalBlock, 0), 0.0F);
		assertTrue(chisel.getDigSpeed(new ItemStack(chisel), Blocks.field_150349_c, 0) < 1000.0F);
		TileEntityJoint plain = place(10);
		// On a joint with no carving, the tool returns false and the block breaks as usual.
		assertFalse(chisel.onBlockStartBreak(new ItemStack(chisel), plain.field_145851_c, Y, Z, host.clientPlayer));
	}

	@Test
	public void chiselStrengthCyclesOnSneakUseAndSetsHowMuchMCubeDensityGoes() throws Exception {
		ItemStack chisel = hold(new ItemStack(JBModContainer.CeramicChiselItem));
		sneak(true);
		// Each sneak use steps the strength to the next value in this list, ending with 16, 0 and
		// back to 1; the strength is stored as a byte under NBT_TAGNAME_PNUM.
		int[] cycle = {1, 2, 4, 8, 16, 0, 1};
		for (int strength : cycle) {
			chisel.func_77973_b().func_77659_a(chisel, host.serverWorld, host.serverPlayer);
			assertEquals(strength, chisel.func_77978_p().func_74771_c(AbstractCarvingToolItem.NBT_TAGNAME_PNUM));
		}
		sneak(false);

		TileEntityJoint te = place(12);
		hold(new ItemStack(JBModContainer.CeramicPuttyItem, 1, 4));
		use(host.serverPlayer, te);
		// An MCube carving of divide 2, in which every cell starts at 0x1F.
		assertArrayEquals(fresh(4, 2), te.carvingData);
		aim(te, 0.25, 0.25);
		chisel.func_77978_p().func_74774_a(AbstractCarvingToolItem.NBT_TAGNAME_PNUM, (byte) 8);
		hold(chisel);
		leftClick(te);
		int hit = -1;
		for (int i = 0; i < 8; i++) {
			// The hit cell is the one that differs from 0x1F; strength 8 lowers it by 8, to 0x17.
			if (byteCell(te.carvingData, i) != 0x1F) {
				hit = i;
			}
		}
		assertEquals(0x1F - 8, byteCell(te.carvingData, hit));
		// Fill mode: a left click hides the cell, a right click shows its neighbour toward the
		// player at full density again.
		chisel.func_77978_p().func_74774_a(AbstractCarvingToolItem.NBT_TAGNAME_PNUM, (byte) 0);
		hold(chisel);
		leftClick(te);
		// With strength 0, a left click sets the hit cell to 0x20, and a right click sets it back
		// to 0x1F, which the client also sees.
		assertEquals(0x20, byteCell(te.carvingData, hit));
		rightClick(te);
		assertEquals(0x1F, byteCell(te.carvingData, hit));
		assertArrayEquals(te.carvingData, onClient(te).carvingData);
	}

	@Test
	public void paintGunPaintsTheClickedBoxWithItsColourOnRightClickOnly() throws Exception {
		ItemStack gun = hold(new ItemStack(JBModContainer.PaintGunItem));
		sneak(true);
		// Each sneak use steps the colour from 2 up to 7 and then wraps to 1.
		for (int colour : new int[] {2, 3, 4, 5, 6, 7, 1}) {
			gun.func_77973_b().func_77659_a(gun, host.serverWorld, host.serverPlayer);
			assertEquals(colour, gun.func_77978_p().func_74771_c("jb:pnum"));
		}
		sneak(false);

		TileEntityJoint te = place(15);
		hold(new ItemStack(JBModContainer.CeramicPuttyItem, 1, 0));
		use(host.serverPlayer, te);
		gun.func_77978_p().func_74774_a("jb:pnum", (byte) 3);
		hold(gun);
		aim(te, 0.25, 0.25);
		// A left click with the gun leaves the carving fresh; only right clicks paint.
		leftClick(te);
		assertArrayEquals(fresh(0, 2), te.carvingData);
		rightClick(te);
		int painted = 0;
		for (int i = 0; i < 8; i++) {
			// Exactly one box takes colour 3, and every other box keeps 7, the fresh value.
			if (boxCell(te.carvingData, i) == 3) {
				painted++;
			} else {
				assertEquals(7, boxCell(te.carvingData, i));
			}
		}
		assertEquals(1, painted);

		// On a pattern carving it paints the box's colour, here cell bits 4 to 6.
		TileEntityJoint pattern = place(16);
		hold(new ItemStack(JBModContainer.CeramicPuttyItem, 1, 2));
		use(host.serverPlayer, pattern);
		hold(gun);
		aim(pattern, 0.25, 0.25);
		rightClick(pattern);
		int colour3 = 0;
		for (int i = 0; i < 8; i++) {
			// The bits from 4 up of a pattern cell hold its colour; exactly one cell must have
			// colour 3.
			colour3 += byteCell(pattern.carvingData, i) >> 4 == 3 ? 1 : 0;
		}
		assertEquals(1, colour3);
	}

	@Test
	public void patternCutterTurnsABoxIntoAPatternAndCopiesItToAnother() throws Exception {
		ItemStack cutter = hold(new ItemStack(JBModContainer.PatternCutterItem));
		sneak(true);
		// Each sneak use steps the mode to the next value in this list, wrapping from 3 to 0.
		for (int mode : new int[] {1, 2, 3, 0, 1}) {
			cutter.func_77973_b().func_77659_a(cutter, host.serverWorld, host.serverPlayer);
			assertEquals(mode, cutter.func_77978_p().func_74771_c("jb:pnum"));
		}
		sneak(false);

		// Only pattern carvings are cut.
		TileEntityJoint box = place(18);
		hold(new ItemStack(JBModContainer.CeramicPuttyItem, 1, 0));
		use(host.serverPlayer, box);
		hold(new ItemStack(JBModContainer.PatternCutterItem));
		aim(box, 0.25, 0.25);
		// On a box carving, the cutter's left click leaves the data fresh.
		leftClick(box);
		assertArrayEquals(fresh(0, 2), box.carvingData);

		TileEntityJoint te = place(20);
		hold(new ItemStack(JBModContainer.CeramicPuttyItem, 1, 2));
		use(host.serverPlayer, te);
		// Mode 0: a left click turns the whole box clicked into the next pattern.
		hold(new ItemStack(JBModContainer.PatternCutterItem));
		aim(te, 0.25, 0.25);
		leftClick(te);
		int shaped = -1;
		for (int i = 0; i < 8; i++) {
			// Only one box may get a pattern value; a second one fails the assert.
			if (JBCarvingDataUtil.getPatternValueForBoxIndex(te.carvingData, i) != 0) {
				assertEquals(-1, shaped);
				shaped = i;
			}
		}
		assertNotEquals(-1, shaped);
		int value = JBCarvingDataUtil.getPatternValueForBoxIndex(te.carvingData, shaped);
		// The table count minus one is the number of entries in use, here one.
		assertEquals(1, JBCarvingDataUtil.getUsedPatternTableNum(te.carvingData) - 1);

		// Mode 1: a left click steps the part of the pattern clicked, a right click steps it back.
		cutter.func_77978_p().func_74774_a("jb:pnum", (byte) 1);
		hold(cutter);
		// The mode 1 left click changes the value, and the right click restores exactly the value
		// it had before.
		leftClick(te);
		assertNotEquals(value, JBCarvingDataUtil.getPatternValueForBoxIndex(te.carvingData, shaped));
		rightClick(te);
		assertEquals(value, JBCarvingDataUtil.getPatternValueForBoxIndex(te.carvingData, shaped));

		// Mode 3: a right click copies the pattern into the cutter, a left click pastes it.
		cutter.func_77978_p().func_74774_a("jb:pnum", (byte) 3);
		hold(cutter);
		// The right click stores the value in the cutter's jb:cpv tag; aiming at 0.75, 0.25 then
		// pastes it into the box beside the first.
		rightClick(te);
		assertTrue(cutter.func_77978_p().func_74764_b("jb:cpv"));
		aim(te, 0.75, 0.25);
		leftClick(te);
		int pasted = 0;
		for (int i = 0; i < 8; i++) {
			if (i != shaped && JBCarvingDataUtil.getPatternValueForBoxIndex(te.carvingData, i) == value) {
				pasted++;
			}
		}
		assertEquals(1, pasted);
		// Both boxes share the one table entry.
		assertEquals(1, JBCarvingDataUtil.getUsedPatternTableNum(te.carvingData) - 1);
		assertArrayEquals(te.carvingData, onClient(te).carvingData);
	}

	@Test
	public void patternTableKeepsThe17thBitThroughEditsAndTurns() throws Exception {
		TileEntityJoint te = place(36);
		hold(new ItemStack(JBModContainer.CeramicPuttyItem, 3, 2));
		// Three uses of type 2 putty make divide 2, then 3, then 4.
		for (int i = 0; i < 3; i++) {
			use(host.serverPlayer, te);
		}
		assertEquals(4, JBCarvingDataUtil.getCarvingDivide(te.carvingData));
		// Mode 3 pastes 14 values into cells of the front face, each taking the next table entry:
		// cubes with their own low bits, and at 14 a value needing its 17th bit. Turns leave all
		// of them as they are.
		ItemStack cutter = new ItemStack(JBModContainer.PatternCutterItem);
		cutter.func_77982_d(new NBTTagCompound());
		cutter.func_77978_p().func_74774_a("jb:pnum", (byte) 3);
		int[] values = new int[15];
		for (int k = 1; k <= 14; k++) {
			// The values are 1 to 13 and then 0x10000 | 14, so the last one checks that bit 16
			// survives being stored in the table.
			values[k] = k == 14 ? 0x10000 | k : k;
			cutter.func_77978_p().func_74768_a("jb:cpv", values[k]);
			hold(cutter);
			// k picks a cell of the 4 by 4 front face, with k & 3 as the column and k >> 2 as the
			// row, each aimed at the cell's centre. For example, k 6 aims at 0.625, 0.375.
			aim(te, ((k & 3) + 0.5D) / 4, ((k >> 2) + 0.5D) / 4);
			leftClick(te);
		}
		for (int k = 1; k <= 14; k++) {
			// Each paste took the next table entry, so entry k holds values[k].
			assertEquals(values[k], JBCarvingDataUtil.getPatternValueFromTable(te.carvingData, k));
		}
		int cell = -1;
		// Divide 4 has 64 cells: x is in bits 0 to 1, z in bits 2 to 3, and y in bits 4 to 5.
		for (int i = 0; i < 64; i++) {
			if (JBCarvingDataUtil.getPatternValueForBoxIndex(te.carvingData, i) == values[14]) {
				cell = i;
			}
		}
		assertNotEquals(-1, cell);

		// A stick turns the cells, (x, y, z) to (3 - z, y, x), and copies the table over as it was.
		hold(new ItemStack(Items.field_151055_y));
		use(host.serverPlayer, te);
		int x = cell & 3, z = cell >> 2 & 3, y = cell >> 4;
		// For example, cell index 1 (x 1, z 0, y 0) moves to (3 - 0) + 1 * 4 = 7.
		assertEquals(values[14], JBCarvingDataUtil.getPatternValueForBoxIndex(te.carvingData, (3 - z) + x * 4 + y * 16));
		for (int k = 1; k <= 14; k++) {
			assertEquals(values[k], JBCarvingDataUtil.getPatternValueFromTable(te.carvingData, k));
		}
		assertArrayEquals(te.carvingData, onClient(te).carvingData);
	}
	/** A box carving of 2 with one cell cut by the chisel; gives the index of the cut cell. */
	static int carveOneCell(TileEntityJoint te) throws Exception {
		hold(new ItemStack(JBModContainer.CeramicPuttyItem, 1, 0));
		// Putty starts a box carving of divide 2, and the chisel then cuts the cell aimed at 0.25,
		// 0.25.
		use(host.serverPlayer, te);
		hold(new ItemStack(JBModContainer.CeramicChiselItem));
		aim(te, 0.25, 0.25);
		leftClick(te);
		// Returns the first cell whose 4 bits are 0; the chisel test checks that all the others
		// are still 7.
		for (int i = 0; i < 8; i++) {
			if (boxCell(te.carvingData, i) == 0) {
				return i;
			}
		}
		throw new AssertionError("nothing cut");
	}

	static int cutCell(int[] data) {
		int cut = -1;
		// Unlike carveOneCell, this fails if more than one cell is cut, and it returns -1 if none
		// is.
		for (int i = 0; i < 8; i++) {
			if (boxCell(data, i) == 0) {
				assertEquals(-1, cut);
				cut = i;
			}
		}
		return cut;
	}

	@Test
	public void copyToolStepsThePaletteCopiesPastesAndFlipsTheCarving() throws Exception {
		TileEntityJoint te = place(23);
		int cut = carveOneCell(te);
		// Palette: a click steps the index on, a sneak click back, wrapping 0 to 5.
		hold(new ItemStack(JBModContainer.CopyToolItem, 1, 0));
		sneak(true);
		// A sneak use steps the palette from 0 back to 5, and a plain use steps forward from 5,
		// wrapping to 0.
		use(host.serverPlayer, te);
		assertEquals(5, JBCarvingDataUtil.getPaletteIndex(te.carvingData));
		sneak(false);
		use(host.serverPlayer, te);
		assertEquals(0, JBCarvingDataUtil.getPaletteIndex(te.carvingData));
		assertArrayEquals(te.carvingData, onClient(te).carvingData);

		// Copy mold: a sneak click copies, a click on another carved joint pastes.
		ItemStack mold = hold(new ItemStack(JBModContainer.CopyToolItem, 1, 1));
		sneak(true);
		use(host.serverPlayer, te);
		// A sneak use of the mold (damage 1) stores the whole carving under jb:cdata.
		assertArrayEquals(te.carvingData, mold.func_77978_p().func_74759_k("jb:cdata"));
		TileEntityJoint other = place(25);
		hold(new ItemStack(JBModContainer.CeramicPuttyItem, 1, 0));
		// Two putty uses give the other joint a divide 3 carving, different from the one about to
		// be pasted.
		use(host.serverPlayer, other);
		use(host.serverPlayer, other);
		TileEntityJoint plain = place(27);
		hold(mold);
		JBConfig.enableCarving = false;
		try {
			// With carving disabled the paste is refused, and the other joint keeps its divide 3
			// carving. Once carving is enabled the paste succeeds, while the plain joint, which
			// has no carving, takes nothing.
			use(host.serverPlayer, other);
		} finally {
			JBConfig.enableCarving = true;
		}
		assertArrayEquals(fresh(0, 3), other.carvingData);
		use(host.serverPlayer, other);
		use(host.serverPlayer, plain);
		assertArrayEquals(te.carvingData, other.carvingData);
		assertArrayEquals(other.carvingData, onClient(other).carvingData);
		assertNull(plain.carvingData);

		// Flip mold: a sneak click flips up and down; a click from the -Z side flips along x or z.
		hold(new ItemStack(JBModContainer.CopyToolItem, 1, 2));
		sneak(true);
		use(host.serverPlayer, te);
		// For divide 2 the index holds x in bit 0, z in bit 1 and y in bit 2. A sneak flip toggles
		// bit 2, and a plain flip then toggles bit 0 or bit 1.
		assertEquals(cut ^ 4, cutCell(te.carvingData));
		sneak(false);
		use(host.serverPlayer, te);
		int flipped = cutCell(te.carvingData);
		assertTrue(flipped == (cut ^ 4 ^ 1) || flipped == (cut ^ 4 ^ 2));
		assertArrayEquals(te.carvingData, onClient(te).carvingData);
	}

	@Test
	public void stickTurnsACarvingAboutTheVerticalAndTorchTurnsItTowardThePlayer() throws Exception {
		TileEntityJoint te = place(30);
		int cut = carveOneCell(te);
		int meta = host.serverWorld.func_72805_g(te.field_145851_c, Y, Z);
		hold(new ItemStack(Items.field_151055_y));
		// A quarter turn about y: (x, y, z) to (1 - z, y, x); the block keeps its facing.
		int x = cut & 1, z = cut >> 1 & 1, y = cut >> 2;
		use(host.serverPlayer, te);
		assertEquals((1 - z) + x * 2 + y * 4, cutCell(te.carvingData));
		assertEquals(meta, host.serverWorld.func_72805_g(te.field_145851_c, Y, Z));
		// Three more turns make four in all, bringing the cut cell back to where it started.
		for (int i = 0; i < 3; i++) {
			use(host.serverPlayer, te);
		}
		assertEquals(cut, cutCell(te.carvingData));
		assertArrayEquals(te.carvingData, onClient(te).carvingData);

		// Facing 2, the player on the -Z side: (x, y, z) to (x, 1 - z, y).
		hold(new ItemStack(Blocks.field_150478_aa));
		use(host.serverPlayer, te);
		// For example, cut index 1 (x 1, z 0, y 0) goes to 1 + 0 + 1 * 4 = 5.
		assertEquals(x + y * 2 + (1 - z) * 4, cutCell(te.carvingData));
		assertArrayEquals(te.carvingData, onClient(te).carvingData);
	}

	/**
	 * The mesh the client builds for a carved joint, as its renderer gathers it: the farthest any
	 * vertex lies from the middle of the joint, in cells (the joint's own cells span 0.5 to 2.5 of
	 * the padded grid, the neighbours' edge cells reach 0 and 3).
	 */
	static float meshReach(TileEntityJoint clientTe) {
		// The gathered data's dim gives buildMesh its grid size; only the first addedindexcount
		// indices are read back.
		MCubeGathered gathered = MCubeMeshBuilder.gatherMCCarvingDataTileEntity(null, clientTe);
		MCubeMeshBuilder.instance.buildMesh(gathered.dim, gathered);
		assertTrue(MCubeMeshBuilder.instance.addedindexcount > 0);
		float reach = 0.0F;
		for (int i = 0; i < MCubeMeshBuilder.instance.addedindexcount; i++) {
			MCubeMeshBuilder.MeshVertex v = MCubeMeshBuilder.instance.vertices[MCubeMeshBuilder.instance.indices[i]];
			// Takes the largest per-axis distance from 1.5. The joint's own face lies at 1.0 and
			// the padded grid's edge at 1.5.
			reach = Math.max(reach, Math.max(Math.abs(v.vertexX - 1.5F), Math.max(Math.abs(v.vertexY - 1.5F), Math.abs(v.vertexZ - 1.5F))));
		}
		return reach;
	}

	@Test
	public void mCubeMeshJoinsAConnectedNeighbourOfTheSamePalette() throws Exception {
		TileEntityJoint a = place(33);
		// The second joint is placed against the first's +X face, so it connects to it.
		ItemStack joints = hold(new ItemStack(JBModContainer.JointNormalBlock, 1, 0));
		// Side 5 with hit x 1.0 places b at x + 1, hanging on side 4 toward a.
		assertTrue(joints.func_77973_b().func_77648_a(joints, host.serverPlayer, host.serverWorld, a.field_145851_c, Y, Z, 5, 1.0F, 0.5F, 0.5F));
		TileEntityJoint b = BlockJointBase.getTileEntityJointerBase(host.serverWorld, a.field_145851_c + 1, Y, Z);
		assertEquals(4, b.getConnectSide());
		hold(new ItemStack(JBModContainer.CeramicPuttyItem, 2, 4));
		// Putty of damage 4 gives only a an MCube carving, so a has no carved neighbour yet.
		use(host.serverPlayer, a);
		// Alone, the surface closes inside the joint.
		assertTrue(meshReach(onClient(a)) < 1.0F);

		// Carving the neighbour drops the first joint's gathered data on the client, and the
		// surface runs on into the neighbour instead of closing.
		onClient(a).mCubeGatheredData = MCubeMeshBuilder.gatherMCCarvingDataTileEntity(null, onClient(a));
		use(host.serverPlayer, b);
		assertNull(onClient(a).mCubeGatheredData);
		assertEquals(1.5F, meshReach(onClient(a)), 0.0F);

		// A neighbour of another palette stays apart.
		hold(new ItemStack(JBModContainer.CopyToolItem, 1, 0));
		// Stepping b's palette to 1 separates it from a, which stays at 0, so a's surface closes
		// again.
		use(host.serverPlayer, b);
		assertTrue(meshReach(onClient(a)) < 1.0F);
	}

	@Test
	public void mCubeMeshOfACheckerboardStopsAtItsBuffers() throws Exception {
		// A dim 5 checkerboard of full and empty cells, pasted by the copy mold into a joint and
		// the four joints placed on its +X, -X, +Y and +Z faces, has more triangles than the
		// buffers hold: the mesh fills them and stops.
		TileEntityJoint te = place(39);
		// Offsets of the centre joint and of the four joints placed on it through sides 5, 4, 1
		// and 3.
		int[][] around = {{0, 0, 0}, {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, 0, 1}};
		ItemStack joints = hold(new ItemStack(JBModContainer.JointNormalBlock, 4, 0));
		for (int side : new int[] {5, 4, 1, 3}) {
			assertTrue(joints.func_77973_b().func_77648_a(joints, host.serverPlayer, host.serverWorld, te.field_145851_c, Y, Z, side, 0.5F, 0.5F, 0.5F));
		}
		// checkers[p] has the cells of parity p empty. The neighbours' cells lie an odd count of
		// cells off, so theirs carry the board on with the even cells empty.
		int[][] checkers = {fresh(4, 5), fresh(4, 5)};
		for (int i = 0; i < 125; i++) {
			// Clears the byte of cell i in board i & 1, so board 0 has its even cells empty and
			// board 1 its odd cells; 125 is 5 cubed.
			checkers[i & 1][i >> 2] &= ~(0xFF << ((i & 3) << 3));
		}
		for (int n = 0; n < around.length; n++) {
			TileEntityJoint joint = BlockJointBase.getTileEntityJointerBase(host.serverWorld, te.field_145851_c + around[n][0], Y + around[n][1], Z + around[n][2]);
			// The centre gets board 1 and the neighbours board 0, which continues the checkerboard
			// across the joint boundaries.
			int[] checker = checkers[n == 0 ? 1 : 0];
			hold(new ItemStack(JBModContainer.CeramicPuttyItem, 1, 4));
			use(host.serverPlayer, joint);
			ItemStack mold = hold(new ItemStack(JBModContainer.CopyToolItem, 1, 1));
			mold.func_77982_d(new NBTTagCompound());
			// The mold's tag is written directly, so each board is pasted whole rather than carved
			// cell by cell.
			mold.func_77978_p().func_74783_a("jb:cdata", checker);
			use(host.serverPlayer, joint);
			// The paste must reach the client exactly, because the mesh is built from the client's
			// copies.
			assertArrayEquals(checker, onClient(joint).carvingData);
		}
		MCubeMeshBuilder.instance.buildMesh(5, MCubeMeshBuilder.gatherMCCarvingDataTileEntity(null, onClient(te)));
		// The index count equals the buffer size exactly: the builder filled the buffers and
		// stopped there.
		assertEquals(MCubeMeshBuilder.VERTICES_BUF_COUNT, MCubeMeshBuilder.instance.addedindexcount);
	}
}
