/*
 * Shared base for the motion items. It draws each item in multiple render passes: the base texture
 * "jointblock:unitparts" on pass 0, and the overlay "jointblock:mctrl_overlay" on every later
 * pass. Subclasses then only tint the overlay pass.
 */
package jp.mc.ancientred.jointblock.item.motionitem;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.item.Item;
import net.minecraft.util.IIcon;

/**
 * モデルに動作を与える各種モーションアイテムの共通クラス
 *
 */
public class AbstractMotionItem extends Item {

	public AbstractMotionItem() {
		super();
		func_111206_d("jointblock:unitparts");
	}

	@Override
	@SideOnly(Side.CLIENT)
	public boolean func_77623_v()
	{
		//描画をすべてのパスで行う
		return true;
	}

    /**
     * 絵描画位置のオーバーレイ置き換え
     */
	@Override
    @SideOnly(Side.CLIENT)
    public IIcon func_77618_c(int damage, int pass)
    {
        //オーバーレイ
        return (pass > 0) ? theIcon : super.func_77618_c(damage, pass);
    }



    private IIcon theIcon;

    @Override
    @SideOnly(Side.CLIENT)
    public void func_94581_a(IIconRegister iconRegister)
    {
        // The super call registers the base texture set in the constructor; after it, the overlay
        // icon is added for later passes.
        super.func_94581_a(iconRegister);
        theIcon = iconRegister.func_94245_a("jointblock:mctrl_overlay");
    }



}
