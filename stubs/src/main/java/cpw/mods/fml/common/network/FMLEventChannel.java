// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.network;

import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.network.internal.FMLProxyPacket;
import net.minecraft.entity.player.EntityPlayerMP;

public class FMLEventChannel {
	private final String channelName;
	private final List<Object> handlers = new ArrayList<Object>();

	public FMLEventChannel(String channelName) {
		this.channelName = channelName;
	}

	public void register(Object handler) {
		this.handlers.add(handler);
	}

	public void sendTo(FMLProxyPacket packet, EntityPlayerMP player) {
	}

	public void sendToServer(FMLProxyPacket packet) {
	}

	public void sendToAllAround(FMLProxyPacket packet, NetworkRegistry.TargetPoint point) {
	}
}
