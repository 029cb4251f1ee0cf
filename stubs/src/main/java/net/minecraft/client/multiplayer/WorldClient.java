// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class WorldClient extends World {
	public WorldClient() {
		this.field_72995_K = true;
	}

	public void func_73027_a(int id, Entity entity) {
		// An earlier entity with this id stays here; the game removes it first.
		entity.func_145769_d(id);
		this.func_72838_d(entity);
	}

	public Entity func_73028_b(int id) {
		Entity entity = this.func_73045_a(id);
		if (entity != null) {
			this.func_72900_e(entity);
		}
		return entity;
	}
}
