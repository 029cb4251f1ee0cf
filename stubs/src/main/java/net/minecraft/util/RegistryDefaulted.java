// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public class RegistryDefaulted extends RegistrySimple {
	private final Object defaultObject;

	public RegistryDefaulted(Object defaultObject) {
		this.defaultObject = defaultObject;
	}

	public Object func_82594_a(Object key) {
		Object value = super.func_82594_a(key);
		return value == null ? this.defaultObject : value;
	}
}
