// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;

public class GameData {
	private static final FMLControlledNamespacedRegistry<Block> blockRegistry = new FMLControlledNamespacedRegistry<Block>();
	private static final FMLControlledNamespacedRegistry<Item> itemRegistry = new FMLControlledNamespacedRegistry<Item>();

	public static FMLControlledNamespacedRegistry<Block> getBlockRegistry() {
		return blockRegistry;
	}

	public static FMLControlledNamespacedRegistry<Item> getItemRegistry() {
		return itemRegistry;
	}
}
