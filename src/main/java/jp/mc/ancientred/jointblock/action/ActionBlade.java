/*
 * Runs a powered blade from a model joint on each call to action. It charges the body entity a
 * share of its max energy, maps two points along the joint's axis into world space, and keeps one
 * blade-type EntityTempWorker stretched between them. The worker's entity id is kept in slot 0 of
 * the joint's extra action vars, so later calls find and move the same worker. When that lookup
 * fails, a new worker is spawned and given this handler's damage, colour, fire and potion fields.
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

public class ActionBlade implements IJBModelItem.IJBActionHandler {

	/**
	 * Index in the joint's extra action vars that holds the worker's entity id; -1 means no worker
	 * has been recorded yet.
	 */
	private static final int EXVALNUM_WORKER_ID = 0;

	/**
	 * base damage
	 */
	protected float damage = 45.0F;

	/**
	 * how much use entity energy, as a ratio of max energy, for unit types other than 1 and 5
	 */
	public float useEnergyMultA = 0.0033F;
	/**
	 * how much use entity energy, as a ratio of max energy, for unit types 1 and 5
	 */
	public float useEnergyMultB = 0.0016F;

	/**
	 * how much use entity energy when hit
	 */
	public float useEnergyHit = 10.0F;

	/**
	 * color of blade
	 */
	public int bladeColor = 0x80ff3333;

	/**
	 * is set mob fire
	 */
	public boolean setMobFire = false;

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
	 * Scratch vectors reused by every call; each is reset before transformAbsolute, so no value
	 * carries over from one call to the next.
	 */
	private Vec3 posCenter = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	private Vec3 posTop = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
	private Vec3 posBottom = Vec3.func_72443_a(0.0D, 0.0D, 0.0D);

	@Override
	public String getActionName() {
		return "jbaction.blade.name";
	}

	@Override
	public void action(World world, EntityLivingBase entityLivingBase, EntityPlayer entityPlayer, IJBJointParameterHolder.IJBJoint joint,
			IJBVectorTransformer matrixUtil) {
		// Only runs when a player conducts, since the worker is built with that player as its
		// conducter.
		if (entityPlayer == null) {
			return;
		}

		// The first call on this joint sets up its extra vars and stores -1 in slot 0, so the
		// lookup below has no earlier worker to find.
		if (!joint.hasInitExtraActionVars()) {
			joint.initExtraActionVars(0, 0, -1, Integer.MAX_VALUE);
			joint.setExtraActionVars(EXVALNUM_WORKER_ID, -1);
		}

		float energyToUse;
		// entityLivingBase must implement IJBEntityState or these casts throw ClassCastException.
		// Example: with max energy 1000, unit 1 or 5 pays 1000 × 0.0016 = 1.6 per call and any
		// other unit pays 1000 × 0.0033 = 3.3.
		int unitType = ((IJBEntityState) entityLivingBase).getUnitId();
		if (unitType == 1 || unitType == 5) {
			energyToUse = ((IJBEntityState) entityLivingBase).getEntityMaxEnergy() * this.useEnergyMultB;
		} else {
			energyToUse = ((IJBEntityState) entityLivingBase).getEntityMaxEnergy() * this.useEnergyMultA;
		}

		// When the energy cannot be paid nothing is moved or spawned, so an existing worker gets
		// no setContinueWork call on this pass.
		if (!((IJBEntityState) entityLivingBase).useEntityEnergy(energyToUse)) {
			return;
		}

		// positions are transformed in place
		this.posCenter.field_72450_a = 0.0D;
		this.posCenter.field_72448_b = 1.0D;
		this.posCenter.field_72449_c = 0.0D;
		matrixUtil.transformAbsolute(this.posCenter);

		// VALID_DIRECTIONS[0] is DOWN (0, -1, 0), so the local bottom point is (0, 0.5, 0).
		// VALID_DIRECTIONS[1] is UP, which gives a top point of (0, 1.5, 0) below. The blade runs
		// between the two once they are transformed.
		this.posBottom.field_72450_a = 0.0D + ForgeDirection.VALID_DIRECTIONS[0].offsetX * 0.5D;
		this.posBottom.field_72448_b = 1.0D + ForgeDirection.VALID_DIRECTIONS[0].offsetY * 0.5D;
		this.posBottom.field_72449_c = 0.0D + ForgeDirection.VALID_DIRECTIONS[0].offsetZ * 0.5D;
		matrixUtil.transformAbsolute(this.posBottom);

		this.posTop.field_72450_a = 0.0D + ForgeDirection.VALID_DIRECTIONS[1].offsetX * 0.5D;
		this.posTop.field_72448_b = 1.0D + ForgeDirection.VALID_DIRECTIONS[1].offsetY * 0.5D;
		this.posTop.field_72449_c = 0.0D + ForgeDirection.VALID_DIRECTIONS[1].offsetZ * 0.5D;
		matrixUtil.transformAbsolute(this.posTop);

		int workerId = joint.getExtraActionVars(EXVALNUM_WORKER_ID);
		Entity entity;
		entity = world.func_73045_a(workerId);
		// A new worker is made when the stored id resolves to nothing, to an entity with
		// field_70128_L set, or to an entity that is not an EntityTempWorker.
		if (entity == null || entity.field_70128_L || !(entity instanceof EntityTempWorker)) {
			//create new worker
			entity = new EntityTempWorker(world).setConducter(entityPlayer).setBase(entityLivingBase)
					.setWorkerType(EntityTempWorker.WorkerType.blade);

			entity.func_70080_a(posBottom.field_72450_a, posBottom.field_72448_b, posBottom.field_72449_c, 0F, 0F);

			EntityTempWorker tempWorker = (EntityTempWorker) entity;
			tempWorker.setAdditionalPos(posTop.field_72450_a, posTop.field_72448_b, posTop.field_72449_c);
			tempWorker.setUseEnergy(this.useEnergyHit);
			tempWorker.setDamage(this.damage);
			// extraFieldValue is how the blade colour reaches the worker.
			tempWorker.extraFieldValue = this.bladeColor;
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
		// Position and end point are refreshed on every call for both new and reused workers, so
		// the blade follows the joint. setContinueWork is given 0 here, unlike the drill's
		// rotation-based count.
		worker.func_70080_a(posBottom.field_72450_a, posBottom.field_72448_b, posBottom.field_72449_c, 0F, 0F);
		worker.setAdditionalPos(posTop.field_72450_a, posTop.field_72448_b, posTop.field_72449_c);
		worker.setContinueWork(0);

	}

}
