/*
 * Motion item for the beast lower body. It creates one BeastLowerMotionBinder with the item, and
 * every stack shares that binder through getMotionBinder. The overlay pass is tinted 0xDD6622
 * while pass 0 keeps the base colour.
 */
package jp.mc.ancientred.jointblock.item.motionitem;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.motion.BeastLowerMotionBinder;

import net.minecraft.item.ItemStack;

/**
 * 獣型下半身動作アイテム
 *
 */
public class ItemBeastLowerMotion extends AbstractMotionItem implements IJBMotionBinderItem {

    /** 動作用クラス */
    private final BeastLowerMotionBinder beastLowerMotionBinder = new BeastLowerMotionBinder();

    @Override
    public IJBMotionBinder getMotionBinder() {
        return beastLowerMotionBinder;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public int func_82790_a(ItemStack itemStack, int pass) {
        return pass == 0 ? super.func_82790_a(itemStack, pass) : 0xDD6622;
    }

}
