/*
 * ItemBlock that places a joint block for a player's use, or for any Entity through
 * tryPlaceJointBlockAt. It first picks the target: the clicked block if replaceable, otherwise the
 * neighbour on the clicked face. Placement next to a type-10 extender or type-15 terminator is
 * refused unless the side lines up with their connection. The placer's yaw becomes metadata 2 to 5
 * before the block is set. placeBlockAt then gives the new joint a connect side from neighbouring
 * joints, adjusts metadata for ceiling placement, and mirrors the block when a player placed it.
 */
package jp.mc.ancientred.jointblock.item;

import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * ブロック設置時に設置者側を向くItemBlock
 *
 */
public class ItemFacingJointBlock extends ItemBlock {

	public ItemFacingJointBlock(Block block)
	{
		super(block);
	}

    /**
     * 右クリックして使用
     */
	@Override
	public boolean func_77648_a(ItemStack itemStack, EntityPlayer player, World world, int parX, int parY, int parZ, int side, float hitX, float hitY, float hitZ)
	{
		return tryPlaceJointBlockAt(itemStack, player, world, parX, parY, parZ, side, hitX, hitY, hitZ);
	}
    
    /**
     * JointBlockを設置試行
     * @param entity 設置者
     * @param side 設置面
     * @return 設置に成功したらtrue
     */
    public boolean tryPlaceJointBlockAt(ItemStack itemStack, Entity entity, World world, int parX, int parY, int parZ, int side, float hitX, float hitY, float hitZ)
    {
        Block block = world.func_147439_a(parX, parY, parZ);
        // field_150431_aC with low three metadata bits of 0 is placed into directly. Side is
        // forced to 1, so the later neighbour lookup uses ForgeDirection.OPPOSITES[1], the block
        // below.
        if (block == Blocks.field_150431_aC && (world.func_72805_g(parX, parY, parZ) & 7) < 1)
        {
            side = 1;
        }
        else if (block == Blocks.field_150395_bd || block == Blocks.field_150329_H || block == Blocks.field_150330_I || block.isReplaceable(world, parX, parY, parZ))
        {
        	// 置き換え可能ブロックの場合はその位置に設置
        }else{
            // The target moves one block off the clicked face: sides 0 to 5 step -Y, +Y, -Z, +Z,
            // -X and +X. Clicking side 4 of (10,64,10) places at (9,64,10).
            if (side == 0)
            {
                parY--;
            }
            if (side == 1)
            {
            	parY++;
            }
            if (side == 2)
            {
            	parZ--;
            }
            if (side == 3)
            {
            	parZ++;
            }
            if (side == 4)
            {
            	parX--;
            }
            if (side == 5)
            {
            	parX++;
            }
        }
        // An empty stack places nothing.
        if(itemStack.field_77994_a == 0)
        {
        	return false;
        }else{
            // When the block's material returns true from func_76220_a, placement at y 255 is
            // refused; other materials may be placed there.
            if (!field_150939_a.func_149688_o().func_76220_a() || parY != 255)
            {
                if (world.func_147472_a(field_150939_a, parX, parY, parZ, false, side, entity, itemStack))
                {
                	// The neighbour checked lies opposite the placement side; in the
                	// non-replaceable case that is the clicked block. An extender accepts only its
                	// getConnectableExtenderSide or the opposite side, and a terminator only its
                	// connectSide. A false return places nothing.
                	TileEntityJoint te = JBRotationUtil.getSideNeighbourTe(world, parX, parY, parZ, ForgeDirection.OPPOSITES[side]);
                	if(te != null && te.getJointType() == 10)
                	{
                		// 隣がエクステンダーの場合だけ設置制限 : エクステンダータイプ
                		if(side != te.getConnectableExtenderSide() && side != ForgeDirection.OPPOSITES[te.getConnectableExtenderSide()])
                		{
                			return false;
                		}
                	}else if(te != null && te.getJointType() == 15)
                	{
                		// 隣がターミネータの場合 設置制限 : 接触面未決定
                		if(side != te.connectSide)
                		{
                			return false;
                		}
            		}

                	// 設置者の向きから設置向きに使うメタデータを決定
                    int meta = 3;
                    // Yaw is scaled to quarter turns, rounded, masked to 0..3 and shifted by 2.
                    // Yaw 0 gives floor(0.5)=0, then (0+2)%4=2, meta 2. Yaw 90 gives floor(1.5)=1,
                    // then 3, meta 5. Yaw -90 gives floor(-0.5)=-1, masked to 3, then 1, meta 4.
                    int rotation = ((MathHelper.func_76128_c((double)(entity.field_70177_z * 4.0F / 360.0F) + 0.5D) & 3)+2)%4;
                    
                    if (rotation == 0)
                    {
                        meta = 3;
                    }
                    if (rotation == 1)
                    {
                        meta = 4;
                    }
                    if (rotation == 2)
                    {
                        meta = 2;
                    }
                    if (rotation == 3)
                    {
                        meta = 5;
                    }
                    
                    {
                    	// ブロック設置試行処理

                    	// Effect : Dispenser or Stair
                        int placedMeta = field_150939_a.func_149660_a(world, parX, parY, parZ, side, hitX, hitY, hitZ, meta);
                        // ブロック設置
                        if (placeBlockAt(itemStack, entity, world, parX, parY, parZ, side, hitX, hitY, hitZ, placedMeta))
                        {
                            // Effect
                            world.func_72908_a(
                            		(float)parX + 0.5F,
                            		(float)parY + 0.5F,
                            		(float)parZ + 0.5F,
                            		field_150939_a.field_149762_H.func_150496_b(),
                            		(field_150939_a.field_149762_H.func_150497_c() + 1.0F) / 2.0F,
                            		field_150939_a.field_149762_H.func_150494_d() * 0.8F);
                            // The count drops only after placeBlockAt succeeds. The true below is
                            // returned once func_147472_a has passed, whatever placeBlockAt
                            // returned.
                            itemStack.field_77994_a--;
                        }
                    }

                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean placeBlockAt(ItemStack stack, Entity entity, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ, int metadata)
    {
        if (!world.func_147465_d(x, y, z, this.field_150939_a, metadata, 3))
        {
            return false;
        }
        // The follow-up runs only if the position really holds this block after setting.
        if(world.func_147439_a(x, y, z) == field_150939_a)
        {
            final TileEntityJoint te = BlockJointBase.getTileEntityJointerBase(world, x, y, z);
            if(te != null)
            {
            	final int connectSideSet;
            	final int oppositeSide = ForgeDirection.OPPOSITES[side];
            	{
            		// 設置時に隣がJointブロックなら対応面に接続
            		final TileEntityJoint teAtSide = JBRotationUtil.getSideNeighbourTe(world, x, y, z, oppositeSide);
            		// The neighbour opposite the placement side is preferred. Otherwise
            		// searchJointBlockExistSide picks the first qualifying side, or 0 when none
            		// qualifies.
            		if(teAtSide != null)
            		{
            			connectSideSet = oppositeSide;
            			te.setConnectSide(oppositeSide);
            		}else{
            			// 隣がJointブロックじゃなければ、6方向を改めて探索
            			connectSideSet = searchJointBlockExistSide(world, x, y, z);

                    	te.setConnectSide(connectSideSet);
            		}
            	}
            	
            	// 天井設置の場合
                if(connectSideSet == 1
                		&& JBCommonUtil.doSideRotateOnRender(te.getJointType()))
                {
                	// 天井回転改良ブロック時
                    if(metadata == 3)
                    {
                        world.func_72921_c( x, y, z, 2, 2);
                    }else if(metadata == 2)
                    {
                        world.func_72921_c( x, y, z, 3, 2);
                    }
                }
            }
            
            if(entity instanceof EntityPlayer)
            {
            	// Only a player placer triggers setMirrorBlock; a dispensing entity or other
            	// Entity skips it.
            	TileEntityJoint.setMirrorBlock(world, x, y, z, metadata, (EntityPlayer)entity, false);
            }
            
            field_150939_a.func_149714_e(world, x, y, z, metadata);
        }
        return true;
    }

    /**
     * 隣が専用TEならそのsideを返す
     * @return 接続面 (見つからなければ0)
     */
    private int searchJointBlockExistSide(World world, int x, int y, int z)
    {
    	// Sides are scanned 0 to 5 and the first acceptable one wins. Terminators are skipped,
    	// extenders count only along their extender axis, and any other joint counts at once.
    	for(int side=0; side<6; side++)
    	{
            final TileEntityJoint te = JBRotationUtil.getSideNeighbourTe(world, x, y, z, side);
            
            if(te != null)
            {
            	if(te.getJointType() == 15)
            	{
            		// ターミネータの場合隣とみなさない
            		continue;
            	}else if(te.getJointType() == 10)
            	{
            		// エクステンダーの場合 線形エクステンダーのみ隣接
            		if(side == ForgeDirection.OPPOSITES[te.getConnectableExtenderSide()] || side == te.getConnectableExtenderSide())
            		{
            			return side;
            		}
            	}else{
            		// それ以外は無条件で隣接
            		return side;
            	}
            }
    	}
    	// 0 is also the code for side 0 (below), so a block with no qualifying neighbour ends up
    	// with connect side 0.
    	return 0;
    }
}
