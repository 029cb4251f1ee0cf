/*
 * Wrench item with three variants chosen by item damage: face, side and magnet. The damage value
 * indexes both SUB_NAMES for the unlocalized name and itemIconPrivate for the icon, and
 * out-of-range values fall back to index 0. The static is…Wrench checks let other code test which
 * variant is held. Each stack holds one wrench that never wears down, and sneaking clicks pass
 * through to the block.
 */
package jp.mc.ancientred.jointblock.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

/**
 * jointblock回転用レンチアイテム
 *
 */
public class ItemTurnWrench extends Item {

    /** メタデータ値 */
    public static final int TYPE_FACEWRENCH   = 0; //面方向固定レンチ
    public static final int TYPE_SIDEWRENCH  = 1; //横面回転専用レンチ
    public static final int TYPE_MAGNETWRENCH = 2; //マグネットアイテム

    /** サブアイテム名称配列。メタデータ値をIndexにする */
    private String[] SUB_NAMES = { "face", "side", "magnet" };

    /** 各サブアイテムのアイコン */
    private IIcon[] itemIconPrivate = new IIcon[3];

    /**
     * One wrench per stack and no durability, with subtypes on so the damage value selects the
     * variant rather than counting wear.
     */
    public ItemTurnWrench() {
        func_77625_d(1);
        func_77656_e(0);
        func_77627_a(true);
    }

    @Override
    public String func_77667_c(ItemStack itemStack) {

        //アイテムサブ名処理
        int i = itemStack.func_77960_j();
        // An out-of-range damage, for example 5, is treated as 0 and gets the face wrench name.
        if( i < 0 || i >= SUB_NAMES.length ) {
            i = 0;
        }

        //サブ名称で処理
        return super.func_77658_a() + '.' + SUB_NAMES[i];
    }

    @Override
    public int func_77619_b() {
        // Enchantability 0 keeps the wrench out of enchanting.
        return 0;
    }

    /** クリエイティブタブにアイテムを登録 */
    @Override
    @SideOnly(Side.CLIENT)
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        // Adds one stack per entry in SUB_NAMES, with damage 0, 1 and 2.
        for (int i = 0; i < SUB_NAMES.length; i++) {
            list.add(new ItemStack(item, 1, i));
        }
    }

    /** アイコン取得 */
    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_77617_a(int damage)
    {
        //範囲外のダメージ値はインデックス０の値を使う
        if( damage < 0 || damage >=  SUB_NAMES.length ) {
            damage = 0;
        }

        //そのダメージ値に対応したアイコンIndexを返す
        return itemIconPrivate[damage];
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_94581_a(IIconRegister iconRegister)
    {
        //アイコン登録
        itemIconPrivate[0] = iconRegister.func_94245_a("jointblock:turnwrench_f");
        itemIconPrivate[1] = iconRegister.func_94245_a("jointblock:turnwrench_s");
        itemIconPrivate[2] = iconRegister.func_94245_a("jointblock:turnwrench_m");
    }

    @Override
    public boolean doesSneakBypassUse(World world, int x, int y, int z, EntityPlayer player)
    {
        // True lets a sneaking player's click reach the block instead of the wrench taking it.
        return true;
    }

    /** サブIDが面を固定して回転するレンチがどうか判断します。 */
    public static boolean isFaceRotateWrench(ItemStack itemStack) {
        // Each check accepts a null stack, and needs both the wrench item and the exact damage
        // value.
        return itemStack != null && itemStack.func_77973_b() instanceof ItemTurnWrench &&
                itemStack.func_77960_j() == ItemTurnWrench.TYPE_FACEWRENCH;
    }

    /** サブIDが側面を回転させるためのレンチがどうか判断します。 */
    public static boolean isSideRotateWrench(ItemStack itemStack) {
        return itemStack != null && itemStack.func_77973_b() instanceof ItemTurnWrench &&
                itemStack.func_77960_j() == ItemTurnWrench.TYPE_SIDEWRENCH;
    }

    /** サブIDがマグネットレンチかどうか判断します。 */
    public static boolean isMagnetWrench(ItemStack itemStack) {
        return itemStack != null &&
                itemStack.func_77973_b() instanceof ItemTurnWrench &&
                itemStack.func_77960_j() == ItemTurnWrench.TYPE_MAGNETWRENCH;
    }

}
