/*
 * Turns a Base64 string and a blueprint name into an item stack.
 */
package jp.mc.ancientred.jointblock.api;

import net.minecraft.item.ItemStack;

public interface IJBBlueprintFactory {
	public ItemStack createBlueprintItemFromBase64(String base64, String bpName);
}
