/*
 * Chisel that edits a joint's carve data in one of three modes chosen by
 * JBCarvingDataUtil.getCarvingType. Type 2 is pattern mode, type 4 is multi-cube mode, and any
 * other value is box mode. In each mode the two clicks map to a modify call and a fill call on
 * JBCarvingDataUtil. In multi-cube mode the step size comes from the jb:pnum byte in the stack's
 * tag. A sneaking use cycles that byte through 1, 2, 4, 8, 16 and 0, where 0 means fill.
 */
package jp.mc.ancientred.jointblock.item;

import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * セラミック用彫刻ノミ
 *
 */
public class ItemCeramicChisel extends AbstractCarvingToolItem
{
	/**
	 * 編集パターン最大値
	 */
	public static final int PATTERN_NUM_MAX = 16;
	/**
	 * 編集パターン塗りつぶし値
	 */
	public static final int PATTERN_NUM_FILL = 0;
	/**
	 * 内部削り出しツール編集処理
	 * サーバ側で処理
	 * @param te TE
	 * @param boxIndex 編集対象BB数値
	 * @param subHitValue 編集対象パーツ数値
	 * @param hitSide 編集対象側面
	 * @param leftClick 左クリックならtrue
	 */
	@Override
	public void processEditOnServer(ItemStack stack, EntityPlayer player, TileEntityJoint te, int boxIndex, int subHitValue, int hitSide, boolean leftClick)
	{
		// 型別処理
        final int carvingType = JBCarvingDataUtil.getCarvingType(te.carvingData);
        switch(carvingType)
        {
        case 2:
        	// パターン型
        	processTypePattern(player, te, boxIndex, hitSide, leftClick);
        	break;
        case 4:
        	// 倍キューブ型
        	processTypeMCube(stack, player, te, boxIndex, hitSide, leftClick);
        	break;
        default:
        	// ボックス型
        	processTypeBox(player, te, boxIndex, hitSide, leftClick);
        	break;
        }
	}

	/**
	 * ボックス型編集処理
	 */
	private void processTypeBox(EntityPlayer player, TileEntityJoint te, int boxIndex, int hitSide, boolean leftClick)
	{
		if(leftClick)
		{
			// 左クリックで 数値を縮める
			JBCarvingDataUtil.modifyBoxedCarveData(te, boxIndex, PATTERN_NUM_FILL, player);
		}else{
			// 右クリックで 塗りつぶし (ボックス型)
			JBCarvingDataUtil.fillCarveData(0, te, boxIndex, hitSide, player);
		}
	}

	/**
	 * MCube型編集処理
	 */
	private void processTypeMCube(ItemStack stack, EntityPlayer player, TileEntityJoint te, int boxIndex, int hitSide, boolean leftClick)
	{
		// A stack without a tag, or with jb:pnum outside 1..16, falls back to PATTERN_NUM_FILL
		// (0).
		byte patternNum = 0;
		if(!stack.func_77942_o())
        {
			patternNum = (byte)PATTERN_NUM_FILL;
        }else{
        	patternNum = stack.func_77978_p().func_74771_c(NBT_TAGNAME_PNUM);
        	if(patternNum < 1 || patternNum > PATTERN_NUM_MAX)
        	{
        		patternNum = (byte)PATTERN_NUM_FILL;
        	}
        }
		// fill is captured before patternNum is raised to 1, so the fill case still passes a
		// magnitude of 1. With tag 0, a left click gives modifyMCubeCarveData(-1, fill true) and a
		// right click gives fillCarveData(4). With tag 4, a left click gives -4 and a right click
		// gives +4, both with fill false.
		boolean fill = (patternNum == PATTERN_NUM_FILL);
		
        if(patternNum == PATTERN_NUM_FILL)
        {
        	patternNum = 1;
        }
        
		if(leftClick)
		{
			// 左クリック
			JBCarvingDataUtil.modifyMCubeCarveData(te, boxIndex, -patternNum, fill, player);
		}else{
			// 右クリックで 塗りつぶし
			if(fill)
			{
				JBCarvingDataUtil.fillCarveData(4, te, boxIndex, hitSide, player);
			}else{
				JBCarvingDataUtil.modifyMCubeCarveData(te, boxIndex, patternNum, false, player);
			}
		}
	}

	/**
	 * Pattern型編集処理
	 */
	private void processTypePattern(EntityPlayer player, TileEntityJoint te, int boxIndex, int hitSide, boolean leftClick)
	{
		if(leftClick)
		{
			// 左クリック
			JBCarvingDataUtil.modifyPatternCarveData(te, boxIndex, 0, PATTERN_NUM_FILL, true, false, player);
		}else{
			// 右クリックで 塗りつぶし (パターン型)
			JBCarvingDataUtil.fillCarveData(2, te, boxIndex, hitSide, player);
		}
	}

    /**
     * 右クリック : スニーク時はパターン番号を切り替え
     */
    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player)
    {
        byte patternNum;
        // Only a sneaking use changes the tag; a plain use returns the stack as it was.
        if(player.func_70093_af())
        {
	        if(!stack.func_77942_o())
	        {
	            stack.func_77982_d(new NBTTagCompound());
	        }
	        
	        NBTTagCompound tag = stack.func_77978_p();
	        
	        if(tag.func_74764_b(NBT_TAGNAME_PNUM))
	        {
	        	patternNum = tag.func_74771_c(NBT_TAGNAME_PNUM);
	        	// Trace of the cycle: a missing tag or 0 gives 1, then 1 becomes 2, 4, 8 and 16.
	        	// 16 doubles to 32, which is above PATTERN_NUM_MAX, so it becomes 0. A stored
	        	// value such as 3 simply doubles to 6.
	        	if(patternNum < 1 || patternNum > PATTERN_NUM_MAX)
	        	{
	        		patternNum = 1;
	        	}else{
	        		patternNum <<= 1;
	        		if(patternNum < 1 || patternNum > PATTERN_NUM_MAX)
	        		{
	        			patternNum = 0;
	        		}
	        	}
	        }else{
	        	patternNum = 1;
	        }
	        tag.func_74774_a(NBT_TAGNAME_PNUM, patternNum);
        }
        return stack;
    }
}
