// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityFX extends Entity {
	protected int field_94054_b;
	protected int field_94055_c;
	protected int field_70546_d;
	protected int field_70547_e;
	protected float field_70544_f;
	protected float field_70552_h = 1.0F;
	protected float field_70553_i = 1.0F;
	protected float field_70551_j = 1.0F;

	public EntityFX(World world, double x, double y, double z, double motionX, double motionY, double motionZ) {
		super(world);
		this.func_70105_a(0.2F, 0.2F);
		// Motion stays as given, scale 1 and lifetime 0, so the first update kills the particle;
		// the game randomizes all three.
		this.field_70129_M = this.field_70131_O / 2.0F;
		this.func_70107_b(x, y, z);
		this.field_70142_S = this.field_70169_q = x;
		this.field_70137_T = this.field_70167_r = y;
		this.field_70136_U = this.field_70166_s = z;
		this.field_70159_w = motionX;
		this.field_70181_x = motionY;
		this.field_70179_y = motionZ;
		this.field_70544_f = 1.0F;
	}

	public void func_70071_h_() {
		this.field_70169_q = this.field_70165_t;
		this.field_70167_r = this.field_70163_u;
		this.field_70166_s = this.field_70161_v;
		if (this.field_70546_d++ >= this.field_70547_e) {
			this.func_70106_y();
		}
		// No gravity, drag or ground friction here, unlike the game.
		this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
	}

	public void func_70539_a(Tessellator tessellator, float partialTicks, float rotationX, float rotationXZ, float rotationZ, float rotationYZ, float rotationXY) {
	}

	public void func_70536_a(int index) {
		this.field_94054_b = index % 16;
		this.field_94055_c = index / 16;
	}

	protected void func_70088_a() {
	}

	public void func_70037_a(NBTTagCompound tag) {
	}

	public void func_70014_b(NBTTagCompound tag) {
	}
}
