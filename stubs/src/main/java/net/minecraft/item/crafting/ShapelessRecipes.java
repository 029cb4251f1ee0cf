// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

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

	// Every stack in the grid takes one input of the same item and damage, and no input is left.
	public boolean func_77569_a(InventoryCrafting inventory, World world) {
		List left = new ArrayList(this.field_77579_b);
		for (int i = 0; i < inventory.func_70302_i_(); i++) {
			ItemStack stack = inventory.func_70301_a(i);
			if (stack == null) {
				continue;
			}
			boolean found = false;
			for (int j = 0; j < left.size() && !found; j++) {
				ItemStack input = (ItemStack) left.get(j);
				// Damage must match exactly; the game also lets an input with damage 32767 match
				// any damage.
				if (input.func_77973_b() == stack.func_77973_b() && input.func_77960_j() == stack.func_77960_j()) {
					left.remove(j);
					found = true;
				}
			}
			if (!found) {
				return false;
			}
		}
		return left.isEmpty();
	}

	public ItemStack func_77572_b(InventoryCrafting inventory) {
		return this.field_77580_a.func_77946_l();
	}
}
