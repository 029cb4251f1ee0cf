// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RegistrySimple implements IRegistry {
	protected final Map field_82596_a = new HashMap();

	public Object func_82594_a(Object key) {
		return this.field_82596_a.get(key);
	}

	public void func_82595_a(Object key, Object value) {
		this.field_82596_a.put(key, value);
	}

	public Set func_148742_b() {
		return Collections.unmodifiableSet(this.field_82596_a.keySet());
	}
}
