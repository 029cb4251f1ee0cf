/*
 * Uses the copy tool's three damage values, palette, copy-mold and flip-mold, on joint tile
 * entities in the shared host's world, activating blocks through ItemTests and reading carvingData
 * back on server and client. carved builds the common starting point: a box-carved joint with one
 * cell cleared. Sneaking changes each tool's action: step back, copy instead of paste, or flip Y
 * instead of the facing axis. Several checks confirm that data copied between joint, mold and
 * target stays independent. JBConfig.enableCarving is turned off and restored within the copy
 * test.
 */
package jp.mc.ancientred.jointblock.item;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/** The copy tool's palette, copy-mold and flip-mold clicked on joints. */
public class CopyToolTest {
	static Host host;

	@BeforeClass
	public static void start() throws Exception {
		host = UnitSite.start();
	}

	/** A joint facing north (metadata 2) with a 2-divided box carving, one cell of it cut. */
	private static TileEntityJoint carved(int x, int y, int z) {
		TileEntityJoint te = ItemTests.place(host, x, y, z, JBModContainer.JointNormalBlock, 2);
		// One divide step with the box carving type.
		te.appendCarvingDivide(JBCarvingDataUtil.CARVING_TYPE_BOXES, host.serverPlayer);
		// Clears the low 8 bits of the first data word, cutting a cell so the carving is not
		// uniform and copies, flips and pastes can be told apart.
		te.carvingData[0] &= ~0xFF;
		// Marks the tile for update so the change reaches the client copy.
		te.markUpdateThis();
		return te;
	}

	@Test
	public void paletteStepsTheJointsPaletteIndex() {
		TileEntityJoint te = carved(4, 64, 4);
		ItemTests.hold(host, new ItemStack(JBModContainer.CopyToolItem, 1, ItemJBCopyTool.TYPE_PALETTE));
		ItemTests.activate(host, 4, 64, 4);
		// Two clicks from 0 give index 2, on the server and on the client.
		ItemTests.activate(host, 4, 64, 4);
		assertEquals(2, JBCarvingDataUtil.getPaletteIndex(te.carvingData));
		assertEquals(2, JBCarvingDataUtil.getPaletteIndex(((TileEntityJoint) host.clientWorld.func_147438_o(4, 64, 4)).carvingData));
		// Sneaking steps back, and 0 wraps to 5.
		ItemTests.sneak(host, true);
		// Three steps back from 2: 1, 0, then wrapping to 5.
		for (int i = 0; i < 3; i++) {
			ItemTests.activate(host, 4, 64, 4);
		}
		ItemTests.sneak(host, false);
		assertEquals(5, JBCarvingDataUtil.getPaletteIndex(te.carvingData));
		ItemTests.hold(host, null);
	}

