// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.init;

import cpw.mods.fml.common.registry.GameData;
import net.minecraft.item.Item;

/**
 * The game looks these fields up by name in the item registry; this stub makes plain Items and
 * registers them itself.
 */
public class Items {
	public static final Item field_151014_N = new Item();
	public static final Item field_151055_y = new Item();
	public static final Item field_151080_bb = new Item();
	public static final Item field_151081_bc = new Item();
	public static final Item field_151144_bL = new Item();
	public static final Item field_151172_bF = new Item();
	public static final Item field_151174_bG = new Item();

	static {
		register(280, "stick", field_151055_y);
		register(295, "wheat_seeds", field_151014_N);
		register(361, "pumpkin_seeds", field_151080_bb);
		register(362, "melon_seeds", field_151081_bc);
		register(391, "carrot", field_151172_bF);
		register(392, "potato", field_151174_bG);
		register(397, "skull", field_151144_bL);
	}

	private static void register(int id, String name, Item item) {
		GameData.getItemRegistry().func_148756_a(id, "minecraft:" + name, item);
	}
}
