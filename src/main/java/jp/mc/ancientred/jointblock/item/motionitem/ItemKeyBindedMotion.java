/*
 * A motion item with four seat variants, all sharing one KeyMotionBinder that links joint motions
 * to a seated rider's extra keys. The metadata picks the seat: the creative tab lists 0 to 3, the
 * display name appends that seat's name, and the overlay pass gets a fixed tint.
 */
package jp.mc.ancientred.jointblock.item.motionitem;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.motion.KeyMotionBinder;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

/**
 * キー入力型システム動作アイテム
 * Binds joint motions to the extra keys 0-7 of the rider of one seat; metadata 0 to 3 is the seat.
 */
public class ItemKeyBindedMotion extends AbstractMotionItem implements IJBMotionBinderItem {

    /** 動作用クラス */
    private final KeyMotionBinder keyMotionBinder = new KeyMotionBinder();

    /**
     * One binder per item instance, shared by all stacks; the seat comes from the stack's metadata.
     */
    @Override
    public IJBMotionBinder getMotionBinder() {
        // The same binder comes back for every stack, so any per-seat state has to come from the
        // stack, not from the binder.
        return keyMotionBinder;
    }

    public ItemKeyBindedMotion() {
        super();
        // Max damage 0, so stacks never wear out.
        func_77656_e(0); //耐久無し
        // With subtypes on, stacks with different metadata count as different items.
        func_77627_a(true); //サブタイプあり
    }

    /** クリエイティブタブにアイテムを登録  */
    @Override
    @SideOnly(Side.CLIENT)
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        //サブ項目について列挙 (座席 1-4)
        for (int i = 0; i < 4; ++i)
        {
            // One stack per seat, metadata 0 to 3.
            list.add(new ItemStack(item, 1, i));
        }
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        // Localized base name followed by the localized seat name of the metadata.
        return StatCollector.func_74838_a(this.func_77658_a() + ".name") + StatCollector.func_74838_a(KeyMotionBinder.seatNames[stack.func_77960_j()]);
    }

    /**
     * Pass 0 keeps the base colour, and the overlay pass is tinted 0x88CCFF.
     */
    @Override
    @SideOnly(Side.CLIENT)
    public int func_82790_a(ItemStack itemStack, int pass) {
        return pass == 0 ? super.func_82790_a(itemStack, pass) : 0x88CCFF;
    }

}
