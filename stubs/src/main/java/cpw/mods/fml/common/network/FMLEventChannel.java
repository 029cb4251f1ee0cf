// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;

public class FMLEventChannel {
	private final String channelName;
	private final EventBus eventBus = new EventBus();

	public FMLEventChannel(String channelName) {
		this.channelName = channelName;
	}

	public void register(Object handler) {
		this.eventBus.register(handler);
	}

	// A packet read on a connection: the server's handlers get it from the player's net handler,
	// the client's from the client's.
	public void fireRead(FMLProxyPacket packet, INetHandler handler) {
		if (handler instanceof NetHandlerPlayServer) {
			this.eventBus.post(new FMLNetworkEvent.ServerCustomPacketEvent(handler, ((NetHandlerPlayServer) handler).field_147371_a, packet));
		} else {
			this.eventBus.post(new FMLNetworkEvent.ClientCustomPacketEvent(handler, ((NetHandlerPlayClient) handler).func_147298_b(), packet));
		}
	}

	public void sendTo(FMLProxyPacket packet, EntityPlayerMP player) {
		player.field_71135_a.func_147359_a(packet);
	}

	public void sendToAllAround(FMLProxyPacket packet, NetworkRegistry.TargetPoint point) {
		for (Object o : FMLCommonHandler.instance().getMinecraftServerInstance().func_71203_ab().field_72404_b) {
			EntityPlayerMP player = (EntityPlayerMP) o;
			if (player.field_71093_bK == point.dimension && player.func_70092_e(point.x, point.y, point.z) < point.range * point.range) {
				this.sendTo(packet, player);
			}
		}
	}

	public void sendToServer(FMLProxyPacket packet) {
		FMLCommonHandler.instance().getClientToServerNetworkManager().func_150725_a(packet);
	}
}
