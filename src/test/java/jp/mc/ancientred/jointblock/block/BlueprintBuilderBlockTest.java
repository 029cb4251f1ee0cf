/*
 * Tests the blueprint builder block in JointSite's shared world with its one player. The tests
 * cover the facing given on placement, the GUI opened by a click on both sides, and the drops on
 * removal. Each test uses its own coordinates, so the blocks of one test do not affect another.
 */
package jp.mc.ancientred.jointblock.block;

import static jp.mc.ancientred.jointblock.block.JointSite.breakBlock;
import static jp.mc.ancientred.jointblock.block.JointSite.click;
import static jp.mc.ancientred.jointblock.block.JointSite.dropped;
import static jp.mc.ancientred.jointblock.block.JointSite.player;
import static jp.mc.ancientred.jointblock.block.JointSite.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.gui.ContainerBlueprintBuilder;
import jp.mc.ancientred.jointblock.gui.GuiBlueprintBuilder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityBlueprintBuilder;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

import org.junit.BeforeClass;
import org.junit.Test;

/** The blueprint builder faces the player who placed it, opens its GUI, and drops its blueprint when broken but not when built away. */
public class BlueprintBuilderBlockTest {

	@BeforeClass
	public static void start() throws Exception {
		JointSite.start();
	}

	@Test
	public void placedWithItsFrontToThePlayer() {
		Block builder = JBModContainer.BlueprintBuilderBlock;
		// Yaw to front metadata: 0 gives 2, 90 gives 5, 180 gives 3, and 270 gives 4, as does -90.
		float[] yaws = {0F, 90F, 180F, 270F, -90F};
		int[] fronts = {2, 5, 3, 4, 4};
		for (int i = 0; i < yaws.length; i++) {
			// The block is set first and the placement hook then called with the player turned to
			// the yaw under test; metadata and the tile entity's facing must agree.
			world.func_147449_b(i, 64, 0, builder);
			player.field_70177_z = yaws[i];
			builder.func_149689_a(world, i, 64, 0, player, new ItemStack(builder));
			assertEquals(fronts[i], world.func_72805_g(i, 64, 0));
			assertEquals(fronts[i], ((TileEntityBlueprintBuilder) world.func_147438_o(i, 64, 0)).getFacing());
		}
	}

	@Test
	public void clickOpensItsGuiOnBothSides() {
		world.func_147449_b(0, 64, 2, JBModContainer.BlueprintBuilderBlock);
		assertTrue(click(0, 64, 2));
		assertSame(world.func_147438_o(0, 64, 2), ((ContainerBlueprintBuilder) player.field_71070_bA).te);
		assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiBlueprintBuilder);
	}

	@Test
	public void brokenItDropsTheBlueprintButNotWhenABuildRemovesIt() {
		world.func_147449_b(0, 64, 4, JBModContainer.BlueprintBuilderBlock);
		((TileEntityBlueprintBuilder) world.func_147438_o(0, 64, 4)).func_70299_a(0, new ItemStack(JBModContainer.BluePrintItem, 1, 1));
		world.func_147449_b(1, 64, 4, JBModContainer.BlueprintBuilderBlock);
		TileEntityBlueprintBuilder built = (TileEntityBlueprintBuilder) world.func_147438_o(1, 64, 4);
		built.func_70299_a(0, new ItemStack(JBModContainer.BluePrintItem, 1, 0));
		// Set before the removal, so this builder drops nothing; the count stays 0 until the
		// ordinary break of the other builder adds its one blueprint.
		built.breakByBuild = true;
		world.func_147468_f(1, 64, 4);
		assertEquals(0, dropped(JBModContainer.BluePrintItem));
		breakBlock(0, 64, 4);
		assertEquals(1, dropped(JBModContainer.BluePrintItem));
	}
}
