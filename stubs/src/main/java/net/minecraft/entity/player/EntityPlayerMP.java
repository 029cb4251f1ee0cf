// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity.player;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
	public NetHandlerPlayServer field_71135_a;

	public EntityPlayerMP(World world) {
		super(world);
	}

	public void func_145747_a(IChatComponent message) {
	}

	public boolean func_70003_b(int permissionLevel, String commandName) {
		return permissionLevel <= 0;
	}
}
