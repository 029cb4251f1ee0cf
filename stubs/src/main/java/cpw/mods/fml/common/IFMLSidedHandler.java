// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common;

import cpw.mods.fml.relauncher.Side;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;

public interface IFMLSidedHandler {
	Side getSide();

	MinecraftServer getServer();

	NetworkManager getClientToServerNetworkManager();
}
