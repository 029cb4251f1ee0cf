// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.event.entity;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.entity.Entity;

public class EntityEvent extends Event {
	public final Entity entity;

	public EntityEvent(Entity entity) {
		this.entity = entity;
	}

	public static class EntityConstructing extends EntityEvent {
		public EntityConstructing(Entity entity) {
			super(entity);
		}
	}

	public static class CanUpdate extends EntityEvent {
		/**
		 * Forge gives this event a canUpdate field, false at first, that handlers may set.
		 */
		public CanUpdate(Entity entity) {
			super(entity);
		}
	}
}
