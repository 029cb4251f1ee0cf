// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity.ai.attributes;

public class RangedAttribute extends BaseAttribute {
	private final double field_111120_a;
	private final double field_111118_b;
	private String field_111119_c;

	public RangedAttribute(String name, double defaultValue, double minValue, double maxValue) {
		// No range checks here; Minecraft throws for bad bounds.
		super(name, defaultValue);
		this.field_111120_a = minValue;
		this.field_111118_b = maxValue;
	}

	public RangedAttribute func_111117_a(String description) {
		this.field_111119_c = description;
		return this;
	}
}
