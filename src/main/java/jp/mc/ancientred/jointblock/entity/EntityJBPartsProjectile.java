/*
 * A thrown item entity that flies in a straight line as a projectile until it hits something or
 * has been airborne for more than ten ticks, and then drops back to normal dropped-item behaviour.
 * The thrower constructor, or any call to the velocity setter, turns projectile mode on. Each tick
 * in that mode traces the path against blocks and nearby entities, runs the impact handlers,
 * bounces, moves, rotates and ages the entity. The projectile flag is the state shared by all of
 * this: it is saved to NBT and sent in spawn data so the client runs the same branch.
 */
package jp.mc.ancientred.jointblock.entity;

import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.item.ItemFacingJointBlock;
import jp.mc.ancientred.jointblock.item.ItemTurnWrench;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemExpireEvent;

public class EntityJBPartsProjectile extends EntityItem implements IProjectile, IEntityAdditionalSpawnData {

	/**
	 * Counts ticks spent in projectile mode; it gives the thrower a five-tick grace period against
	 * self-hits and switches on gravity once it passes ten.
	 */
	private int ticksInAir;


	/**
	 * Only the thrower constructor sets this; otherwise it stays null and no collided entity can
	 * match it.
	 */
	private EntityLivingBase thrower;

	/** flag : true while this entity flies as a projectile */
	private boolean actAsProjectile;

	public EntityJBPartsProjectile(World world) {
		super(world);
	}

	/**
	 * Spawns at the thrower's eye height, shifted 0.16 sideways along the yaw and 0.1 down, then
	 * aims along the thrower's yaw and pitch.
	 */
	public EntityJBPartsProjectile(World world, EntityLivingBase thrower) {
		super(world);
		this.thrower = thrower ;

		this.func_70012_b(thrower.field_70165_t, thrower.field_70163_u + (double)thrower.func_70047_e(), thrower.field_70161_v, thrower.field_70177_z, thrower.field_70125_A);
		// Example: at yaw 0 the cosine is 1 and the sine is 0, so x drops by 0.16 and z is
		// unchanged.
		this.field_70165_t -= (double)(MathHelper.func_76134_b(this.field_70177_z / 180.0F * (float)Math.PI) * 0.16F);
		this.field_70163_u -= 0.10000000149011612D;
		this.field_70161_v -= (double)(MathHelper.func_76126_a(this.field_70177_z / 180.0F * (float)Math.PI) * 0.16F);
		this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
		this.field_70129_M = 0.0F;
		float motionScale = 0.4F;
		// The 0.4 scale only sets the length of this direction vector, because the call below
		// normalizes it and rescales it to speed 1.5.
		this.field_70159_w = (double)(-MathHelper.func_76126_a(this.field_70177_z / 180.0F * (float)Math.PI) * MathHelper.func_76134_b(this.field_70125_A / 180.0F * (float)Math.PI) * motionScale);
		this.field_70179_y = (double)(MathHelper.func_76134_b(this.field_70177_z / 180.0F * (float)Math.PI) * MathHelper.func_76134_b(this.field_70125_A / 180.0F * (float)Math.PI) * motionScale);
		this.field_70181_x = (double)(-MathHelper.func_76126_a(this.field_70125_A / 180.0F * (float)Math.PI) * motionScale);
		this.func_70186_c(this.field_70159_w, this.field_70181_x, this.field_70179_y, 1.5F, 1.0F);

	}

	public EntityJBPartsProjectile(World world, double x, double y, double z) {
		super(world);
		this.func_70107_b(x, y, z);
		this.field_70129_M = 0.0F;
	}

