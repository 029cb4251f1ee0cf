// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.oredict;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.crafting.IRecipe;

public class RecipeSorter {
	private static final Map<Class<?>, String> names = new HashMap<Class<?>, String>();
	private static final Map<Class<?>, RecipeSorter.Category> categories = new HashMap<Class<?>, RecipeSorter.Category>();
	private static final Map<Class<?>, String> dependencies = new HashMap<Class<?>, String>();

	public static void register(String name, Class<?> recipe, RecipeSorter.Category category, String dependencies) {
		RecipeSorter.names.put(recipe, name);
		RecipeSorter.categories.put(recipe, category);
		RecipeSorter.dependencies.put(recipe, dependencies);
	}

	// The category the recipe's class was registered with (null for a class never registered).
	public static RecipeSorter.Category getCategory(IRecipe recipe) {
		// Looks up the exact class only and gives null when it is unregistered; Forge's also
		// checks superclasses and falls back to UNKNOWN.
		return categories.get(recipe.getClass());
	}

	public static enum Category {
		UNKNOWN;
	}
}
