// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.server.S1BPacketEntityAttach;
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

	// The player's own game is told what it rides now.
	public void func_70078_a(Entity entity) {
		super.func_70078_a(entity);
		if (this.field_71135_a != null) {
			this.field_71135_a.func_147359_a(new S1BPacketEntityAttach(0, this, this.field_70154_o));
		}
	}

	// The player closes the open screen: its container is told before it goes.
	public void func_71053_j() {
		if (this.field_71070_bA != null) {
			this.field_71070_bA.func_75134_a(this);
		}
		super.func_71053_j();
	}

	public void func_145747_a(IChatComponent message) {
		// Nothing is sent over the network here, unlike Minecraft, which sends a chat packet.
		this.receivedChat.add(message);
		System.out.println(message.func_150260_c());
	}

	// An operator may use every command; anyone else those of level 0.
	public boolean func_70003_b(int permissionLevel, String commandName) {
		return permissionLevel <= 0 || this.field_71133_b != null && this.field_71133_b.func_71203_ab() != null && this.field_71133_b.func_71203_ab().isOp(this);
	}
}
