/*
 * Defines a shapeless recipe that turns two copy tools of one meta into two tools, carrying over
 * the stored data of whichever tool has it. The factory fixes the same meta for both ingredients
 * and for the default output. The result method scans the grid for a tool holding its data tag.
 */
package jp.mc.ancientred.jointblock.item.recipe;

import java.util.ArrayList;
import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.item.ItemJBCopyTool;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.ShapelessRecipes;

public class RecipeCopyTool extends ShapelessRecipes {

	/**
	 * Creates the recipe combining two copy tools of the given meta.
	 */
	public static final RecipeCopyTool create(int meta){

		ArrayList<ItemStack> list = new ArrayList<ItemStack>();
		list.add(new ItemStack(JBModContainer.CopyToolItem, 1, meta));
		list.add(new ItemStack(JBModContainer.CopyToolItem, 1, meta));

		RecipeCopyTool recipe = new RecipeCopyTool(meta, list);

		return recipe;
	}

	/**
	 * Constructor.
	 */
	public RecipeCopyTool(int meta, List list)
	{
		super(new ItemStack(JBModContainer.CopyToolItem, 1, meta), list);
	}

	@Override
	/**
	 * Returns an Item that is the result of this recipe
	 */
    public ItemStack func_77572_b(InventoryCrafting invCraft)
    {
		ItemStack srcItemStack = null;
		// The loop stops at the first tool carrying palette or mold data, so if both tools carry
		// data, the one in the earlier slot wins.
		for(int i=0; i < invCraft.func_70302_i_() && srcItemStack == null; i++){
			ItemStack stack = invCraft.func_70301_a(i);

			if(ItemJBCopyTool.isPaletteTool(stack) && stack.func_77942_o() && stack.func_77978_p().func_74764_b("jb:pdata") ){
				srcItemStack = stack;
			}
			if(ItemJBCopyTool.isCopyMoldTool(stack) && stack.func_77942_o() && stack.func_77978_p().func_74764_b("jb:cdata") ){
				srcItemStack = stack;
			}
		}

		// Copying before the stack size is set leaves both the grid stack and the recipe's stored
		// output unchanged. With no data found, the result is a plain tool of the recipe's meta.
		if(srcItemStack != null){
			srcItemStack = srcItemStack.func_77946_l();
		}
		else{
			srcItemStack = this.func_77571_b().func_77946_l();
		}

		srcItemStack.field_77994_a = 2;	//2個クラフトする

		return srcItemStack;
    }

}
