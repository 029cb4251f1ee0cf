// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

// The names entities are saved under, and the making of a saved entity again from its data by
// that name (the world does so when it loads its entities).
public class EntityList {
	public static Map field_75625_b = new HashMap();
	public static Map field_75626_c = new HashMap();

	// The entity of the class saved under the data's "id", made with the world and given its data;
	// null for a name nothing is registered under.
	public static Entity func_75615_a(NBTTagCompound tag, World world) {
		Class entityClass = (Class) field_75625_b.get(tag.func_74779_i("id"));
		if (entityClass == null) {
			return null;
		}
		Entity entity;
		try {
			entity = (Entity) entityClass.getConstructor(World.class).newInstance(world);
		} catch (Exception e) {
			// A failure to construct the entity throws here, unlike Minecraft, which prints the
			// error and returns null.
			throw new RuntimeException(e);
		}
		entity.func_70020_e(tag);
		return entity;
	}

	public static String func_75621_b(Entity entity) {
		return (String) field_75626_c.get(entity.getClass());
	}
}
