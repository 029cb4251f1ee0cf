// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity.ai.attributes;

public class ModifiableAttributeInstance implements IAttributeInstance {
	private final BaseAttributeMap field_111138_a;
	private final IAttribute field_111136_b;
	private double field_111137_c;

	public ModifiableAttributeInstance(BaseAttributeMap map, IAttribute attribute) {
		this.field_111138_a = map;
		this.field_111136_b = attribute;
		this.field_111137_c = attribute.func_111110_b();
	}

	public void func_111128_a(double baseValue) {
		this.field_111137_c = baseValue;
	}

	public double func_111126_e() {
		// Only the bare base value is returned here; Minecraft applies modifiers and clamps it.
		return this.field_111137_c;
	}
}
