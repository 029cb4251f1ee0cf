// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity.boss;

import net.minecraft.entity.Entity;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Hits are not forwarded to the parent here, unlike Minecraft.
 */
public class EntityDragonPart extends Entity {
	public final IEntityMultiPart field_70259_a;
	public final String field_146032_b;

	public EntityDragonPart(IEntityMultiPart parent, String name, float width, float height) {
		super(parent.func_82194_d());
		this.func_70105_a(width, height);
		this.field_70259_a = parent;
		this.field_146032_b = name;
	}

	protected void func_70088_a() {
	}

	protected void func_70037_a(NBTTagCompound tag) {
	}

	protected void func_70014_b(NBTTagCompound tag) {
	}
}
