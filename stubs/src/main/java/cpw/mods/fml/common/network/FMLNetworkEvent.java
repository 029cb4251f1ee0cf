// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetworkManager;

public class FMLNetworkEvent extends Event {
	public final INetHandler handler;
	public final NetworkManager manager;

	public FMLNetworkEvent(INetHandler handler, NetworkManager manager) {
		this.handler = handler;
		this.manager = manager;
	}

	public static class ClientConnectedToServerEvent extends FMLNetworkEvent {
		public ClientConnectedToServerEvent(INetHandler handler, NetworkManager manager) {
			super(handler, manager);
		}
	}

	/**
	 * There is no reply field here, but in FML a handler can set one to send a packet back on the
	 * same connection.
	 */
	public static class CustomPacketEvent extends FMLNetworkEvent {
		public final FMLProxyPacket packet;

		public CustomPacketEvent(INetHandler handler, NetworkManager manager, FMLProxyPacket packet) {
			super(handler, manager);
			this.packet = packet;
		}
	}

	public static class ClientCustomPacketEvent extends CustomPacketEvent {
		public ClientCustomPacketEvent(INetHandler handler, NetworkManager manager, FMLProxyPacket packet) {
			super(handler, manager, packet);
		}
	}

	public static class ServerCustomPacketEvent extends CustomPacketEvent {
		public ServerCustomPacketEvent(INetHandler handler, NetworkManager manager, FMLProxyPacket packet) {
			super(handler, manager, packet);
		}
	}
}
