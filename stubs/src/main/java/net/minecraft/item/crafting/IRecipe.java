// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * The game's interface also asks each recipe for its size; this one doesn't.
 */
public interface IRecipe {
	boolean func_77569_a(InventoryCrafting inventory, World world);

	ItemStack func_77572_b(InventoryCrafting inventory);

	ItemStack func_77571_b();
}
