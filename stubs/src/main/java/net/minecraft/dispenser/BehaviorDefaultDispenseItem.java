// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.dispenser;

import net.minecraft.block.BlockDispenser;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class BehaviorDefaultDispenseItem implements IBehaviorDispenseItem {
	public final ItemStack func_82482_a(IBlockSource source, ItemStack stack) {
		ItemStack result = this.func_82487_b(source, stack);
		this.func_82485_a(source);
		return result;
	}

	protected ItemStack func_82487_b(IBlockSource source, ItemStack stack) {
		IPosition position = BlockDispenser.func_149939_a(source);
		ItemStack dispensed = stack.func_77979_a(1);
		World world = source.func_82618_k();
		// Spawned with no motion here; Minecraft throws it outward.
		world.func_72838_d(new EntityItem(world, position.func_82615_a(), position.func_82617_b(), position.func_82616_c(), dispensed));
		return stack;
	}

	/**
	 * Silent here, unlike Minecraft.
	 */
	protected void func_82485_a(IBlockSource source) {
	}
}
