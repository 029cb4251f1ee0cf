// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.item.crafting;

import java.util.List;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;

public class ShapelessRecipes implements IRecipe {
	private final ItemStack field_77580_a;
	public final List field_77579_b;

	public ShapelessRecipes(ItemStack output, List inputs) {
		this.field_77580_a = output;
		this.field_77579_b = inputs;
	}

	public ItemStack func_77571_b() {
		return this.field_77580_a;
	}

	public ItemStack func_77572_b(InventoryCrafting inventory) {
		return this.field_77580_a.func_77946_l();
	}
}
