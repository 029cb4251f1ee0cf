// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;

public class GameData {
	// Mods' blocks take ids from 256 up, their items from 4096 up (the game's own come first).
	private static final FMLControlledNamespacedRegistry<Block> blockRegistry = new FMLControlledNamespacedRegistry<Block>(256);
	private static final FMLControlledNamespacedRegistry<Item> itemRegistry = new FMLControlledNamespacedRegistry<Item>(4096);
	// The id of the mod the loader is calling; names registered meanwhile get it as their prefix.
	public static String activeModId = "minecraft";

	public static FMLControlledNamespacedRegistry<Block> getBlockRegistry() {
		return blockRegistry;
	}

	public static FMLControlledNamespacedRegistry<Item> getItemRegistry() {
		return itemRegistry;
	}

	static String prefixed(String name) {
		return name.indexOf(':') < 0 ? activeModId + ":" + name : name;
	}

	// An object no registration named (one a test made) gets a free id when its id is first asked.
	public static int idOf(FMLControlledNamespacedRegistry registry, Object thing) {
		int id = registry.func_148757_b(thing);
		return id >= 0 ? id : registry.add(null, thing);
	}
}
