// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.dispenser;

import net.minecraft.world.World;

public interface IBlockSource extends IPosition {
	World func_82618_k();

	int func_82623_d();

	int func_82622_e();

	int func_82621_f();

	int func_82620_h();
}
