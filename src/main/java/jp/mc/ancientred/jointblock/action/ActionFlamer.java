/*
 * Runs a flame thrower from a model joint on each call to action. It charges the body entity a
 * share of its max energy, maps a start point and an end point 8 units along the joint's axis into
 * world space, and keeps one flamer-type EntityTempWorker between them. The worker's entity id is
 * stored in slot 0 of the joint's extra action vars, so later calls move the same worker. When the
 * lookup fails, a new worker is spawned with this handler's damage, colour, block-fire, mob-fire
 * and potion settings.
 */
package jp.mc.ancientred.jointblock.action;

import jp.mc.ancientred.jointblock.api.IJBEntityState;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.entity.EntityTempWorker;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class ActionFlamer implements IJBModelItem.IJBActionHandler {

	/**
	 * Index in the joint's extra action vars that holds the worker's entity id; -1 means no worker
	 * has been recorded yet.
	 */
	private static final int EXVALNUM_WORKER_ID = 0;

	/**
	 * flame length
	 */
	private static final double FLAME_LENGTH = 8.0D;

	/**
	 * base damage
	 */
	protected float damage = 5.0F;
	/**
	 * how much use entity energy, as a ratio of max energy, for unit types other than 1 and 5
	 */
	public float useEnergyMultA = 0.0025F;
	/**
	 * how much use entity energy, as a ratio of max energy, for unit types 1 and 5
	 */
	public float useEnergyMultB = 0.0012F;

	/**
	 * how much use entity energy when hit
	 */
	public float useEnergyHit = 3.0F;

	/**
	 * is set block fire
	 */
	public boolean setBlockFire = true;

	/**
	 * color of effect
	 */
	public int effectColor = 0x80ff3333;

	/**
	 * is set mob fire
	 */
	public boolean setMobFire = true;

	/**
	 * potion effect id; -1 is not set effect
	 */
	public int setMobPotionEffect = -1;
	
	/**
	 * potion amplifier
	 */
	public int potionAmplifier = 1;
	
	/**
	 * potion duration
	 */
	public int effectDuration = 5;

	/**
	 * Scratch vectors reused by every call; both are reset before transformAbsolute, so nothing
	 * carries over between calls.
	 */
	private Vec3 posCenter = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	private Vec3 posOut = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);

	@Override
	public String getActionName() {
		return "jbaction.flamer.name";
	}

	@Override
	public void action(World world, EntityLivingBase entityLivingBase, EntityPlayer entityPlayer, IJBJointParameterHolder.IJBJoint joint,
			IJBVectorTransformer matrixUtil) {
		// Only runs when a player conducts, since the worker is built with that player as its
		// conducter.
		if (entityPlayer == null) {
			return;
		}

		// The first call on this joint sets up its extra vars and stores -1 in slot 0, so no
		// earlier worker is looked up.
		if (!joint.hasInitExtraActionVars()) {
			joint.initExtraActionVars(0, 0, -1, Integer.MAX_VALUE);
			joint.setExtraActionVars(EXVALNUM_WORKER_ID, -1);
		}

		float energyToUse;
		// entityLivingBase must implement IJBEntityState or these casts throw ClassCastException.
		// Example: with max energy 1000, unit 1 or 5 pays 1000 × 0.0012 = 1.2 per call and any
		// other unit pays 1000 × 0.0025 = 2.5.
		int unitType = ((IJBEntityState) entityLivingBase).getUnitId();
		if (unitType == 1 || unitType == 5) {
			energyToUse = ((IJBEntityState) entityLivingBase).getEntityMaxEnergy() * this.useEnergyMultB;
		} else {
			energyToUse = ((IJBEntityState) entityLivingBase).getEntityMaxEnergy() * this.useEnergyMultA;
		}

		// When the energy cannot be paid the worker is neither moved nor refreshed on this pass.
		if (!((IJBEntityState) entityLivingBase).useEntityEnergy(energyToUse)) {
			return;
		}

		// positions are transformed in place
		this.posCenter.field_72450_a = 0.0D + ForgeDirection.VALID_DIRECTIONS[1].offsetX * 0.5D;
		// UP is (0, 1, 0) and its Y offset is negated here. That puts the start point at (0, 1 -
		// 0.5, 0) = (0, 0.5, 0) and the end point below at (0, 1 - 8, 0) = (0, -7, 0). The flame
		// therefore points down the joint's local Y axis.
		this.posCenter.field_72448_b = 1.0D + -ForgeDirection.VALID_DIRECTIONS[1].offsetY * 0.5D;
		this.posCenter.field_72449_c = 0.0D + -ForgeDirection.VALID_DIRECTIONS[1].offsetZ * 0.5D;
		matrixUtil.transformAbsolute(this.posCenter);

		this.posOut.field_72450_a = 0.0D + ForgeDirection.VALID_DIRECTIONS[1].offsetX * FLAME_LENGTH;
		this.posOut.field_72448_b = 1.0D + -ForgeDirection.VALID_DIRECTIONS[1].offsetY * FLAME_LENGTH;
		this.posOut.field_72449_c = 0.0D + -ForgeDirection.VALID_DIRECTIONS[1].offsetZ * FLAME_LENGTH;
		matrixUtil.transformAbsolute(this.posOut);

		int workerId = joint.getExtraActionVars(EXVALNUM_WORKER_ID);
		Entity entity;
		entity = world.func_73045_a(workerId);
		// A new worker is made when the stored id resolves to nothing, to an entity with
		// field_70128_L set, or to an entity that is not an EntityTempWorker.
		if (entity == null || entity.field_70128_L || !(entity instanceof EntityTempWorker)) {
			//create new worker
			entity = new EntityTempWorker(world).setConducter(entityPlayer).setBase(entityLivingBase)
					.setWorkerType(EntityTempWorker.WorkerType.flamer);

			entity.func_70080_a(posCenter.field_72450_a, posCenter.field_72448_b, posCenter.field_72449_c, 0F, 0F);

			EntityTempWorker tempWorker = (EntityTempWorker) entity;
			tempWorker.setAdditionalPos(posOut.field_72450_a, posOut.field_72448_b, posOut.field_72449_c);
			tempWorker.setUseEnergy(this.useEnergyHit);
			tempWorker.setDamage(this.damage);
			// extraFieldValue carries the effect colour. setBlockFire is passed on here, which the
			// blade does not do.
			tempWorker.extraFieldValue = this.effectColor;
			tempWorker.setBlockFire = this.setBlockFire;
			tempWorker.setMobFire = this.setMobFire;
			tempWorker.setMobPotionEffect = this.setMobPotionEffect;
			tempWorker.potionAmplifier = this.potionAmplifier;
			tempWorker.effectDuration = this.effectDuration;

			world.func_72838_d(entity);
			// Storing the new id lets later calls reuse this worker instead of spawning another
			// one on every call.
			joint.setExtraActionVars(EXVALNUM_WORKER_ID, entity.func_145782_y());
		}

		//worker settings
		EntityTempWorker worker = (EntityTempWorker) entity;
		// Start and end points are refreshed on every call for both new and reused workers, so the
		// flame tracks the joint.
		worker.func_70080_a(posCenter.field_72450_a, posCenter.field_72448_b, posCenter.field_72449_c, 0F, 0F);
		worker.setAdditionalPos(posOut.field_72450_a, posOut.field_72448_b, posOut.field_72449_c);
		worker.setContinueWork(0);

	}

}