	@Test
	public void copyMoldCopiesAndPastesTheCarving() {
		TileEntityJoint source = carved(8, 64, 4);
		TileEntityJoint target = ItemTests.place(host, 10, 64, 4, JBModContainer.JointNormalBlock, 2);
		// Two divide steps give the target a divide of 3, unlike the source, so a paste shows.
		target.appendCarvingDivide(JBCarvingDataUtil.CARVING_TYPE_BOXES, host.serverPlayer);
		target.appendCarvingDivide(JBCarvingDataUtil.CARVING_TYPE_BOXES, host.serverPlayer);
		ItemStack mold = ItemTests.hold(host, new ItemStack(JBModContainer.CopyToolItem, 1, ItemJBCopyTool.TYPE_COPYMOLD));

		// Sneak-click copies the carving into the mold.
		ItemTests.sneak(host, true);
		ItemTests.activate(host, 8, 64, 4);
		ItemTests.sneak(host, false);
		// The copied carving sits in the mold's tag under NBT_TAGNAME_CARVINGDATA.
		assertArrayEquals(source.carvingData, mold.func_77978_p().func_74759_k(ItemJBCopyTool.NBT_TAGNAME_CARVINGDATA));

		// A click pastes it onto another carved joint, not while carving is disabled.
		JBConfig.enableCarving = false;
		// Refused while disabled: the divide is still 3.
		ItemTests.activate(host, 10, 64, 4);
		assertEquals(3, JBCarvingDataUtil.getCarvingDivide(target.carvingData));
		JBConfig.enableCarving = true;
		ItemTests.activate(host, 10, 64, 4);
		assertArrayEquals(source.carvingData, target.carvingData);
		assertArrayEquals(source.carvingData, ((TileEntityJoint) host.clientWorld.func_147438_o(10, 64, 4)).carvingData);

		// The copy stands alone: stepping the target's palette leaves the source and the mold as
		// they were.
		int[] sourceBefore = source.carvingData.clone();
		ItemTests.hold(host, new ItemStack(JBModContainer.CopyToolItem, 1, ItemJBCopyTool.TYPE_PALETTE));
		ItemTests.activate(host, 10, 64, 4);
		// One click moves the target's index to 1.
		assertEquals(1, JBCarvingDataUtil.getPaletteIndex(target.carvingData));
		assertArrayEquals(sourceBefore, source.carvingData);
		assertArrayEquals(sourceBefore, mold.func_77978_p().func_74759_k(ItemJBCopyTool.NBT_TAGNAME_CARVINGDATA));

		// A joint without carving is not touched; nor is one when the mold is empty.
		TileEntityJoint plain = ItemTests.place(host, 12, 64, 4, JBModContainer.JointNormalBlock, 2);
		ItemTests.hold(host, mold);
		// The plain joint has no carving data, so the paste leaves it null.
		ItemTests.activate(host, 12, 64, 4);
		assertNull(plain.carvingData);
		int[] targetBefore = target.carvingData.clone();
		// A fresh mold with no tag at all.
		ItemTests.hold(host, new ItemStack(JBModContainer.CopyToolItem, 1, ItemJBCopyTool.TYPE_COPYMOLD));
		ItemTests.activate(host, 10, 64, 4);
		assertArrayEquals(targetBefore, target.carvingData);
		// Nor by a mold with a tag but nothing copied, as an anvil's name leaves it.
		ItemStack named = new ItemStack(JBModContainer.CopyToolItem, 1, ItemJBCopyTool.TYPE_COPYMOLD);
		// The tag holds only a display name, no carving key.
		named.func_77982_d(new NBTTagCompound());
		NBTTagCompound display = new NBTTagCompound();
		display.func_74778_a("Name", "Mold");
		named.func_77978_p().func_74782_a("display", display);
		ItemTests.hold(host, named);
		ItemTests.activate(host, 10, 64, 4);
		assertArrayEquals(targetBefore, target.carvingData);
		ItemTests.hold(host, null);
	}

	@Test
	public void flipMoldFlipsAlongTheAxisThePlayerFaces() {
		TileEntityJoint te = carved(16, 64, 4);
		int[] original = te.carvingData.clone();
		// Expected results are computed from clones, so the flip helpers cannot alter original.
		int[] flippedX = JBCarvingDataUtil.flipCarveDataX(original.clone());
		int[] flippedZ = JBCarvingDataUtil.flipCarveDataZ(original.clone());
		int[] flippedY = JBCarvingDataUtil.flipCarveDataY(original.clone());
		// The X and Z flips must differ, or the yaw checks could not tell the axes apart.
		assertFalse(Arrays.equals(flippedX, flippedZ));
		ItemTests.hold(host, new ItemStack(JBModContainer.CopyToolItem, 1, ItemJBCopyTool.TYPE_FLIPMOLD));

		// Facing north, looked at along Z (yaw 0): flipped on X; then at yaw 90, on Z.
		host.serverPlayer.field_70177_z = 0.0F;
		ItemTests.activate(host, 16, 64, 4);
		assertArrayEquals(flippedX, te.carvingData);
		// Data reset between clicks so each flip starts from the same carving.
		te.carvingData = original.clone();
		host.serverPlayer.field_70177_z = 90.0F;
		ItemTests.activate(host, 16, 64, 4);
		// Yaw put back to 0 before the asserts and for later clicks.
		host.serverPlayer.field_70177_z = 0.0F;
		assertArrayEquals(flippedZ, te.carvingData);
		// Sneaking flips Y.
		te.carvingData = original.clone();
		ItemTests.sneak(host, true);
		ItemTests.activate(host, 16, 64, 4);
		ItemTests.sneak(host, false);
		assertArrayEquals(flippedY, te.carvingData);
		assertArrayEquals(flippedY, ((TileEntityJoint) host.clientWorld.func_147438_o(16, 64, 4)).carvingData);
		assertTrue(!Arrays.equals(original, flippedY));
		ItemTests.hold(host, null);
	}
}
