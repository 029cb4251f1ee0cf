/*
 * Harvests the block at a point one unit up the joint's axis. The point is mapped to world space
 * and floored to block coordinates. If the player check passes there, and the block has one of
 * four materials but is not a stem or sapling, energy is spent and the block is handed to
 * JBHarvestUtil.harvestBlockToInventoryDropItem.
 */
package jp.mc.ancientred.jointblock.action;

import jp.mc.ancientred.jointblock.api.IJBEntityState;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSapling;
import net.minecraft.block.BlockStem;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class ActionHarvest implements IJBModelItem.IJBActionHandler {

	/**
	 * how much use energy
	 */
	protected float useEnergy = 0.5F;

	@Override
	public String getActionName() {
		return "jbaction.harvest.name";
	}

	@Override
	public void action(World world, EntityLivingBase entityLivingBase, EntityPlayer entityPlayer, IJBJointParameterHolder.IJBJoint joint,
			IJBVectorTransformer matrixUtil) {
		if (entityPlayer == null) {
			return;
		}

		// A body without IJBEntityState is skipped here instead of failing a cast.
		if (!(entityLivingBase instanceof IJBEntityState)) {
			return;
		}

		IJBEntityState entityState = (IJBEntityState) entityLivingBase;

		Vec3 posCenter = Vec3.func_72443_a(0.0D, 1.0D, 0.0D);
		posCenter = matrixUtil.transformAbsolute(posCenter);

		// Flooring sends a coordinate such as -0.3 to -1, so negative positions resolve to the
		// block that contains them.
		int targetX = MathHelper.func_76128_c(posCenter.field_72450_a);
		int targetY = MathHelper.func_76128_c(posCenter.field_72448_b);
		int targetZ = MathHelper.func_76128_c(posCenter.field_72449_c);

		Block blockHit = world.func_147439_a(targetX, targetY, targetZ);

		if (!entityPlayer.func_82247_a(targetX, targetY, targetZ, 0, null)) {
			//protected area
			return;
		}

		boolean isHarvestTarget = false;

		if (blockHit.func_149688_o() == Material.field_151585_k
				|| blockHit.func_149688_o() == Material.field_151570_A
				|| blockHit.func_149688_o() == Material.field_151582_l
				|| blockHit.func_149688_o() == Material.field_151572_C) {
			// Stems and saplings are left alone even when their material matches.
			if (!(blockHit instanceof BlockStem) && !(blockHit instanceof BlockSapling)) {
				isHarvestTarget = true;
			}
		}

		// Because of the && order, energy is charged only for a valid target.
		if (isHarvestTarget && ((IJBEntityState) entityLivingBase).useEntityEnergy(this.useEnergy)) {
			JBHarvestUtil.harvestBlockToInventoryDropItem(world, entityPlayer, entityState, targetX, targetY, targetZ, blockHit, 18);
		}
	}

}
