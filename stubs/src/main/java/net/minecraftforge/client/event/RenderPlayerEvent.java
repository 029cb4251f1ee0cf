// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.entity.player.EntityPlayer;

public class RenderPlayerEvent extends Event {
	public final EntityPlayer entityPlayer;

	public RenderPlayerEvent(EntityPlayer player) {
		this.entityPlayer = player;
	}

	public static class Pre extends RenderPlayerEvent {
		public Pre(EntityPlayer player) {
			super(player);
		}
	}
}
