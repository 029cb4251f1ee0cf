// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class CraftingManager {
	private static final CraftingManager field_77599_a = new CraftingManager();
	private final List field_77597_b = new ArrayList();

	public static CraftingManager func_77594_a() {
		return field_77599_a;
	}

	public List func_77592_b() {
		return this.field_77597_b;
	}

	// What the grid crafts: the result of the first recipe in the list that matches it, or null.
	public ItemStack func_82787_a(InventoryCrafting inventory, World world) {
		// Only the recipe list is searched; the game first merges two damaged copies of one tool.
		for (Object recipe : this.field_77597_b) {
			if (((IRecipe) recipe).func_77569_a(inventory, world)) {
				return ((IRecipe) recipe).func_77572_b(inventory);
			}
		}
		return null;
	}
}
