// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

// The mod reaches these three only by reflection (ReflectionHelper.findField).
public class EntityRenderer {
	private float field_78490_B = 4.0F;
	private float field_78495_O;
	private float field_78505_P;
}
