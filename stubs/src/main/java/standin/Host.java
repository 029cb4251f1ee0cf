// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): the game's state for a start.
package standin;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.IFMLSidedHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.ClientCommandHandler;

// The game in this process: on a "client" start the game (Minecraft) and its built-in server, as
// in single player; on a "server" start a dedicated server alone. The server has one world; one
// player joins it, and on the client the game gets its own world and player, joined to the server
// through an in-process connection.
public class Host implements IFMLSidedHandler {
	public final Side side;
	public final Minecraft client;
	public MinecraftServer server;
	public WorldServer serverWorld;
	public EntityPlayerMP serverPlayer;
	public WorldClient clientWorld;
	public EntityPlayerSP clientPlayer;

	// The game's own blocks and items are registered first; the client's game exists before mods load.
	public Host(Side side) {
		this.side = side;
		FMLCommonHandler.instance().beginLoading(this);
		Object bootstrap = Blocks.field_150350_a;
		bootstrap = Items.field_151055_y;
		this.client = side.isClient() ? new Minecraft() : null;
	}

	public Side getSide() {
		return this.side;
	}

	public MinecraftServer getServer() {
		return this.server;
	}

	public NetworkManager getClientToServerNetworkManager() {
		return this.client != null ? this.client.func_147114_u().func_147298_b() : null;
	}

	// The world starts: the server and its world, where the player's game of a single-player world
	// is the server's owner.
	public void startServer() {
		this.server = new MinecraftServer() {
			public void func_145747_a(IChatComponent message) {
				System.out.println(message.func_150260_c());
			}

			public boolean func_70003_b(int permissionLevel, String commandName) {
				return true;
			}
		};
		this.server.func_152361_a(new ServerConfigurationManager(this.server));
		if (this.client != null) {
			this.server.func_71224_l("Player");
		}
		this.serverWorld = new WorldServer();
	}

	// The player joins, as an operator (the owner of a single-player world with cheats on): on the
	// client its game connects and gets the client's world and player, then the server logs the
	// player in. On a dedicated server the player's game is elsewhere: what is sent to it goes nowhere.
	public void join() {
		NetworkManager serverEnd = new NetworkManager();
		this.serverPlayer = new EntityPlayerMP(this.serverWorld);
		this.serverPlayer.func_70012_b(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
		if (this.client != null) {
			NetworkManager clientEnd = new NetworkManager();
			NetworkManager.connect(serverEnd, clientEnd);
			this.client.netHandler = new NetHandlerPlayClient(clientEnd);
			FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientConnectedToServerEvent(this.client.netHandler, clientEnd));
			this.clientWorld = new WorldClient();
			this.clientPlayer = new EntityPlayerSP(this.clientWorld);
			// One player, one profile: the client's player is read from the joining player's data, UUID and all.
			NBTTagCompound profile = new NBTTagCompound();
			this.serverPlayer.func_70109_d(profile);
			this.clientPlayer.func_70020_e(profile);
			this.clientPlayer.func_145769_d(this.serverPlayer.func_145782_y());
			this.clientPlayer.func_70012_b(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
			this.client.field_71441_e = this.clientWorld;
			this.client.field_71439_g = this.clientPlayer;
			this.client.field_71451_h = this.clientPlayer;
			this.clientWorld.func_72838_d(this.clientPlayer);
		}
		new NetHandlerPlayServer(this.server, serverEnd, this.serverPlayer);
		this.server.func_71203_ab().field_72404_b.add(this.serverPlayer);
		this.server.func_71203_ab().addOp(this.serverPlayer);
		this.serverWorld.func_72838_d(this.serverPlayer);
		FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(this.serverPlayer));
	}

	// A line typed in the chat: a command is run for the player, on the client by its command
	// handler first, else by the server's command manager; any other line is said to every player.
	public void chat(String line) {
		if (line.startsWith("/")) {
			if (this.clientPlayer == null || ClientCommandHandler.instance.func_71556_a(this.clientPlayer, line) == 0) {
				this.server.func_71187_D().func_71556_a(this.serverPlayer, line);
			}
		} else if (line.trim().length() > 0) {
			// Unlike the game's server, which posts Forge's ServerChatEvent before passing a chat
			// line on, the line goes straight to every player here, always under the name
			// "Player".
			for (Object player : this.server.func_71203_ab().field_72404_b) {
				((EntityPlayerMP) player).func_145747_a(new ChatComponentTranslation("chat.type.text", "Player", line));
			}
		}
	}
}
