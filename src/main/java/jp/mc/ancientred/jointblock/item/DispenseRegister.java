/*
 * Registers one shared dispenser behaviour for several kinds of item, found by walking the item
 * and block registries by name. The items are every IJBModelItem and IJBMotionBinderItem, the
 * UnitPartsItem, the item form of every BlockJointBase and the TurnWrenchItem. When fired, the
 * behaviour splits one item off the stack. For motion binder items it clears old motion parameters
 * and copies them again from a matching joint around the dispenser. It then launches the item
 * inside an EntityJBPartsProjectile along the dispenser's facing. Only names present in the
 * registries when registerAllJBItems runs are visited.
 */
package jp.mc.ancientred.jointblock.item;

import cpw.mods.fml.common.registry.FMLControlledNamespacedRegistry;
import cpw.mods.fml.common.registry.GameData;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.entity.EntityJBPartsProjectile;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDispenser;
import net.minecraft.dispenser.BehaviorDefaultDispenseItem;
import net.minecraft.dispenser.IBlockSource;
import net.minecraft.dispenser.IPosition;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;

/**
 * ディスペンサー処理用
 *
 */
public class DispenseRegister
{
	/**
	 * ディスペンサー処理を登録
	 */
	public static void registerAllJBItems()
	{
		// A single instance serves every registered item; it has no mutable fields, so sharing it
		// carries no per-item state.
		BahaviorJBItemDispense dispenseBehavior = new BahaviorJBItemDispense();
		
		{
			Item item = null;
			// 登録済みアイテムの全ループチェックを行う
            FMLControlledNamespacedRegistry<Item> registeredItemsList = GameData.getItemRegistry();

            for (Object o : GameData.getItemRegistry().func_148742_b() )
            {
            	// Keys that are not strings are skipped; each string key is looked up in the
            	// registry again to get the item itself.
            	if(o != null && o instanceof String)
            	{
                   item = (Item)registeredItemsList.func_82594_a((String)o);
                   if(item instanceof IJBModelItem || item instanceof IJBMotionBinderItem || item == JBModContainer.UnitPartsItem)
                   {
                	   // 対象アイテムなら登録
            		   BlockDispenser.field_149943_a.func_82595_a(item, dispenseBehavior);
                   }
            	}
            }
		}
		
		{
			// ブロックの場合の処理
			Block block = null;
			// 登録済みブロックの全ループチェックを行う
            FMLControlledNamespacedRegistry<Block> registeredBlockList = GameData.getBlockRegistry();

            for (Object o : GameData.getBlockRegistry().func_148742_b() )
            {
            	if(o != null && o instanceof String)
            	{
                   block = (Block)registeredBlockList.func_82594_a((String)o);
                   // The key put into the dispenser registry is the Item that Item.func_150898_a
                   // returns for the joint block.
                   if(block instanceof BlockJointBase)
                   {
                	   // 対象ブロックなら登録
                	   BlockDispenser.field_149943_a.func_82595_a(Item.func_150898_a(block), dispenseBehavior);
                   }
            	}
            }
		}
		
		// 直接設定
		BlockDispenser.field_149943_a.func_82595_a(JBModContainer.TurnWrenchItem, dispenseBehavior);
	}

	/**
	 * Jointブロック用ディスペンサー処理
	 */
	public static class BahaviorJBItemDispense extends BehaviorDefaultDispenseItem
	{
	    public BahaviorJBItemDispense()
	    {
	        super();
	    }

	    /**
	     * モーション参照探索用配列
	     */
	    private final static int[] SEARCH_ARY = new int[]{0,1,-1};
	    
