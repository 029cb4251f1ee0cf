/*
 * Runs a drill from a model joint only while the joint turns fast. It takes the largest per-axis
 * change between the previous and current rotation. When that change is at least 20, it places a
 * drill-type EntityTempWorker at a point 0.4 up the joint's axis. The worker's entity id is kept
 * in slot 0 of the joint's extra action vars across calls.
 */
package jp.mc.ancientred.jointblock.action;

import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.entity.EntityTempWorker;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class ActionDrill implements IJBModelItem.IJBActionHandler {

	private static final int EXVALNUM_WORKER_ID = 0;

	/**
	 * how much use energy
	 */
	protected float useEnergy = 0.1F;


	@Override
	public String getActionName() {
		return "jbaction.drill.name";
	}

	@Override
	public void action(World world, EntityLivingBase entityLivingBase, EntityPlayer entityPlayer, IJBJointParameterHolder.IJBJoint joint,
			IJBVectorTransformer matrixUtil) {
		if (entityPlayer == null) {
			return;
		}

		if (!joint.hasInitExtraActionVars()) {
			joint.initExtraActionVars(0, 0, -1, Integer.MAX_VALUE);
			joint.setExtraActionVars(EXVALNUM_WORKER_ID, -1);
		}

		// Absolute change between the previous and current rotation on each axis; for example, X
		// going from 10 to 45 gives 35.
		int rotateUpdateX = Math.abs(joint.getPrevRotationX() - joint.getRotationX());
		int rotateUpdateY = Math.abs(joint.getPrevRotationY() - joint.getRotationY());
		int rotateUpdateZ = Math.abs(joint.getPrevRotationZ() - joint.getRotationZ());

		int largestUpdate = Math.max(rotateUpdateZ, Math.max(rotateUpdateX, rotateUpdateY));

		// Below 20 the stored id is cleared to -1, so the next fast rotation spawns a fresh worker
		// rather than reusing the earlier one.
		if (largestUpdate < 20) {
			joint.setExtraActionVars(EXVALNUM_WORKER_ID, -1);
			return;
		}

		Vec3 posTop = Vec3.func_72443_a(0.0D, 0.4D, 0.0D);
		posTop = matrixUtil.transformAbsolute(posTop);

		int workerId = joint.getExtraActionVars(EXVALNUM_WORKER_ID);
		Entity entity;
		entity = world.func_73045_a(workerId);
		if (entity == null || entity.field_70128_L || !(entity instanceof EntityTempWorker)) {
			//create new worker
			entity = new EntityTempWorker(world).setConducter(entityPlayer).setBase(entityLivingBase)
					.setWorkerType(EntityTempWorker.WorkerType.drill);

			entity.func_70080_a(posTop.field_72450_a, posTop.field_72448_b, posTop.field_72449_c, 0F, 0F);

			((EntityTempWorker) entity).setUseEnergy(this.useEnergy);
			world.func_72838_d(entity);
			joint.setExtraActionVars(EXVALNUM_WORKER_ID, entity.func_145782_y());
		}

		//worker settings
		EntityTempWorker worker = (EntityTempWorker) entity;
		worker.func_70080_a(posTop.field_72450_a, posTop.field_72448_b, posTop.field_72449_c, 0F, 0F);
		// This is integer division: a change of 120 gives 2, while any change from 20 to 49 gives
		// 0.
		worker.setContinueWork(largestUpdate / 50);
	}

}
