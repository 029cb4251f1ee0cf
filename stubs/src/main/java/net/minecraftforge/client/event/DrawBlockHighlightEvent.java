// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MovingObjectPosition;

public class DrawBlockHighlightEvent extends Event {
	public final EntityPlayer player;
	public final MovingObjectPosition target;
	public final float partialTicks;

	public DrawBlockHighlightEvent(EntityPlayer player, MovingObjectPosition target, float partialTicks) {
		this.player = player;
		this.target = target;
		this.partialTicks = partialTicks;
	}
}
