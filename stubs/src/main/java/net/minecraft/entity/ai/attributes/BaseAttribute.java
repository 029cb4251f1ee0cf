// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity.ai.attributes;

public abstract class BaseAttribute implements IAttribute {
	private final double field_111113_b;
	private boolean field_111114_c;

	/**
	 * The name is dropped here, unlike Minecraft.
	 */
	protected BaseAttribute(String name, double defaultValue) {
		this.field_111113_b = defaultValue;
	}

	public double func_111110_b() {
		return this.field_111113_b;
	}

	public BaseAttribute func_111112_a(boolean shouldWatch) {
		this.field_111114_c = shouldWatch;
		return this;
	}
}
