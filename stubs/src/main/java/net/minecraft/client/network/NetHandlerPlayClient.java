// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.network;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;

public class NetHandlerPlayClient implements INetHandler {
	private final NetworkManager field_147302_e;

	public NetHandlerPlayClient(NetworkManager manager) {
		this.field_147302_e = manager;
		// Registers itself here; in the game the login handler installs it.
		manager.func_150719_a(this);
	}

	public NetworkManager func_147298_b() {
		return this.field_147302_e;
	}

	public void func_147297_a(Packet packet) {
		this.field_147302_e.func_150725_a(packet);
	}
}
