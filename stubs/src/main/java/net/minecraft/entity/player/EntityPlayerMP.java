// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
	public final MinecraftServer field_71133_b;
	public NetHandlerPlayServer field_71135_a;
	// What the player was told, kept in order; each message is also printed.
	public final List<IChatComponent> receivedChat = new ArrayList<IChatComponent>();

	public EntityPlayerMP(World world) {
		super(world);
		this.field_71133_b = MinecraftServer.func_71276_C();
	}

	public void func_145747_a(IChatComponent message) {
		this.receivedChat.add(message);
		System.out.println(message.func_150260_c());
	}

	// An operator may use every command; anyone else those of level 0.
	public boolean func_70003_b(int permissionLevel, String commandName) {
		return permissionLevel <= 0 || this.field_71133_b != null && this.field_71133_b.func_71203_ab() != null && this.field_71133_b.func_71203_ab().isOp(this);
	}
}
