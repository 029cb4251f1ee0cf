// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityItem extends Entity {
	public int field_70292_b;
	public int field_145804_b;
	public int lifespan = 6000;

	public EntityItem(World world) {
		super(world);
		this.func_70105_a(0.25F, 0.25F);
		this.field_70129_M = this.field_70131_O / 2.0F;
	}

	public EntityItem(World world, double x, double y, double z) {
		this(world);
		this.func_70107_b(x, y, z);
	}

	public EntityItem(World world, double x, double y, double z, ItemStack stack) {
		this(world, x, y, z);
		this.func_92058_a(stack);
	}

	protected void func_70088_a() {
		this.func_70096_w().func_75682_a(10, null);
	}

	public ItemStack func_92059_d() {
		return this.func_70096_w().func_82710_f(10);
	}

	public void func_92058_a(ItemStack stack) {
		this.func_70096_w().func_75692_b(10, stack);
	}

	public void func_70071_h_() {
		super.func_70071_h_();
		if (this.field_145804_b > 0) {
			--this.field_145804_b;
		}
		// The item moves with no gravity, friction or merging here, unlike Minecraft.
		this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
		++this.field_70292_b;
		if (!this.field_70170_p.field_72995_K && this.field_70292_b >= this.lifespan) {
			// The item is removed without posting Forge's ItemExpireEvent, unlike Forge.
			this.func_70106_y();
		}
	}

	public void func_70014_b(NBTTagCompound tag) {
		tag.func_74777_a("Age", (short) this.field_70292_b);
		tag.func_74768_a("Lifespan", this.lifespan);
		if (this.func_92059_d() != null) {
			tag.func_74782_a("Item", this.func_92059_d().func_77955_b(new NBTTagCompound()));
		}
	}

	public void func_70037_a(NBTTagCompound tag) {
		this.field_70292_b = tag.func_74765_d("Age");
		if (tag.func_74764_b("Lifespan")) {
			this.lifespan = tag.func_74762_e("Lifespan");
		}
		this.func_92058_a(ItemStack.func_77949_a(tag.func_74775_l("Item")));
	}
}
