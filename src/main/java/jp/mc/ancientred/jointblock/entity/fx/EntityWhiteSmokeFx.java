/*
 * Runs a short-lived drifting particle with a random speed on each axis and one random shade. Its
 * update method counts age toward a random life and derives a frame index, while the render method
 * grows field_70544_f from that age before handing drawing to EntityFX.
 */
package jp.mc.ancientred.jointblock.entity.fx;

import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.world.World;

public class EntityWhiteSmokeFx extends EntityFX{

	public EntityWhiteSmokeFx(World world, double parX, double parY, double parZ){
		super(world, parX, parY, parZ, 0.0D, 0.0D, 0.0D);
		// Each axis gets its own value in [-0.05, 0.05), so the drift direction varies per
		// particle.
		this.field_70159_w = Math.random() * 0.1D - 0.05D;
		this.field_70181_x = Math.random() * 0.1D - 0.05D;
		this.field_70179_y = Math.random() * 0.1D - 0.05D;
		// One value in [0.8, 1.0) goes to all three fields, so they always match each other.
		float f = 0.8F + (float)(Math.random() * 0.2D);
		this.field_70551_j = f;
		this.field_70553_i = f;
		this.field_70552_h = f;
		this.field_70544_f = 1.0F;
		// random is in [0,1), so the life ends up between 8 and 40 ticks; 0.5 gives (int)(8/0.6) =
		// 13.
		this.field_70547_e = (int)(8.0D / (Math.random() * 0.8D + 0.2D));
		this.field_70145_X = true;
	}

	/**
	 * renders the particle
	 */
	@Override
	public void func_70539_a(Tessellator tes, float tickPartial, float rotationX, float rotationXZ, float rotationZ, float rotationYZ, float rotationXY)
	{

		// The ratio is scaled by 32 and clamped, so it hits 1 as soon as age plus tickPartial
		// passes life/32; with life 13 that is already true at age 1.
		float scale = ((float)this.field_70546_d + tickPartial) / (float)this.field_70547_e * 32.0F;

		if(scale < 0.0F){
			scale = 0.0F;
		}

		if(scale > 1.0F){
			scale = 1.0F;
		}

		this.field_70544_f = scale;
		super.func_70539_a(tes, tickPartial, rotationX, rotationXZ, rotationZ, rotationYZ, rotationXY);
	}

	/**
	 * Called to update the entity's position/logic.
	 */
	public void func_70071_h_(){
		// The current coordinate fields are copied into their counterparts before func_70091_d
		// moves the particle, so both sets hold this tick's start point.
		this.field_70169_q = this.field_70165_t;
		this.field_70167_r = this.field_70163_u;
		this.field_70166_s = this.field_70161_v;

		if (this.field_70546_d++ >= this.field_70547_e)
		{
			this.func_70106_y();
		}

		// The index counts down from 7 by integer division; with life 8, age 4 gives 3.
		this.func_70536_a(7 - this.field_70546_d * 8 / this.field_70547_e);
		this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
	}


}
