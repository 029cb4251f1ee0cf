// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class RegistryNamespaced extends RegistrySimple {
	protected final Map field_148758_b = new HashMap();
	private final Map<Integer, Object> objectById = new HashMap<Integer, Object>();
	private final Map<Object, Integer> idByObject = new IdentityHashMap<Object, Integer>();

	// A null name gives the object an id only.
	public void func_148756_a(int id, String name, Object value) {
		this.objectById.put(id, value);
		this.idByObject.put(value, id);
		if (name != null) {
			// Names are stored as given; the host first prefixes "minecraft:" to a name without a
			// colon.
			this.func_82595_a(name, value);
		}
	}

	public void func_82595_a(Object key, Object value) {
		super.func_82595_a(key, value);
		this.field_148758_b.put(value, key);
	}

	public String func_148750_c(Object value) {
		return (String) this.field_148758_b.get(value);
	}

	public int func_148757_b(Object value) {
		Integer id = this.idByObject.get(value);
		return id == null ? -1 : id.intValue();
	}

	public Object func_148754_a(int id) {
		return this.objectById.get(id);
	}
}
