// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.world;

import net.minecraft.entity.EntityTracker;

public class WorldServer extends World {
	private final EntityTracker field_73062_L = new EntityTracker(this);

	public EntityTracker func_73039_n() {
		return this.field_73062_L;
	}
}
