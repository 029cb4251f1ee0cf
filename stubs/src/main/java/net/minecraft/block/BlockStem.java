// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockStem extends Block {
	public BlockStem() {
		super(Material.field_151585_k);
	}
}
