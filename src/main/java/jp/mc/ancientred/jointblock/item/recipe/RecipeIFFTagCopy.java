/*
 * Defines a shapeless recipe that turns two tags of the same meta into two tags, copying the one
 * that holds an IFF hash. One factory builds the recipe for meta 0 and the other for meta 1. The
 * shapeless ingredient list decides which grids match, and the result method then uses the first
 * hashed tag as the template.
 */
package jp.mc.ancientred.jointblock.item.recipe;

import java.util.ArrayList;
import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.item.ItemJBIFFTag;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.ShapelessRecipes;

public class RecipeIFFTagCopy extends ShapelessRecipes {

	/**
	 * Creates the copy recipe for IFF tags (meta 0).
	 */
	public static final RecipeIFFTagCopy createForIFF(){

		ArrayList<ItemStack> list = new ArrayList<ItemStack>();
		list.add(new ItemStack(JBModContainer.JBIFFTagItem, 1, 0));
		list.add(new ItemStack(JBModContainer.JBIFFTagItem, 1, 0));

		RecipeIFFTagCopy recipe = new RecipeIFFTagCopy(list, 0);

		return recipe;
	}

	/**
	 * Creates the copy recipe for MSB tags (meta 1).
	 */
	public static final RecipeIFFTagCopy createForMSB(){

		ArrayList<ItemStack> list = new ArrayList<ItemStack>();
		list.add(new ItemStack(JBModContainer.JBIFFTagItem, 1, 1));
		list.add(new ItemStack(JBModContainer.JBIFFTagItem, 1, 1));

		RecipeIFFTagCopy recipe = new RecipeIFFTagCopy(list, 1);

		return recipe;
	}

	/**
	 * The arguments come as list then meta, the reverse of the copy tool recipe's constructor. The
	 * meta sets the default output.
	 */
	public RecipeIFFTagCopy(List list, int meta)
	{
		super(new ItemStack(JBModContainer.JBIFFTagItem, 1, meta), list);
	}

	@Override
	/**
	 * Returns an Item that is the result of this recipe
	 */
    public ItemStack func_77572_b(InventoryCrafting invCraft)
    {
		ItemStack srcItemStack = null;
		for(int i=0; i < invCraft.func_70302_i_() && srcItemStack == null; i++){
			ItemStack stack = invCraft.func_70301_a(i);

			// The null check skips empty slots. Meta is not tested here because the ingredient
			// list already limits matches to one meta.
			if( stack != null && stack.func_77973_b() instanceof ItemJBIFFTag &&
				stack.func_77942_o() && stack.func_77978_p().func_74764_b("jb:iffhash") ){
				srcItemStack = stack;
			}
		}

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
