// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.network.internal;

import cpw.mods.fml.common.network.IGuiHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;
import standin.Messages;

public class FMLNetworkHandler {
	// On the server the mod's GUI handler gives the player's container, and the player's game is
	// told to open the same GUI; on the client it gives the screen the game shows.
	public static void openGui(EntityPlayer player, Object mod, int modGuiId, World world, int x, int y, int z) {
		IGuiHandler handler = NetworkRegistry.INSTANCE.getGuiHandler(mod);
		if (player instanceof EntityPlayerMP) {
			Container container = (Container) handler.getServerGuiElement(modGuiId, player, world, x, y, z);
			if (container != null) {
				// This sets the container without FML's steps of taking a new window id, closing
				// the old container and adding the player as a crafter.
				player.field_71070_bA = container;
				((EntityPlayerMP) player).field_71135_a.func_147359_a(new Messages.OpenGui(mod, modGuiId, x, y, z));
			}
		} else {
			Object gui = handler.getClientGuiElement(modGuiId, player, world, x, y, z);
			Minecraft.func_71410_x().func_147108_a((GuiScreen) gui);
			if (gui instanceof GuiContainer) {
				player.field_71070_bA = ((GuiContainer) gui).field_147002_h;
			}
		}
	}
}
