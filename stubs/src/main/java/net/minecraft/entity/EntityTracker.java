// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity;

import net.minecraft.network.Packet;
import net.minecraft.world.WorldServer;

public class EntityTracker {
	private final WorldServer field_72795_a;

	public EntityTracker(WorldServer world) {
		this.field_72795_a = world;
	}

	public void func_151247_a(Entity entity, Packet packet) {
	}
}
