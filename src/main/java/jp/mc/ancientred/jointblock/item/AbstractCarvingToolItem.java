/*
 * Shared base for carving tools that edit the carve data of a TileEntityJoint. A left click on a
 * carveable joint goes through onBlockStartBreak, and a use goes through onItemUsedToJointBlock.
 * On the side where the world's field_72995_K flag is true, both hand the edit to
 * JBCarvingClientUtil.editCarveDataOnClient, with leftClick true or false. Subclasses make the
 * actual change in processEditOnServer, which receives the same leftClick flag. Any BlockJointBase
 * is mined at a fixed high speed.
 */
package jp.mc.ancientred.jointblock.item;

import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.carving.JBCarvingClientUtil;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * 内部削り出しツールアイテムの共通親クラス
 *
 */
public abstract class AbstractCarvingToolItem extends Item implements ICeramicModBoundItem
{
	/** NBTタグ名 - パターン番号 */
	public final static String NBT_TAGNAME_PNUM = "jb:pnum";
	
	public AbstractCarvingToolItem()
	{
		super();
		func_77625_d(1);
		func_77656_e(120);
	}
	
	/**
	 * ブロック左クリック時処理
	 */
	@Override
    public boolean onBlockStartBreak(ItemStack itemstack, int posX, int posY, int posZ, EntityPlayer player)
	{
		// 専用TileEntityのブロックの場合左クリックとして処理
        final TileEntityJoint te = BlockJointBase.getTileEntityJointerBase(player.field_70170_p, posX, posY, posZ);
        // Returning true for a carveable joint tells the caller the left click was handled, on
        // both sides. On the flagged side the edit request is also sent. Any other block, or a
        // joint that is not carveable, returns false and is mined normally.
        if(te != null && te.isValidCarveable())
        {
        	if(player != null && player.field_70170_p.field_72995_K)
        	{
        		JBCarvingClientUtil.editCarveDataOnClient(player, te, true);
        	}
        	return true;
        }else{
        	return false;
        }
	}

	/**
	 * ブロック破壊速度処理
	 */
	@Override
	public float getDigSpeed(ItemStack itemstack, Block block, int metadata) 
	{
		// 専用TileEntityのブロックは無条件に高速破壊
		if(block instanceof BlockJointBase)
		{
			// The value 1000 is returned for any BlockJointBase, whatever the metadata, so joint
			// blocks break far faster than with the inherited speed.
			return 1000;
		}
		return super.getDigSpeed(itemstack, block, metadata);
	}
    
	/**
	 * 内部削り出しツールで右クリック処理 : 抽象処理派生
	 */
	@Override
	public void onItemUsedToJointBlock(ItemStack stack, EntityPlayer player, TileEntityJoint te)
	{
		if(te.func_145831_w().field_72995_K && te.isValidCarveable())
		{
			// クライアントで処理
			JBCarvingClientUtil.editCarveDataOnClient(player, te, false);
		}
	}
	
	/**
	 * 内部削り出しツールで編集処理
	 * サーバ側で処理
	 * @param te TE
	 * @param boxIndex 編集対象BB数値
	 * @param subHitValue 編集対象パーツ数値
	 * @param hitSide 編集対象側面
	 * @param leftClick 左クリックならtrue
	 */
	public abstract void processEditOnServer(ItemStack stack, EntityPlayer player, TileEntityJoint te, int boxIndex, int subHitValue, int hitSide, boolean leftClick);
	
	@Override
	public int func_77619_b()
	{
		return 0;
	}
}
