// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.registry;

import java.util.HashMap;
import java.util.Map;

import cpw.mods.fml.common.Mod;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;

public class EntityRegistry {
	private static final EntityRegistry INSTANCE = new EntityRegistry();
	private final Map<Class<? extends Entity>, EntityRegistration> entityClassRegistrations = new HashMap<Class<? extends Entity>, EntityRegistration>();

	public static EntityRegistry instance() {
		return INSTANCE;
	}

	public static void registerModEntity(Class<? extends Entity> entityClass, String entityName, int id, Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
		INSTANCE.entityClassRegistrations.put(entityClass, new EntityRegistration(mod, entityClass, entityName, id, trackingRange, updateFrequency, sendsVelocityUpdates));
		// Saved under the mod's id and the name: "modid.name".
		String savedName = String.format("%s.%s", mod.getClass().getAnnotation(Mod.class).modid(), entityName);
		// This replaces any name the class had, but FML keeps a class's existing name mapping.
		EntityList.field_75625_b.put(savedName, entityClass);
		EntityList.field_75626_c.put(entityClass, savedName);
	}

	// The registration of the class, or else of its nearest registered superclass when asked to keep looking.
	public EntityRegistration lookupModSpawn(Class<? extends Entity> entityClass, boolean keepLooking) {
		Class<?> cls = entityClass;
		do {
			EntityRegistration registration = this.entityClassRegistrations.get(cls);
			if (registration != null) {
				return registration;
			}
			// With keepLooking false, only the class itself is tried, but FML's lookup resets the
			// flag each step and climbs to Object whatever it is given.
			cls = cls.getSuperclass();
		} while (keepLooking && cls != null);
		return null;
	}

	public static class EntityRegistration {
		private final Object mod;
		private final Class<? extends Entity> entityClass;
		private final String entityName;
		private final int modId;
		private final int trackingRange;
		private final int updateFrequency;
		private final boolean sendsVelocityUpdates;

		public EntityRegistration(Object mod, Class<? extends Entity> entityClass, String entityName, int id, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
			this.mod = mod;
			this.entityClass = entityClass;
			this.entityName = entityName;
			this.modId = id;
			this.trackingRange = trackingRange;
			this.updateFrequency = updateFrequency;
			this.sendsVelocityUpdates = sendsVelocityUpdates;
		}

		public String getEntityName() {
			return this.entityName;
		}

		public int getModEntityId() {
			return this.modId;
		}

		public int getTrackingRange() {
			return this.trackingRange;
		}
	}
}
