/*
 * Putty whose subtype value selects a carving type: 4 is multi-cube, 2 is pattern, and anything
 * else is box. Using it on a joint calls appendCarvingDivide with that type and consumes one putty
 * unless the player's field_75098_d capability is set. This happens only where the world's
 * field_72995_K flag is false. The same value picks the tint colour and the name suffix. Only the
 * box and pattern variants are put in the creative list.
 */
package jp.mc.ancientred.jointblock.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * セラミック用粘土
 *
 */
public class ItemCeramicPutty extends Item implements ICeramicModBoundItem
{
	/**
	 * ボックス型編集
	 */
	public static final int TYPE_BOXES = 0;
	/**
	 * パターン型編集
	 */
	public static final int TYPE_PATRN = 2;
	/**
	 * 倍キューブ型編集
	 */
	public static final int TYPE_MCUBE = 4;
	
	public ItemCeramicPutty()
	{
		super();
		this.func_77656_e(0);
		this.func_77627_a(true);
	}

	/**
	 * 内部削り出しツールで右クリック処理 : 抽象処理派生
	 */
	@Override
	public void onItemUsedToJointBlock(ItemStack stack, EntityPlayer player, TileEntityJoint te)
	{
		// The gate keeps the append and the stack decrement to one side, so they do not run twice.
		if(!te.func_145831_w().field_72995_K)
		{
	        if(stack.func_77960_j() == TYPE_MCUBE)
	        {
	        	te.appendCarvingDivide(TYPE_MCUBE, player);
	        }else if(stack.func_77960_j() == TYPE_PATRN)
	        {
	        	te.appendCarvingDivide(TYPE_PATRN, player);
	        }else{
	        	// Any value other than 4 or 2, including unknown ones, is treated as box type 0.
	        	te.appendCarvingDivide(TYPE_BOXES, player);
	        }
			if(!player.field_71075_bZ.field_75098_d)
			{
				stack.field_77994_a--;
			}
		}
	}
	
	@Override
	public int func_77619_b()
	{
		return 0;
	}

	/**
	 * 型別の表示色
	 */
	@SideOnly(Side.CLIENT)
    @Override
    public int func_82790_a(ItemStack itemStack, int pass)
    {
        if(itemStack.func_77960_j() == TYPE_MCUBE)
        {
        	return 0x9988FF;
        }else if(itemStack.func_77960_j() == TYPE_PATRN)
        {
        	return 0xDD6622;
        }else{
        	return super.func_82790_a(itemStack, pass);
        }
    }
    
	@Override
	public String func_77667_c(ItemStack itemStack)
	{
		// 型別文字列
		int damage = itemStack.func_77960_j();
    	// This uses the same fallback as the carving choice: unknown values get the ".box" suffix.
    	if(damage == TYPE_MCUBE)
    	{
    		return super.func_77658_a() + ".mcube";
    	}else if(damage == TYPE_PATRN)
    	{
    		return super.func_77658_a() + ".pattern";
    	}else{
    		return super.func_77658_a() + ".box";
    	}
	}
    
    /**
     * クリエイティブメニューにダメージ値ごとのアイテムを登録
     */
    @SideOnly(Side.CLIENT)
    @Override
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        // TYPE_MCUBE is not listed here, although it is still handled by the use, colour and name
        // methods.
        list.add(new ItemStack(item, 1, TYPE_BOXES));
        list.add(new ItemStack(item, 1, TYPE_PATRN));
    }

}
