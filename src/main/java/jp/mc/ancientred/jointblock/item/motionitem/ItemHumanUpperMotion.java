/*
 * Motion item for the humanoid upper body. It creates one HumanoidUpperMotionBinder with the item,
 * and every stack shares that binder through getMotionBinder. The overlay pass is tinted 0xEEBB99,
 * the same as the lower-body item.
 */
package jp.mc.ancientred.jointblock.item.motionitem;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.motion.HumanoidUpperMotionBinder;

import net.minecraft.item.ItemStack;

/**
 * 人型上半身用動作アイテム
 *
 */
public class ItemHumanUpperMotion extends AbstractMotionItem implements IJBMotionBinderItem {

    /** 動作用クラス */
    private final HumanoidUpperMotionBinder humanUpperMotionBinder = new HumanoidUpperMotionBinder();

    @Override
    public IJBMotionBinder getMotionBinder() {
        return humanUpperMotionBinder;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public int func_82790_a(ItemStack itemStack, int pass) {
        return pass == 0 ? super.func_82790_a(itemStack, pass) : 0xEEBB99;
    }
}
