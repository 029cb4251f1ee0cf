// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public class NetHandlerPlayServer implements INetHandler {
	private final MinecraftServer serverController;
	public final NetworkManager field_147371_a;
	public EntityPlayerMP field_147369_b;

	public NetHandlerPlayServer(MinecraftServer server, NetworkManager manager, EntityPlayerMP player) {
		this.serverController = server;
		this.field_147371_a = manager;
		this.field_147369_b = player;
		manager.func_150719_a(this);
		player.field_71135_a = this;
	}

	public void func_147359_a(Packet packet) {
		this.field_147371_a.func_150725_a(packet);
	}

	/**
	 * This only moves the player, while the host also sends the client a position packet.
	 */
	public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
		this.field_147369_b.func_70080_a(x, y, z, yaw, pitch);
	}
}
