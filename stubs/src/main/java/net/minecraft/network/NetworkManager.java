// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.network;

import io.netty.channel.Channel;

public class NetworkManager {
	private Channel channel;

	public NetworkManager(Channel channel) {
		this.channel = channel;
	}

	public Channel channel() {
		return this.channel;
	}
}
