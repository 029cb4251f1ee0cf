// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;

public class FMLCommonHandler {
	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

	private IFMLSidedHandler sidedDelegate;
	private final EventBus eventBus = new EventBus();

	public static FMLCommonHandler instance() {
		return INSTANCE;
	}

	public void beginLoading(IFMLSidedHandler handler) {
		this.sidedDelegate = handler;
	}

	public Side getSide() {
		return this.sidedDelegate.getSide();
	}

	public MinecraftServer getMinecraftServerInstance() {
		return this.sidedDelegate.getServer();
	}

	public NetworkManager getClientToServerNetworkManager() {
		return this.sidedDelegate.getClientToServerNetworkManager();
	}

	public EventBus bus() {
		return this.eventBus;
	}
}
