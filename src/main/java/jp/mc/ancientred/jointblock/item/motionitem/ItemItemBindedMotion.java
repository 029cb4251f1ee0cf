/*
 * Motion item backed by one shared ItemMotionBinder, with four subtypes chosen by item damage. The
 * creative tab lists damage 0 to 3. The display name joins the translated base name with the
 * translated seatNames entry for the damage. The overlay pass is tinted 0x9988FF.
 */
package jp.mc.ancientred.jointblock.item.motionitem;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.motion.ItemMotionBinder;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

/**
 * アイテム型システム上半身動作アイテム
 *
 */
public class ItemItemBindedMotion extends AbstractMotionItem implements IJBMotionBinderItem {

    /** 動作用クラス */
    private final ItemMotionBinder itemMotionBinder = new ItemMotionBinder();

    @Override
    public IJBMotionBinder getMotionBinder() {
        return itemMotionBinder;
    }

    /**
     * No durability and subtypes on, so the damage value selects the seat rather than counting
     * wear.
     */
    public ItemItemBindedMotion() {
        super();
        func_77656_e(0); //耐久無し
        func_77627_a(true); //サブタイプあり
    }

    /** クリエイティブタブにアイテムを登録  */
    @Override
    @SideOnly(Side.CLIENT)
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        //サブ項目について列挙
        for (int i = 0; i < 4; ++i)
        {
            ItemStack stack = new ItemStack(item, 1, i);
            list.add(stack);
        }
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        // The damage value indexes seatNames directly; for example, damage 2 yields the translated
        // base name followed by the translation of seatNames[2].
        return StatCollector.func_74838_a(this.func_77658_a() + ".name") + StatCollector.func_74838_a(ItemMotionBinder.seatNames[stack.func_77960_j()]);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public int func_82790_a(ItemStack itemStack, int pass) {
        return pass == 0 ? super.func_82790_a(itemStack, pass) : 0x9988FF;
    }

}
