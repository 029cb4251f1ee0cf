/*
 * Each test sets fields on one tile entity kind, passes it through roundTrip into a fresh instance
 * built with the no-argument constructor, and compares the result field by field. roundTrip is the
 * only link between writer and reader, so a field not asserted here can be lost without any test
 * failing. The asserts also expect state that is derived on read: isValidCarveable from the
 * carving data, getModelItemDamage and isValidRenderModel from the stack in slot 0, and the
 * attracter's master settings from its first initValues row.
 */
package jp.mc.ancientred.jointblock.tileentity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.Test;

/**
 * A joint, a core and an attracter keep what a player set when written to NBT and read back
 * (world save and description packet use the same pair).
 */
public class TileEntityJointNBTTest {

	/** A model item of another mod. */
	static class ModelItem extends Item implements IJBModelItem {
		/**
		 * Gives no model, handler or expansion; the joint test only needs slot 0 to hold an item
		 * that implements IJBModelItem, so that isValidRenderModel comes back true.
		 */
		public IJBModel getIJBModel(int meta) { return null; }
		public IJBActionHandler getIJBActionHandler(int meta) { return null; }
		public double getRenderExpand(int meta) { return 0; }
	}

	/**
	 * Writes into a new, empty compound and reads that compound into read, so read ends up with
	 * what the compound carries on top of its own constructor defaults; the generic return keeps
	 * the subclass type so its fields can be asserted.
	 */
	private static <T extends TileEntityJoint> T roundTrip(TileEntityJoint written, T read) {
		NBTTagCompound nbt = new NBTTagCompound();
		written.func_145841_b(nbt);
		read.func_145839_a(nbt);
		return read;
	}

	@Test
	public void configuredJointComesBack() {
		Item modelItem = new ModelItem();
		Item motionItem = new Item();
		TileEntityJoint te = new TileEntityJoint(8, new int[] {0, 0, 0, 0});
		te.connectSide = 3;
		te.renderSide = 5;
		// The -2 checks that the sign survives in params.
		te.params = new int[] {1, -2, 3, 4, 5, 6};
		// Two rows, one with a negative; the read side must restore the row count, 2, as well as
		// each row.
		te.initValues = new int[][] {{10, 20, 30, 0}, {-5, 0, 5, 1}};
		te.initValuesLayer = 1;
		te.bindNum = 51;
		te.guiPage = 1;
		te.extraJointStateFlags = JointParts.EXTRA_FLAGS_TRANSPARENT_ALWAYS | JointParts.EXTRA_FLAGS_TYPE_SPEC_COMMON_B;
		te.memoStr = "memo1";
		// Compared as arrays, and after reading isValidCarveable must also hold.
		te.carvingData = JBCarvingDataUtil.createCarvingData(JBCarvingDataUtil.CARVING_TYPE_BOXES, 3);
		// Slot 0 takes the model item with damage 2, which getModelItemDamage must report after
		// reading; slot 1 takes a plain item with damage 3.
		te.func_70299_a(0, new ItemStack(modelItem, 1, 2));
		te.func_70299_a(1, new ItemStack(motionItem, 1, 3));
		te.unitMarker = 7;
		te.unitCoordY = 64;
		te.unitMItemId = 300;
		te.unitMBindId = 50;
		te.exParamOverWrite = new int[] {0, 1};
		te.disassemblePenaltyTick = 40;

		// The no-argument path is how the host loads a tile entity, so the type comes from NBT.
		TileEntityJoint read = roundTrip(te, new TileEntityJoint());

		assertEquals(8, read.jointType);
		assertEquals(3, read.connectSide);
		assertEquals(5, read.renderSide);
		assertArrayEquals(te.params, read.params);
		assertEquals(2, read.initValues.length);
		assertArrayEquals(te.initValues[0], read.initValues[0]);
		assertArrayEquals(te.initValues[1], read.initValues[1]);
		assertEquals(1, read.initValuesLayer);
		assertEquals(51, read.bindNum);
		assertEquals(1, read.guiPage);
		assertTrue(read.isExtraFlagsTransparentAlways() && read.isExtraFlagsTypeSpecCommonB());
		assertEquals("memo1", read.memoStr);
		assertArrayEquals(te.carvingData, read.carvingData);
		assertTrue(read.isValidCarveable());
		// assertSame: the stack read back must hold the very Item object that was written, not
		// just an equal one.
		assertSame(modelItem, read.func_70301_a(0).func_77973_b());
		assertEquals(2, read.getModelItemDamage());
		assertTrue(read.isValidRenderModel);
		assertSame(motionItem, read.func_70301_a(1).func_77973_b());
		assertEquals(3, read.func_70301_a(1).func_77960_j());
		assertEquals(7, read.unitMarker);
		assertEquals(64, read.unitCoordY);
		assertEquals(300, read.unitMItemId);
		assertEquals(50, read.unitMBindId);
		assertArrayEquals(new int[] {0, 1}, read.exParamOverWrite);
		assertEquals(40, read.disassemblePenaltyTick);
	}

