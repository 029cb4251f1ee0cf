// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.registry;

import net.minecraft.util.RegistryNamespaced;

public class FMLControlledNamespacedRegistry<I> extends RegistryNamespaced {
	private final int minFreeId;

	public FMLControlledNamespacedRegistry(int minFreeId) {
		this.minFreeId = minFreeId;
	}

	public int getId(String name) {
		return this.func_148757_b(this.func_82594_a(name));
	}

	// Gives the object the lowest free id from the first one left to mods (and the name, if any).
	int add(String name, I thing) {
		int id = this.minFreeId;
		while (this.func_148754_a(id) != null) {
			id++;
		}
		this.func_148756_a(id, name, thing);
		return id;
	}
}
