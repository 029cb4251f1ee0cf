/*
 * Tills and plants the block at a point one unit up the joint's axis, mapped to world space and
 * floored. Both that block and the one beneath must pass the player check, and the target must be
 * Blocks.field_150350_a. A block beneath of one of two kinds is then turned into
 * Blocks.field_150458_ak for energy. If the block beneath is of that kind,
 * getPlantableFromInventory supplies a block to place at the target, spending energy and one item.
 */
package jp.mc.ancientred.jointblock.action;

import jp.mc.ancientred.jointblock.api.IJBEntityState;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class ActionPlant implements IJBModelItem.IJBActionHandler {

	/**
	 * how much use energy
	 */
	protected float useEnergy = 0.5F;

	@Override
	public String getActionName() {
		return "jbaction.plant.name";
	}

	@Override
	public void action(World world, EntityLivingBase entityLivingBase, EntityPlayer entityPlayer, IJBJointParameterHolder.IJBJoint joint,
			IJBVectorTransformer matrixUtil) {
		if (entityPlayer == null) {
			return;
		}

		if (!(entityLivingBase instanceof IJBEntityState)) {
			return;
		}

		IJBEntityState entityState = (IJBEntityState) entityLivingBase;

		Vec3 posCenter = Vec3.func_72443_a(0.0D, 1.0D, 0.0D);
		posCenter = matrixUtil.transformAbsolute(posCenter);

		int targetX = MathHelper.func_76128_c(posCenter.field_72450_a);
		int targetY = MathHelper.func_76128_c(posCenter.field_72448_b);
		int targetZ = MathHelper.func_76128_c(posCenter.field_72449_c);

		Block blockHit = world.func_147439_a(targetX, targetY, targetZ);

		// Both the target and the block below are checked, because either one may be changed
		// below.
		if (!entityPlayer.func_82247_a(targetX, targetY, targetZ, 0, (ItemStack)null)
				|| !entityPlayer.func_82247_a(targetX, targetY - 1, targetZ, 0, (ItemStack)null)) {
			//protected area
			return;
		}

		if (blockHit == Blocks.field_150350_a) {
			Block blockBelow = world.func_147439_a(targetX, targetY - 1, targetZ);
			// Energy is charged only when the block below is converted; a block that is already
			// field_150458_ak skips this charge.
			if ((blockBelow == Blocks.field_150346_d || blockBelow == Blocks.field_150349_c) 
					&& ((IJBEntityState) entityLivingBase).useEntityEnergy(this.useEnergy)) {
				world.func_147449_b(targetX, targetY - 1, targetZ, Blocks.field_150458_ak);
				blockBelow = Blocks.field_150458_ak;
			}
			// Tilling and planting in one call costs 0.5 + 0.5 = 1.0 energy. If no plantable item
			// is found, the converted block stays converted and its cost is still spent.
			if (blockBelow == Blocks.field_150458_ak) {
				Block blockToPlant = this.getPlantableFromInventory(entityState);
				if (blockToPlant != null) {
					world.func_147449_b(targetX, targetY, targetZ, blockToPlant);
				}
			}
		}

	}

	/**
	 * Takes one plantable item from the first 18 slots, or fewer if the inventory is smaller, spends
	 * the planting energy and returns its block. Returns null when there is no inventory, no match or
	 * not enough energy.
	 */
	private Block getPlantableFromInventory(IJBEntityState entityState) {
		IInventory targetInventory = entityState.getInnerInventory();
		if (targetInventory == null) {
			return null;
		}

		// Slots are scanned from 0 upward, and the first matching stack wins.
		for (int i = 0; i < targetInventory.func_70302_i_() && i < 18; i++) {
			ItemStack itemStackInSlot = targetInventory.func_70301_a(i);
			if (itemStackInSlot != null && itemStackInSlot.field_77994_a > 0) {
				Block itemFoundToBlock = null;
				// Five item-to-block pairs are checked; a stack that matches none leaves
				// itemFoundToBlock null and the scan moves on to the next slot.
				if (itemStackInSlot.func_77973_b() == Items.field_151014_N) {
					itemFoundToBlock = Blocks.field_150464_aj;
				}
				if (itemStackInSlot.func_77973_b() == Items.field_151080_bb) {
					itemFoundToBlock = Blocks.field_150393_bb;
				}
				if (itemStackInSlot.func_77973_b() == Items.field_151081_bc) {
					itemFoundToBlock = Blocks.field_150394_bc;
				}
				if (itemStackInSlot.func_77973_b() == Items.field_151172_bF) {
					itemFoundToBlock = Blocks.field_150459_bM;
				}
				if (itemStackInSlot.func_77973_b() == Items.field_151174_bG) {
					itemFoundToBlock = Blocks.field_150469_bN;
				}
				if (itemFoundToBlock != null) {
					// Energy is checked before the stack is touched. A failed payment leaves the
					// inventory unchanged and ends the scan rather than trying later slots.
					if (!entityState.useEntityEnergy(this.useEnergy)) {
						return null;
					}
					itemStackInSlot.field_77994_a--;
					// A stack of 1 drops to 0 and the slot is emptied rather than keeping a
					// zero-size stack.
					if (itemStackInSlot.field_77994_a <= 0) {
						targetInventory.func_70299_a(i, (ItemStack) null);
					}
					targetInventory.func_70296_d();
					return itemFoundToBlock;
				}
			}
		}
		return null;
	}

}
