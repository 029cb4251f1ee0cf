// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.network.internal;

import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.NetworkRegistry;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;

public class FMLProxyPacket extends Packet {
	private final String channel;
	private final ByteBuf payload;

	public FMLProxyPacket(ByteBuf payload, String channel) {
		this.payload = payload;
		this.channel = channel;
	}

	public String channel() {
		return this.channel;
	}

	public ByteBuf payload() {
		return this.payload;
	}

	// The channel of that name hands the packet to its handlers.
	public void func_148833_a(INetHandler handler) {
		FMLEventChannel eventChannel = NetworkRegistry.INSTANCE.getEventChannel(this.channel);
		if (eventChannel != null) {
			eventChannel.fireRead(this, handler);
		}
	}
}