	/**
	 * Normalizes the vector, scales it by speed, stores it and derives yaw and pitch from it.
	 * Example: (0.3, 0, 0.4) has length 0.5, becomes (0.6, 0, 0.8), and at speed 1.5 becomes (0.9,
	 * 0, 1.2), giving yaw atan2(0.9, 1.2) = 36.87 degrees and pitch 0.
	 */
	@Override
	public void func_70186_c(double motX, double motY, double motZ, float speed, float random)
	{
		float length = MathHelper.func_76133_a(motX * motX + motY * motY + motZ * motZ);
		motX /= (double)length;
		motY /= (double)length;
		motZ /= (double)length;
		motX *= (double)speed;
		motY *= (double)speed;
		motZ *= (double)speed;
		// Truncates each component toward zero to a multiple of 1/8000, e.g. 0.12345 * 8000 =
		// 987.6, cut to 987, gives 0.123375.
		this.field_70159_w = ((int)(motX * 8000)) / 8000.0;
		this.field_70181_x = ((int)(motY * 8000)) / 8000.0;
		this.field_70179_y = ((int)(motZ * 8000)) / 8000.0;
		double distXZ = Math.sqrt(motX * motX + motZ * motZ);
		this.field_70126_B = this.field_70177_z = (float)(Math.atan2(motX, motZ) * 180.0D / Math.PI);
		this.field_70127_C = this.field_70125_A = (float)(Math.atan2(motY, distXZ) * 180.0D / Math.PI);
		// Any caller of this setter puts the entity into projectile mode, not only the thrower
		// constructor.
		this.actAsProjectile = true ;
	}



	@Override
	@SideOnly(Side.CLIENT)
	public void func_70016_h(double motionX, double motionY, double motionZ)
	{
		this.field_70159_w = motionX;
		this.field_70181_x = motionY;
		this.field_70179_y = motionZ;

		// Angles are taken from the velocity only while both previous angles are still zero, so an
		// already oriented entity keeps its facing.
		if (this.field_70127_C == 0.0F && this.field_70126_B == 0.0F)
		{
			float horizontalSpeed = MathHelper.func_76133_a(motionX * motionX + motionZ * motionZ);
			this.field_70126_B = this.field_70177_z = (float)(Math.atan2(motionX, motionZ) * 180.0D / Math.PI) - 90F;
			this.field_70127_C = this.field_70125_A = (float)(-Math.atan2(motionY, (double)horizontalSpeed) * 180.0D / Math.PI);
		}
	}


