/*
 * Motion item for the arthropod lower body. It creates one InsectsMotionBinder with the item, and
 * every stack shares that binder through getMotionBinder. The overlay pass is tinted 0xAAFFAA
 * while pass 0 keeps the base colour.
 */
package jp.mc.ancientred.jointblock.item.motionitem;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.motion.InsectsMotionBinder;

import net.minecraft.item.ItemStack;

/**
 * 節足動物型下半身動作アイテム
 *
 */
public class ItemInsectsMotion extends AbstractMotionItem implements IJBMotionBinderItem {

    /** 動作用クラス */
    private final InsectsMotionBinder insectsMotionBinder = new InsectsMotionBinder();

    @Override
    public IJBMotionBinder getMotionBinder() {
        return insectsMotionBinder;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public int func_82790_a(ItemStack itemStack, int pass) {
        return pass == 0 ? super.func_82790_a(itemStack, pass) : 0xAAFFAA;
    }

}
