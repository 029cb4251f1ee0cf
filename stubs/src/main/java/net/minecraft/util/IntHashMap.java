// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

public class IntHashMap {
	private final Map<Integer, Object> map = new HashMap<Integer, Object>();

	public Object func_76041_a(int key) {
		return this.map.get(key);
	}

	public boolean func_76037_b(int key) {
		return this.map.containsKey(key);
	}

	public void func_76038_a(int key, Object value) {
		this.map.put(key, value);
	}
}
