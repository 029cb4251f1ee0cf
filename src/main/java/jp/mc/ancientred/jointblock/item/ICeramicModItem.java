package jp.mc.ancientred.jointblock.item;

import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/**
 * セラミックMOD独自のアイテム用インターフェース
 *
 */
public interface ICeramicModItem
{
	/**
	 * JointBlockに対して使用されるとき
	 */
	void onItemUsedToJointBlock(ItemStack stack, EntityPlayer player, TileEntityJoint te);
}
