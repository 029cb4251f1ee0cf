/*
 * Handles use of the tuner item on the client in two stages, through shared static state in
 * StaticClientTuningStates. While selection is off, a use copies the current ray-traced jointed
 * entity and joint into targetSelected and turns selection on. Once selection is on, a use that
 * hits an additional bar sends a tuning action for the ray-traced entity and joint to the server,
 * with the bar number, bar offset and hit side. This method never turns selection off again.
 */
package jp.mc.ancientred.jointblock.item;

import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.tuning.StaticClientTuningStates;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemJBAssemblyTuner extends Item {

	public ItemJBAssemblyTuner() {
		this.func_77625_d(1);
	}

	@Override
	public ItemStack func_77659_a(ItemStack itemstack, World world, EntityPlayer player) {
		if (world.field_72995_K) {
			//client side
			if (!StaticClientTuningStates.targetSelected.isSetectionEnabled) {
				EntityJointed te = StaticClientTuningStates.target.rayTracedHitEntity;
				JointParts joint = StaticClientTuningStates.target.rayTracedHitJoint;
				// A hit counts only when both the entity and joint exist, the joint is not
				// destructed and the entity's field_70128_L flag is clear; otherwise the use does
				// nothing.
				if (joint == null || te == null || joint.isDestructed || te.field_70128_L) {
					//対象なし
				} else {
					//対象選択処理
					StaticClientTuningStates.targetSelected.copyFrom(StaticClientTuningStates.target);
					StaticClientTuningStates.targetSelected.isSetectionEnabled = true;
				}
			} else {
				if (StaticClientTuningStates.target.isAdditionalBarHit) {
					EntityJointed te = StaticClientTuningStates.target.rayTracedHitEntity;
					JointParts joint = StaticClientTuningStates.target.rayTracedHitJoint;
					if (joint == null || te == null || joint.isDestructed || te.field_70128_L) {
						//対象なし
					} else {
						//調整実施・サーバに命令送信
						JBPacketSender.sendAssemblyTuningActionToServer(te.func_145782_y(),
								joint.id,
								StaticClientTuningStates.target.additionalBarNum,
								StaticClientTuningStates.target.additionalBarOffset,
								StaticClientTuningStates.target.rayTracedHitSide);
					}
				}
			}
		}
		// The same stack is returned unchanged, so using the tuner neither consumes nor alters it.
		return itemstack;
	}

}