	@Override
	public void func_70071_h_() {
		// Outside projectile mode the dropped-item tick runs unchanged.
		if (!this.actAsProjectile) {
			super.func_70071_h_();
			return ;
		}
		if(this.func_92059_d() == null){
			func_70106_y();
			return ;
		}
		this.field_70160_al = true;
		// Copies the current position into both previous-position sets before moving, so
		// interpolation starts from here.
		this.field_70169_q = this.field_70142_S = this.field_70165_t;
		this.field_70167_r = this.field_70137_T = this.field_70163_u;
		this.field_70166_s = this.field_70136_U = this.field_70161_v;
		// Runs the inherited per-tick update directly, because the dropped-item tick was skipped
		// above.
		super.func_70030_z();
		this.ticksInAir++;


        //col detect//
		Vec3 nowVec = Vec3.func_72443_a(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        Vec3 movedVec = Vec3.func_72443_a(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);
        MovingObjectPosition movingobjectposition = this.field_70170_p.func_72901_a(nowVec, movedVec, true);
        nowVec = Vec3.func_72443_a(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        movedVec = Vec3.func_72443_a(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);

        if (movingobjectposition != null)
        {
            // Cuts the segment short at the block hit, so an entity behind that block cannot be
            // chosen.
            movedVec = Vec3.func_72443_a(movingobjectposition.field_72307_f.field_72450_a, movingobjectposition.field_72307_f.field_72448_b, movingobjectposition.field_72307_f.field_72449_c);
        }

        Entity entityHitNearest = null;
        // Candidates come from this entity's box stretched by this tick's motion and grown by 1 on
        // every side.
        List collideList = this.field_70170_p.func_72839_b(this, this.field_70121_D.func_72321_a(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_72314_b(1.0D, 1.0D, 1.0D));
        double distanceMin = 0.0D;
        EntityLivingBase entitylivingbase = this.thrower;

        for (int j = 0; j < collideList.size(); ++j)
        {
            Entity entityHit = (Entity)collideList.get(j);

            // The thrower is ignored until ticksInAir reaches 5, so a fresh throw does not hit its
            // own thrower.
            if (entityHit.func_70067_L() && (entityHit != entitylivingbase || this.ticksInAir >= 5))
            {
                // Each target box is enlarged by 0.3 so near misses still count.
                float margin = 0.3F;
                AxisAlignedBB axisalignedbb = entityHit.field_70121_D.func_72314_b((double)margin, (double)margin, (double)margin);
                MovingObjectPosition movingobjectposition1 = axisalignedbb.func_72327_a(nowVec, movedVec);

                if (movingobjectposition1 != null)
                {
                    double distance = nowVec.func_72438_d(movingobjectposition1.field_72307_f);

                    // A distance of zero means no hit has been recorded yet; otherwise only a
                    // closer intercept replaces the current one.
                    if (distance < distanceMin || distanceMin == 0.0D)
                    {
                        entityHitNearest = entityHit;
                        distanceMin = distance;
                    }
                }
            }
        }

        // A hit entity takes priority over any block hit on the same path.
        if (entityHitNearest != null)
        {
            movingobjectposition = new MovingObjectPosition(entityHitNearest);
        }

        if (movingobjectposition != null) {
        	// Only block hits run handlers; an entity hit simply bounces.
        	if(movingobjectposition.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK){
            	Block blockHit = this.field_70170_p.func_147439_a(movingobjectposition.field_72311_b, movingobjectposition.field_72312_c, movingobjectposition.field_72309_d);
            	if(blockHit instanceof BlockJointBase){
            		onImpactJBBlock(movingobjectposition);
            	}else if (blockHit == Blocks.field_150427_aO) {
            		this.func_70063_aa();
            	}else if ( blockHit.func_149688_o().func_76220_a()) {
            		onImpactSolidBlock(movingobjectposition);
				}
            }
        	// Reverses and shrinks motion to a small rebound, e.g. 1.2 becomes -0.075.
        	this.field_70159_w = - this.field_70159_w / 16.0D ;
        	this.field_70181_x = - this.field_70181_x / 16.0D ;
        	this.field_70179_y = - this.field_70179_y / 16.0D ;
        	// Clearing the flag makes the next tick run the dropped-item update.
        	this.actAsProjectile = false;
        }

		//move//
		this.field_70165_t += this.field_70159_w;
		this.field_70163_u += this.field_70181_x;
		this.field_70161_v += this.field_70179_y;

		// Orientation follows the motion that was just applied.
		this.updateRotation() ;// その場で向きを対応

		double fSlowdown = 0.99D;
		double fGravity = 0.0D;
        // Gravity starts only after ten airborne ticks, and projectile mode ends at the same
        // moment.
        if(this.ticksInAir > 10 ){
        	fGravity = 0.03D ;
        	this.actAsProjectile = false;
        }
		// In water, four bubbles are spawned behind the entity and drag rises from 0.99 to 0.8 per
		// tick.
		if(this.func_70090_H()) {
			for(int i = 0; i < 4; ++i)
			{
				float bubbleOffset = 0.25F;
				this.field_70170_p.func_72869_a("bubble", this.field_70165_t - this.field_70159_w * (double)bubbleOffset, this.field_70163_u - this.field_70181_x * (double)bubbleOffset, this.field_70161_v - this.field_70179_y * (double)bubbleOffset, this.field_70159_w, this.field_70181_x, this.field_70179_y);
			}
			fSlowdown = 0.8D;
		}
		this.field_70159_w *= (double)fSlowdown;
		this.field_70181_x *= (double)fSlowdown;
		this.field_70179_y *= (double)fSlowdown;
		// Gravity is subtracted after damping, so the 0.03 is not reduced by the slowdown.
		this.field_70181_x -= (double)fGravity;

		// Pushes the moved coordinates through the same position setter the constructors use.
		this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);

		//ItemExpired feed//
		++this.field_70292_b;
        // Reads the carried stack from watched-data index 10.
        ItemStack item = this.func_70096_w().func_82710_f(10);

        // Expiry is decided only on the server side.
        if (!this.field_70170_p.field_72995_K && this.field_70292_b >= this.lifespan)
        {
            if (item != null)
            {
                // The event gets the item's own lifespan, or 6000 when the stack has no item.
                ItemExpireEvent event = new ItemExpireEvent(this, (item.func_77973_b() == null ? 6000 : item.func_77973_b().getEntityLifespan(item, field_70170_p)));
                // A cancelled event extends the lifespan by its extra life; otherwise the entity
                // is removed.
                if (MinecraftForge.EVENT_BUS.post(event))
                {
                    this.lifespan += event.extraLife;
                }
                else
                {
                    this.func_70106_y();
                }
            }
            else
            {
                this.func_70106_y();
            }
        }

        // A stack whose size is zero or below removes the entity.
        if (item != null && item.field_77994_a <= 0)
        {
            this.func_70106_y();
        }

	}

	private void updateRotation(){
		// Despite its name this value goes into the pitch calculation below.
		float horizontalDist = MathHelper.func_76133_a(this.field_70159_w * this.field_70159_w + this.field_70179_y * this.field_70179_y) - 90F;
		this.field_70177_z = (float)(-Math.atan2(this.field_70159_w, this.field_70179_y) * 180.0D / Math.PI);
		this.field_70125_A = (float)(Math.atan2(this.field_70181_x, (double)horizontalDist) * 180.0D / Math.PI);

		// Shifts the previous angles by whole turns so each difference lies in [-180, 180).
		// Example: yaw 170 and previous yaw -175 differ by 345, so the previous yaw becomes 185
		// and the difference -15.
		while (this.field_70125_A - this.field_70127_C < -180.0F)
		{
			this.field_70127_C -= 360.0F;
		}

		while (this.field_70125_A - this.field_70127_C >= 180.0F)
		{
			this.field_70127_C += 360.0F;
		}

		while (this.field_70177_z - this.field_70126_B < -180.0F)
		{
			this.field_70126_B -= 360.0F;
		}

		while (this.field_70177_z - this.field_70126_B >= 180.0F)
		{
			this.field_70126_B += 360.0F;
		}
	}

	/**
	 * Called when this entity hits a BlockJointBase.
	 */
	protected void onImpactJBBlock(MovingObjectPosition hit)
	{
		// Each check below runs in turn on the same stack. Model, motion-binder and unit-parts
		// items are inserted into the joint's tile entity. Facing-joint items try to place a
		// block. Wrenches rotate the block's face or side. If none applies, the entity stays and
		// only bounces.
		ItemStack stack = this.func_92059_d() ;
		if(stack != null){
	    	if(
	    			stack.func_77973_b() instanceof IJBModelItem
	    			|| stack.func_77973_b() instanceof IJBMotionBinderItem
	    			|| (Object)stack.func_77973_b() == JBModContainer.UnitPartsItem
	    			){
		    	TileEntityJoint teJoint = BlockJointBase.getTileEntityJointerBase(this.field_70170_p, hit.field_72311_b, hit.field_72312_c, hit.field_72309_d);
		    	if(teJoint != null){
		    		// The entity is removed only when the tile entity accepts the stack.
		    		if(teJoint.setJBItemStack(this.func_92059_d(), true) ) {
		    			this.func_70106_y() ;
		    		}
		    	}
	    	}
	    	if(stack.func_77973_b() instanceof ItemFacingJointBlock){
	    		ItemFacingJointBlock itemJB = (ItemFacingJointBlock) stack.func_77973_b() ;
	    		if(itemJB.tryPlaceJointBlockAt(stack, this, this.field_70170_p, hit.field_72311_b, hit.field_72312_c, hit.field_72309_d, hit.field_72310_e, 0F, 0F, 0F)){
	    			this.func_70106_y() ;
	    		}
	    	}
	    	if(ItemTurnWrench.isFaceRotateWrench(stack)){
	    		// Only the low three metadata bits are used, e.g. metadata 13 (binary 1101) gives
	    		// face 5.
	    		int faceOld = this.field_70170_p.func_72805_g(hit.field_72311_b, hit.field_72312_c, hit.field_72309_d) & 0x07;
	    		int faceNew = JBRotationUtil.rotateFaceMeta(faceOld, true) & 0x07;

	    		// Writes back only the three-bit face value, with update flag 2.
	    		this.field_70170_p.func_72921_c(hit.field_72311_b, hit.field_72312_c, hit.field_72309_d, faceNew, 2);
	    		this.func_70106_y() ;
	    	}
	    	if(ItemTurnWrench.isSideRotateWrench(stack)){

	    		TileEntityJoint teJoint = BlockJointBase.getTileEntityJointerBase(this.field_70170_p, hit.field_72311_b, hit.field_72312_c, hit.field_72309_d);
	    		// The side is turned only when the joint type allows rendered side rotation.
	    		if(teJoint != null && JBCommonUtil.doSideRotateOnRender(teJoint.getJointType())){
	        		int sideOld = teJoint.renderSide ;
	        		int sideNew = JBRotationUtil.rotateSideMeta(sideOld);

	        		teJoint.renderSide = sideNew;
	        		// Marks the block for update so the new render side is sent out.
	        		this.field_70170_p.func_147471_g(hit.field_72311_b, hit.field_72312_c, hit.field_72309_d);
	    		}
	    		// A side wrench is used up on impact even when nothing was rotated.
	    		this.func_70106_y() ;
	    	}
		}else{
			this.func_70106_y(); // stack null -> remove Entity
		}
	}

	/**
	 * On a solid block only facing-joint items act, by trying to place a joint block at the hit
	 * face; any other stack just bounces.
	 */
	protected void onImpactSolidBlock(MovingObjectPosition hit)
	{
		ItemStack stack = this.func_92059_d() ;
		if(stack != null){
	    	if(stack.func_77973_b() instanceof ItemFacingJointBlock){
	    		ItemFacingJointBlock itemJB = (ItemFacingJointBlock) stack.func_77973_b() ;
	    		if(itemJB.tryPlaceJointBlockAt(stack, this, this.field_70170_p, hit.field_72311_b, hit.field_72312_c, hit.field_72309_d, hit.field_72310_e, 0F, 0F, 0F)){
	    			this.func_70106_y() ;
	    		}
	    	}
		}else{
			this.func_70106_y(); // stack null -> remove Entity
		}
	}

	@Override
	public void func_70037_a(NBTTagCompound tag){
		super.func_70037_a(tag);
		// A saved projectile keeps flying after reload instead of turning back into a plain
		// dropped item.
		this.actAsProjectile = tag.func_74767_n("actAsProjectile");
	}
	@Override
	public void func_70014_b(NBTTagCompound tag){
		super.func_70014_b(tag);
		tag.func_74757_a("actAsProjectile",this.actAsProjectile);
	}


	/**
	 * Must write exactly what readSpawnData reads, in the same order, so the client starts in the
	 * right mode.
	 */
	@Override
	public void writeSpawnData(ByteBuf buffer) {
		buffer.writeBoolean(actAsProjectile);
	}
	@Override
	public void readSpawnData(ByteBuf additionalData) {
		this.actAsProjectile = additionalData.readBoolean();
	}

}
