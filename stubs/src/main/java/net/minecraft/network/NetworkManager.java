// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.network;

import cpw.mods.fml.common.network.handshake.NetworkDispatcher;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;

// One end of a connection between the two sides of this process. Its channel's pipeline has FML's
// handler ("fml:packet_handler") and then this one, which applies each packet read at once (the
// host queues them for its main thread).
public class NetworkManager extends SimpleChannelInboundHandler<Packet> {
	private final EmbeddedChannel field_150746_k;
	private INetHandler field_150744_m;
	private NetworkManager otherEnd;

	/**
	 * The host's manager takes its channel from Netty once the connection is active; here an
	 * embedded channel is built at once.
	 */
	public NetworkManager() {
		this.field_150746_k = new EmbeddedChannel(this);
		NetworkDispatcher dispatcher = new NetworkDispatcher(this);
		this.field_150746_k.pipeline().addFirst("fml:packet_handler", dispatcher);
		this.field_150746_k.attr(NetworkDispatcher.FML_DISPATCHER).set(dispatcher);
	}

	public static void connect(NetworkManager one, NetworkManager other) {
		one.otherEnd = other;
		other.otherEnd = one;
	}

	public Channel channel() {
		return this.field_150746_k;
	}

	public void func_150719_a(INetHandler handler) {
		this.field_150744_m = handler;
	}

	// The other end reads the packet (an FML packet with a copy of its payload, as off the wire);
	// an end connected to nothing here (a remote player's) sends nowhere.
	public void func_150725_a(Packet packet) {
		if (this.otherEnd != null) {
			if (packet instanceof FMLProxyPacket) {
				packet = new FMLProxyPacket(((FMLProxyPacket) packet).payload().copy(), ((FMLProxyPacket) packet).channel());
			}
			this.otherEnd.field_150746_k.writeInbound(packet);
		}
	}

	protected void channelRead0(ChannelHandlerContext ctx, Packet packet) {
		packet.func_148833_a(this.field_150744_m);
	}
}