	@Test
	public void coreComesBackWithItsChest() {
		Item chestItem = new Item();
		TileEntityJointCore te = new TileEntityJointCore();
		te.connectSide = 1;
		te.unitId = 3;
		te.unitName = "unit";
		te.assembleFlags = 5;
		// 0x82 has its top bit set, so as a byte it is -126; the assert checks that the sign
		// survives.
		te.boardViewFlags = (byte) 0x82;
		te.slaveSlotNum = 4;
		te.iffTagId = 123456789L;
		te.msbTagId = 987654321L;
		te.paletteDataList[2] = new int[] {0, 1, 2, 3, 4, 5, 6, 7};
		// A stack of 16 in slot 44 of the inner chest; both item and count are checked, so the
		// chest is saved with the core.
		te.innerChest.func_70299_a(44, new ItemStack(chestItem, 16, 0));

		TileEntityJointCore read = roundTrip(te, new TileEntityJointCore());

		// The core is given no type, yet it must read back as 0; the attracter below likewise
		// reads back as 15.
		assertEquals(0, read.jointType);
		assertEquals(1, read.connectSide);
		assertEquals(3, read.unitId);
		assertEquals("unit", read.unitName);
		assertEquals(5, read.assembleFlags);
		assertEquals((byte) 0x82, read.boardViewFlags);
		assertEquals(4, read.slaveSlotNum);
		assertEquals(123456789L, read.iffTagId);
		assertEquals(987654321L, read.msbTagId);
		assertArrayEquals(te.paletteDataList[2], read.paletteDataList[2]);
		assertSame(chestItem, read.innerChest.func_70301_a(44).func_77973_b());
		assertEquals(16, read.innerChest.func_70301_a(44).field_77994_a);
	}

	@Test
	public void attracterComesBackWithItsMasterSlot() {
		TileEntityJointAttracter te = new TileEntityJointAttracter();
		// Going by the asserts, the 1 in this row enables the attracter as a master, 6 is its
		// master slot number and 24 its slave offset.
		te.initValues[0] = new int[] {1, 6, 24, 0};
		te.temporaryDisabledTick = 30;
		te.masterSlot.isConnectionAlive = true;
		te.masterSlot.connectedSlaveEntityHash = 424242;

		TileEntityJointAttracter read = roundTrip(te, new TileEntityJointAttracter());

		assertEquals(15, read.jointType);
		assertTrue(read.isEnabledAsMaster());
		assertEquals(6, read.getMasterSlotNum());
		assertEquals(24, read.getSlaveOffset());
		assertEquals(30, read.temporaryDisabledTick);
		assertTrue(read.masterSlot.isConnectionAlive);
		assertEquals(424242, read.masterSlot.connectedSlaveEntityHash);
	}
}
