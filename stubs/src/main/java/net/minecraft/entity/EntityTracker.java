// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity;

import cpw.mods.fml.common.registry.EntityRegistry;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;
import net.minecraft.world.WorldServer;
import standin.Messages;

// Tracks the entities of registered mod classes: each player's game is told of them as they come
// and go (every connected player of the world, whatever the distance).
public class EntityTracker {
	private final WorldServer field_72795_a;

	public EntityTracker(WorldServer world) {
		this.field_72795_a = world;
	}

	public void func_72786_a(Entity entity) {
		if (EntityRegistry.instance().lookupModSpawn(entity.getClass(), false) != null) {
			for (Object player : this.field_72795_a.field_73010_i) {
				if (player instanceof EntityPlayerMP && ((EntityPlayerMP) player).field_71135_a != null) {
					((EntityPlayerMP) player).field_71135_a.func_147359_a(new Messages.SpawnEntity(entity));
				}
			}
		}
	}

	public void func_72790_b(Entity entity) {
		if (EntityRegistry.instance().lookupModSpawn(entity.getClass(), false) != null) {
			this.func_151247_a(entity, new Messages.DestroyEntity(entity.func_145782_y()));
		}
	}

	public void func_151247_a(Entity entity, Packet packet) {
		for (Object player : this.field_72795_a.field_73010_i) {
			if (player != entity && player instanceof EntityPlayerMP && ((EntityPlayerMP) player).field_71135_a != null) {
				((EntityPlayerMP) player).field_71135_a.func_147359_a(packet);
			}
		}
	}
}
