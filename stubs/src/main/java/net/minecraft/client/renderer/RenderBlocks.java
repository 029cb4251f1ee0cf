// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.block.Block;
import net.minecraft.world.IBlockAccess;

public class RenderBlocks {
	public IBlockAccess field_147845_a;

	/**
	 * Draws nothing and always returns false, unlike Minecraft.
	 */
	public boolean func_147805_b(Block block, int x, int y, int z) {
		return false;
	}
}
