/*
 * Checks the mod's crafting conversions. It fills an InventoryCrafting that has no container and
 * asks CraftingManager for the matching result in JointSite's world. craft puts the stacks into
 * every other grid slot, so two stacks never sit side by side. tagged gives a fresh stack one int
 * NBT entry. The tests cover three cases: single-item cycles through damage values, one
 * NBT-carrying tool or tag crafted alone coming out without NBT, and two stacks of the same kind
 * and damage making two that carry one stack's data.
 */
package jp.mc.ancientred.jointblock.item;

import static jp.mc.ancientred.jointblock.block.JointSite.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.block.JointSite;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.BeforeClass;
import org.junit.Test;

/** The mod's recipes only convert its items: one into another kind, or two into two copies. */
public class RecipesTest {

	@BeforeClass
	public static void start() throws Exception {
		JointSite.start();
	}

	/** What the crafting grid holding the stacks makes. */
	static ItemStack craft(ItemStack... stacks) {
		// The container argument is null, so changing the grid's slots notifies nothing. The grid
		// has slots 0 to 8.
		InventoryCrafting grid = new InventoryCrafting(null, 3, 3);
		for (int i = 0; i < stacks.length; i++) {
			// Stacks go to slots 0, 2, 4 and so on, so at most five fit. Two stacks land in slots
			// 0 and 2.
			grid.func_70299_a(i * 2, stacks[i]);
		}
		// The result is null when no recipe matches.
		return CraftingManager.func_77594_a().func_82787_a(grid, world);
	}

	static void assertCrafts(Item item, int fromDamage, int toDamage) {
		ItemStack result = craft(new ItemStack(item, 1, fromDamage));
		assertSame(item, result.func_77973_b());
		// The failure message names the item and the damage it was crafted from.
		assertEquals(item + " " + fromDamage, toDamage, result.func_77960_j());
		assertEquals(1, result.field_77994_a);
	}

	static ItemStack tagged(Item item, int damage, String key, int value) {
		ItemStack stack = new ItemStack(item, 1, damage);
		stack.func_77982_d(new NBTTagCompound());
		stack.func_77978_p().func_74768_a(key, value);
		return stack;
	}

	@Test
	public void oneItemTurnsIntoTheNextKind() {
		assertCrafts(JBModContainer.DisassembleBallItem, 0, 1);
		assertCrafts(JBModContainer.DisassembleBallItem, 1, 0);
		Item[] cycles = {JBModContainer.JBMouseItem, JBModContainer.KeyBindedMotionItem, JBModContainer.ItemBindedMotionItem};
		for (Item item : cycles) {
			for (int damage = 0; damage < 4; damage++) {
				// The damage adds one and wraps from 3 to 0 for all three items.
				assertCrafts(item, damage, (damage + 1) % 4);
			}
		}
		// The wrench cycles backward: 0 to 2, 2 to 1, 1 to 0.
		assertCrafts(JBModContainer.TurnWrenchItem, 0, 2);
		assertCrafts(JBModContainer.TurnWrenchItem, 1, 0);
		assertCrafts(JBModContainer.TurnWrenchItem, 2, 1);
		assertCrafts(JBModContainer.CeramicPuttyItem, 0, 2);
		assertCrafts(JBModContainer.CeramicPuttyItem, 2, 0);
		// Putty with damage 4 has no recipe. Two mice with different damage have none either.
		assertNull(craft(new ItemStack(JBModContainer.CeramicPuttyItem, 1, 4)));
		assertNull(craft(new ItemStack(JBModContainer.JBMouseItem, 1, 0), new ItemStack(JBModContainer.JBMouseItem, 1, 1)));
	}

	@Test
	public void oneToolOrTagCraftedAloneComesOutBlank() {
		ItemStack controller = craft(tagged(JBModContainer.JBControllerItem, 0, "jb.eid", 12));
		assertSame(JBModContainer.JBControllerItem, controller.func_77973_b());
		// The controller's jb.eid entry does not survive; the result has no NBT at all.
		assertFalse(controller.func_77942_o());
		for (int damage = 0; damage < 2; damage++) {
			ItemStack tool = craft(tagged(JBModContainer.CopyToolItem, damage, "x", 1));
			assertEquals(damage, tool.func_77960_j());
			assertFalse(tool.func_77942_o());
		}
		// A copy tool with damage 2 makes nothing alone.
		assertNull(craft(new ItemStack(JBModContainer.CopyToolItem, 1, 2)));
		ItemStack tag = craft(tagged(JBModContainer.JBIFFTagItem, 0, "jb:iffhash", 5));
		assertEquals(0, tag.func_77960_j());
		assertFalse(tag.func_77942_o());
	}

	@Test
	public void twoToolsOrTagsMakeTwoCarryingTheData() {
		// One blank tool and one carrying pdata 3 make two tools, both carrying 3.
		ItemStack palettes = craft(new ItemStack(JBModContainer.CopyToolItem, 1, 0), tagged(JBModContainer.CopyToolItem, 0, "jb:pdata", 3));
		assertEquals(2, palettes.field_77994_a);
		assertEquals(0, palettes.func_77960_j());
		assertEquals(3, palettes.func_77978_p().func_74762_e("jb:pdata"));
		ItemStack molds = craft(tagged(JBModContainer.CopyToolItem, 1, "jb:cdata", 4), tagged(JBModContainer.CopyToolItem, 1, "jb:cdata", 8));
		assertEquals(2, molds.field_77994_a);
		// With cdata 4 in slot 0 and 8 in slot 2, the pair comes out carrying 4.
		assertEquals(4, molds.func_77978_p().func_74762_e("jb:cdata"));
		ItemStack blank = craft(new ItemStack(JBModContainer.CopyToolItem, 1, 1), new ItemStack(JBModContainer.CopyToolItem, 1, 1));
		assertEquals(2, blank.field_77994_a);
		assertFalse(blank.func_77942_o());
		// Tools of mixed damage make nothing, and two tools with damage 2 also make nothing.
		assertNull(craft(new ItemStack(JBModContainer.CopyToolItem, 1, 0), new ItemStack(JBModContainer.CopyToolItem, 1, 1)));
		assertNull(craft(new ItemStack(JBModContainer.CopyToolItem, 1, 2), new ItemStack(JBModContainer.CopyToolItem, 1, 2)));

		for (int damage = 0; damage < 2; damage++) {
			// Tag damages 0 and 1 each pair up with a blank of the same damage.
			ItemStack tags = craft(new ItemStack(JBModContainer.JBIFFTagItem, 1, damage), tagged(JBModContainer.JBIFFTagItem, damage, "jb:iffhash", 77));
			assertEquals(2, tags.field_77994_a);
			assertEquals(damage, tags.func_77960_j());
			assertEquals(77, tags.func_77978_p().func_74762_e("jb:iffhash"));
		}
		// Mixing the two tag damages makes nothing.
		assertNull(craft(new ItemStack(JBModContainer.JBIFFTagItem, 1, 0), new ItemStack(JBModContainer.JBIFFTagItem, 1, 1)));
	}
}
