// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;

public class NetHandlerPlayClient implements INetHandler {
	// No connection here: queued packets stay in this list.
	public final List<Packet> sendQueue = new ArrayList<Packet>();

	public void func_147297_a(Packet packet) {
		this.sendQueue.add(packet);
	}
}
