// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.model;

public abstract class ModelBase {
	public int field_78090_t = 64;
	public int field_78089_u = 32;
}
