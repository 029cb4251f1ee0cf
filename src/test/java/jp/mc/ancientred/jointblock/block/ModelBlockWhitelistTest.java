/*
 * Tests which stacks a joint's model slot, slot 0, accepts, under JBConfig.allowAnyBlockForModel,
 * JBConfig.allowedModelBlocks and ModelBlockRegister.allowedBlockMap. The @After reset returns all
 * three to allowing nothing extra, so a test that opens the whitelist cannot change the next one.
 * It also checks that a refused block placed in the slot through the screen yields no model id.
 */
package jp.mc.ancientred.jointblock.block;

import static jp.mc.ancientred.jointblock.block.JointSite.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.gui.ContainerJointBlock;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** A joint's model slot takes the game's own blocks, blocks the config allows, or any with allowAnyBlockForModel, but never a joint block. */
public class ModelBlockWhitelistTest {
	/**
	 * One joint at 0, 64, 0 for the whole class, asked only through its slot check.
	 */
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
		// Cleared together with the config so that no entry from one test stays for the next.
		ModelBlockRegister.allowedBlockMap.clear();
	}

	static boolean takes(Block block) {
		// Asks the joint whether slot 0, the model slot, would accept a stack of the block.
		return te.func_94041_b(0, new ItemStack(block));
	}

	@Test
	public void gameBlocksAndModelItemsOnlyByDefault() {
		assertTrue(takes(Blocks.field_150346_d));
		assertTrue(takes(Blocks.field_150478_aa));
		// An item with the IJBModelItem interface is accepted. A stick, the builder block and a
		// joint block are not.
		assertTrue(te.func_94041_b(0, new ItemStack(new JointSite.ModelItem())));
		assertFalse(te.func_94041_b(0, new ItemStack(Items.field_151055_y)));
		assertFalse(takes(JBModContainer.BlueprintBuilderBlock));
		assertFalse(takes(JBModContainer.JointNormalBlock));
		// the motion slot does not take models
		assertFalse(te.func_94041_b(1, new ItemStack(Blocks.field_150346_d)));
	}

	@Test
	public void anyBlockWhenAllowedButStillNoJointBlock() {
		JBConfig.allowAnyBlockForModel = true;
		assertTrue(takes(JBModContainer.BlueprintBuilderBlock));
		assertFalse(takes(JBModContainer.JointSeatBlock));
	}

	/** A block the whitelist refuses still fits the joint screen's model slot, but is no model: not drawn, not assembled as the model. */
	@Test
	public void refusedBlockInTheModelSlotIsNoModel() {
		// A core below the joint, so that the later assemble includes the joint.
		place(JBModContainer.JointCoreBlock, 4, 64, 0, 3, 0);
		TileEntityJoint joint = place(JBModContainer.JointNormalBlock, 4, 65, 0, 3, 0);
		JointSite.hold(null, false);
		// With an empty hand, the click opens the joint's screen, which becomes the player's open
		// container.
		JointSite.click(4, 65, 0);
		ContainerJointBlock screen = (ContainerJointBlock) JointSite.player.field_71070_bA;
		// A slider, a joint block that the whitelist refuses, goes into inventory slot 3 and is
		// shift-moved through the screen from USER_INV_STARTSLOT + 3.
		JointSite.player.field_71071_by.field_70462_a[3] = new ItemStack(JBModContainer.JointSliderBlock);
		screen.func_82846_b(JointSite.player, ContainerJointBlock.USER_INV_STARTSLOT + 3);
		// The slot holds the slider, yet getModelItemID stays 0 and isValidRenderModel stays
		// false.
		assertNotNull(joint.func_70301_a(0));
		assertEquals(0, joint.getModelItemID());
		assertFalse(joint.isValidRenderModel);

		// The builder block, not listed, is no model either, until the config lets any block in.
		joint.func_70299_a(0, new ItemStack(JBModContainer.BlueprintBuilderBlock));
		assertFalse(joint.isValidRenderModel);
		TileEntityJointCore core = (TileEntityJointCore) JointSite.te(4, 64, 0);
		core.assemble(JointSite.player, false, 0);
		// The unit made by the assembly is the last entity in the world list; its entry at index 1
		// must carry model id 0.
		EntityJointed unit = (EntityJointed) JointSite.world.field_72996_f.get(JointSite.world.field_72996_f.size() - 1);
		assertEquals(0, unit.refLists[1].modelItemId);

		JBConfig.allowAnyBlockForModel = true;
		place(JBModContainer.JointNormalBlock, 6, 64, 0, 3, 0).func_70299_a(0, new ItemStack(JBModContainer.BlueprintBuilderBlock));
		// Once any block is allowed, the builder block's model id is its block id negated.
		assertEquals(-Block.func_149682_b(JBModContainer.BlueprintBuilderBlock), JointSite.te(6, 64, 0).getModelItemID());
	}
}
