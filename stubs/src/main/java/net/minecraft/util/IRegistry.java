// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public interface IRegistry {
	Object func_82594_a(Object key);

	void func_82595_a(Object key, Object value);
}
