// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.network.handshake;

import cpw.mods.fml.common.network.internal.FMLProxyPacket;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.AttributeKey;
import net.minecraft.network.NetworkManager;

// FML's handler in a connection's pipeline: here it passes every packet read on.
public class NetworkDispatcher extends ChannelInboundHandlerAdapter {
	public static final AttributeKey<NetworkDispatcher> FML_DISPATCHER = new AttributeKey<NetworkDispatcher>("fml:dispatcher");

	private final NetworkManager manager;

	public NetworkDispatcher(NetworkManager manager) {
		this.manager = manager;
	}

	public void sendProxy(FMLProxyPacket packet) {
		this.manager.func_150725_a(packet);
	}
}
