// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.IIcon;

public class BlockFire extends Block {
	private IIcon[] iconArray = new IIcon[2];

	public BlockFire() {
		super(Material.field_151581_o);
	}

	public IIcon func_149840_c(int index) {
		// Always null here, since no icons are ever registered.
		return this.iconArray[index];
	}
}
