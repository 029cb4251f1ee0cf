// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.tileentity.TileEntity;

public class GameRegistry {
	private static final List<IRecipe> recipes = new ArrayList<IRecipe>();
	private static final Map<String, Class<? extends TileEntity>> tileEntities = new HashMap<String, Class<? extends TileEntity>>();

	public static Block registerBlock(Block block, String name) {
		return registerBlock(block, ItemBlock.class, name);
	}

	public static Block registerBlock(Block block, Class<? extends ItemBlock> itemclass, String name) {
		ItemBlock item;
		try {
			item = itemclass.getConstructor(Block.class).newInstance(block);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		int id = freeId(GameData.getBlockRegistry(), 1);
		GameData.getBlockRegistry().func_148756_a(id, name, block);
		GameData.getItemRegistry().func_148756_a(id, name, item);
		return block;
	}

	public static void registerItem(Item item, String name) {
		GameData.getItemRegistry().func_148756_a(freeId(GameData.getItemRegistry(), 4096), name, item);
	}

	private static int freeId(FMLControlledNamespacedRegistry<?> registry, int min) {
		int id = min;
		while (registry.func_148754_a(id) != null) {
			id++;
		}
		return id;
	}

	public static void registerTileEntity(Class<? extends TileEntity> tileEntityClass, String id) {
		tileEntities.put(id, tileEntityClass);
	}

	public static void addRecipe(IRecipe recipe) {
		recipes.add(recipe);
	}

	public static void addShapelessRecipe(ItemStack output, Object... params) {
		List<ItemStack> stacks = new ArrayList<ItemStack>();
		for (Object param : params) {
			stacks.add((ItemStack) param);
		}
		recipes.add(new ShapelessRecipes(output, stacks));
	}
}
