/*
 * Two-way wiring of a particle that stays put: the constructor fixes its colour-like fields at 1.0
 * and gives it a random life of 8 to 40 ticks. The update method counts age toward that life and
 * picks a frame index from it, and the render method recomputes field_70544_f from age before
 * delegating to EntityFX.
 */
package jp.mc.ancientred.jointblock.entity.fx;

import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.world.World;

public class EntityBladeFx extends EntityFX{

	public EntityBladeFx(World world, double parX, double parY, double parZ){
		super(world, parX, parY, parZ, 0.0D, 0.0D, 0.0D);
		this.field_70552_h = 1.0F;
		this.field_70553_i = 1.0F;
		this.field_70551_j = 1.0F;
		this.field_70544_f = 1.0F;
		// random is in [0,1), so the divisor is in [0.2,1.0) and the life is 8 to 40 ticks; for
		// example 0.5 gives 8/0.6 = 13.
		this.field_70547_e = (int)(8.0D / (Math.random() * 0.8D + 0.2D));
		this.field_70145_X = true;
	}

	/**
	 * renders the particle
	 */
	@Override
	public void func_70539_a(Tessellator tes, float tickPartial, float rotationX, float rotationXZ, float rotationZ, float rotationYZ, float rotationXY)
	{

		// The ratio is multiplied by 32, so it reaches 1 once age plus tickPartial passes a
		// thirty-second of the life; with life 13, age 0 and tickPartial 0.2 give about 0.49, and
		// age 1 already clamps to 1.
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
		this.field_70169_q = this.field_70165_t;
		this.field_70167_r = this.field_70163_u;
		this.field_70166_s = this.field_70161_v;

		if (this.field_70546_d++ >= this.field_70547_e)
		{
			this.func_70106_y();
		}

		// Integer division makes the index fall from 7 as age grows; with life 8, age 4 gives 7 -
		// 4 = 3.
		this.func_70536_a(7 - this.field_70546_d * 8 / this.field_70547_e);
		this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
	}

	public void setNewRenderPosition(double posX, double posY, double posZ){
	}


}
