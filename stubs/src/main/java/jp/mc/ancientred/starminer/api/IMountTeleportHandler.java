// Stand-in of another mod's API (jp.mc.ancientred.starminer.api): only the members the mod calls.
package jp.mc.ancientred.starminer.api;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.Teleporter;

public interface IMountTeleportHandler {
	boolean handleSpaceTeleport(IMountTeleportHandler.IEntityTransfer entityTransfer, Teleporter teleporter, int dimension, double posX, double posY, double posZ, List list);

	public static interface IEntityTransfer {
		Entity travelEntityToDimension(Entity entity, int dimension, Teleporter teleporter);

		void travelPlayerToDimension(EntityPlayer player, int dimension, Teleporter teleporter);
	}
}
