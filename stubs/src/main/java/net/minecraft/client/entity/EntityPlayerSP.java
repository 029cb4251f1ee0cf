// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.entity;

import net.minecraft.util.IChatComponent;
import net.minecraft.util.MovementInput;
import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer {
	public MovementInput field_71158_b;

	public EntityPlayerSP(World world) {
		super(world);
	}

	public void func_145747_a(IChatComponent message) {
	}

	public boolean func_70003_b(int permissionLevel, String commandName) {
		return permissionLevel <= 0;
	}
}
