package jp.mc.ancientred.jointblock.block;

import static jp.mc.ancientred.jointblock.block.JointSite.place;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** B11: a joint's model slot takes the game's own blocks, blocks the config allows, or any with allowAnyBlockForModel, but never a joint block. */
public class ModelBlockWhitelistTest {
	static TileEntityJoint te;

	@BeforeClass
	public static void start() throws Exception {
		JointSite.start();
		te = place(JBModContainer.JointNormalBlock, 0, 64, 0, 2, 0);
	}

	@After
	public void reset() {
		JBConfig.allowAnyBlockForModel = false;
		JBConfig.allowedModelBlocks = new String[0];
		ModelBlockRegister.allowedBlockMap.clear();
	}

	static boolean takes(Block block) {
		return te.func_94041_b(0, new ItemStack(block));
	}

	@Test
	public void gameBlocksAndModelItemsOnlyByDefault() {
		assertTrue(takes(Blocks.field_150346_d));
		assertTrue(takes(Blocks.field_150478_aa));
		assertTrue(te.func_94041_b(0, new ItemStack(new JointSite.ModelItem())));
		assertFalse(te.func_94041_b(0, new ItemStack(Items.field_151055_y)));
		assertFalse(takes(JBModContainer.BlueprintBuilderBlock));
		assertFalse(takes(JBModContainer.JointNormalBlock));
		// the motion slot does not take models
		assertFalse(te.func_94041_b(1, new ItemStack(Blocks.field_150346_d)));
	}

	@Test
	public void configNamesABlockOrAWholeModButNeverAJointBlock() {
		JBConfig.allowedModelBlocks = new String[] {"", "modJ_Joint:*"};
		ModelBlockRegister.registerAllowedModelBlocks();
		assertFalse(takes(JBModContainer.BlueprintBuilderBlock));

		JBConfig.allowedModelBlocks = new String[] {"modJ_JointBlock:blueprintbuilder"};
		ModelBlockRegister.registerAllowedModelBlocks();
		assertTrue(takes(JBModContainer.BlueprintBuilderBlock));
		ModelBlockRegister.allowedBlockMap.clear();

		JBConfig.allowedModelBlocks = new String[] {"modJ_JointBlock:*"};
		ModelBlockRegister.registerAllowedModelBlocks();
		assertTrue(takes(JBModContainer.BlueprintBuilderBlock));
		assertFalse(takes(JBModContainer.JointCoreBlock));
	}

	@Test
	public void anyBlockWhenAllowedButStillNoJointBlock() {
		JBConfig.allowAnyBlockForModel = true;
		assertTrue(takes(JBModContainer.BlueprintBuilderBlock));
		assertFalse(takes(JBModContainer.JointSeatBlock));
	}
}
