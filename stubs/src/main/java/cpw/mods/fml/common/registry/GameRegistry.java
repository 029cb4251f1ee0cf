// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.tileentity.TileEntity;

public class GameRegistry {
	public static Block registerBlock(Block block, String name) {
		return registerBlock(block, ItemBlock.class, name);
	}

	// The block and its item form share one id and the name "modid:name".
	public static Block registerBlock(Block block, Class<? extends ItemBlock> itemclass, String name) {
		ItemBlock item;
		try {
			item = itemclass.getConstructor(Block.class).newInstance(block);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		int id = GameData.getBlockRegistry().add(GameData.prefixed(name), block);
		GameData.getItemRegistry().func_148756_a(id, GameData.prefixed(name), item);
		return block;
	}

	public static void registerItem(Item item, String name) {
		GameData.getItemRegistry().add(GameData.prefixed(name), item);
	}

	public static Block findBlock(String modId, String name) {
		return (Block) GameData.getBlockRegistry().func_82594_a(modId + ":" + name);
	}

	public static Item findItem(String modId, String name) {
		return (Item) GameData.getItemRegistry().func_82594_a(modId + ":" + name);
	}

	public static void registerTileEntity(Class<? extends TileEntity> tileEntityClass, String id) {
		TileEntity.func_145826_a(tileEntityClass, id);
	}

	public static void addRecipe(IRecipe recipe) {
		CraftingManager.func_77594_a().func_77592_b().add(recipe);
	}

	public static void addShapelessRecipe(ItemStack output, Object... params) {
		List<ItemStack> stacks = new ArrayList<ItemStack>();
		for (Object param : params) {
			// Each ingredient must be an ItemStack here, so an Item or Block makes this cast
			// throw, but FML, through the game's crafting manager, also takes those and makes a
			// stack of them.
			stacks.add((ItemStack) param);
		}
		addRecipe(new ShapelessRecipes(output, stacks));
	}
}