	    /**
	     * アイテムを1つ分割して射出体として発射
	     */
	    @Override
	    public ItemStack func_82487_b(IBlockSource blockSrouce, ItemStack itemStack)
	    {
	    	World world = blockSrouce.func_82618_k();
	        IPosition iposition = BlockDispenser.func_149939_a(blockSrouce);
	        EnumFacing enumfacing = BlockDispenser.func_149937_b(blockSrouce.func_82620_h());
	        // One item is split off into its own stack for the projectile, and the original, now
	        // one smaller, is handed back to the dispenser.
	        ItemStack itemstackSplitted = itemStack.func_77979_a(1);

	        // モーションのコピーを試行
	        if(itemStack.func_77973_b() instanceof IJBMotionBinderItem)
	        {
	        	// タグクリア
	        	NBTTagCompound tag = itemstackSplitted.func_77978_p();
	        	// The jb:mparams entry is removed from the split copy first. An item with no
	        	// matching joint nearby therefore flies without the motion data it carried before.
	        	if(tag != null)
	        	{
	        		tag.func_82580_o("jb:mparams");
	        	}
	        	searchForMotionSample(world, blockSrouce, itemstackSplitted);
	        }
	        
	        // 射出
	        EntityJBPartsProjectile JBItemProjectile = getProjectileEntity(world, iposition);
	        // The direction is the facing's x, y and z offsets with 0.1 added to y, a slight
	        // upward lift. Speed 1.5 and spread 6.0 come from getSpeed and getRand, which a
	        // subclass can override.
	        JBItemProjectile.func_70186_c((double)enumfacing.func_82601_c(), (double)enumfacing.func_96559_d() + 0.1, (double)enumfacing.func_82599_e(), getSpeed(), getRand());
	        JBItemProjectile.func_92058_a(itemstackSplitted);
	        JBItemProjectile.field_145804_b = 0;
	        
	        world.func_72838_d(JBItemProjectile);

	        return itemStack;
	    }

	    /**
	     * 周囲のJointブロックからモーションを探索してItemStackへコピー
	     */
	    private void searchForMotionSample(World world, IBlockSource blockSrouce, ItemStack itemstack)
	    {
	        int baseX, baseY, baseZ;
	        baseX = blockSrouce.func_82623_d();
	        baseY = blockSrouce.func_82622_e();
	        baseZ = blockSrouce.func_82621_f();
	        
	        int len = SEARCH_ARY.length;
	        // Offsets 0, +1 and -1 on each axis cover all 27 positions of the 3x3x3 cube around
	        // the dispenser, its own position included.
	        for(int xi=0; xi<len; xi++)
	        {
	        	int x = baseX+SEARCH_ARY[xi];
	        	for(int yi=0; yi<len; yi++)
	        	{
	        		int y = baseY+SEARCH_ARY[yi];
	        		for(int zi=0; zi<len; zi++)
	        		{
	        			int z = baseZ+SEARCH_ARY[zi];
						TileEntityJoint teJoint = BlockJointBase.getTileEntityJointerBase(world, x, y, z);
						if(teJoint != null)
						{
							// スロット1 : モーションアイテム
							ItemStack stackCopySource = teJoint.func_70301_a(1);
							// A joint counts only if its slot 1 holds the same item with the same
							// func_77960_j value as the dispensed one. The loop does not stop at a
							// match, so every matching joint calls writeMotionParamsToItemStack in
							// turn.
							if(stackCopySource != null
									&& stackCopySource.func_77973_b() == itemstack.func_77973_b()
									&& stackCopySource.func_77960_j() == itemstack.func_77960_j())
							{
								teJoint.writeMotionParamsToItemStack(itemstack);
							}
						}
	        		}
	        	}
	        }
	    }
	    
	    /**
	     * Dispenserのアニメーションを指定
	     */
	    @Override
	    protected void func_82485_a(IBlockSource blockSrouce) {
	        blockSrouce.func_82618_k().func_72926_e(1002, blockSrouce.func_82623_d(), blockSrouce.func_82622_e(), blockSrouce.func_82621_f(), 0);
	    }

	    /**
	     * 射出体を取得
	     */
	    protected EntityJBPartsProjectile getProjectileEntity(World world, IPosition iposition)
	    {
	        return new EntityJBPartsProjectile(world, iposition.func_82615_a(), iposition.func_82617_b(), iposition.func_82616_c());
	    }

	    /**
	     * 射出精度を取得
	     */
	    protected float getRand()
	    {
	        return 6.0F;
	    }
	    
	    /**
	     * 射出速度を取得
	     */
	    protected float getSpeed()
	    {
	        return 1.5F;
	    }
	}

}
