// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemBlock extends Item {
	public final Block field_150939_a;

	public ItemBlock(Block block) {
		this.field_150939_a = block;
		// This map entry is the stub's only link from block to item; the game matches them by
		// registry id instead.
		Item.itemOfBlock.put(block, this);
	}
}
