/*
 * Paint gun tool: on a server-side right click it writes the colour number stored on the stack
 * into the clicked box of a joint tile entity, and a sneaking right click cycles that number. The
 * number lives in the stack's NBT byte "jb:pnum". processEditOnServer reads it through
 * getColorNumFromStack, which clamps it to 1..PATTERN_NUM_MAX, while func_77659_a advances it.
 * Left clicks leave the tile untouched, and the item does not swing at entities.
 */
package jp.mc.ancientred.jointblock.item;

import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * 塗装銃アイテム
 *
 */
public class ItemPaintGun extends AbstractCarvingToolItem {

    /** パターンの最大数 */
    public static final int PATTERN_NUM_MAX = 7;

    @Override
    public void processEditOnServer(ItemStack stack, EntityPlayer player,
            TileEntityJoint te, int boxIndex, int subHitValue, int hitSide, boolean leftClick) {

        // Only right clicks paint; a left click returns before the stack or the tile is read.
        if( leftClick ) {
            return;
        }

        //パターンの種別を塗装銃に設定されている値とする
        int patternNum = ItemPaintGun.getColorNumFromStack(stack);

        // The carving type of the tile's data picks how the colour is written. Type 2 goes through
        // the pattern writer with the colour as its third argument, type 4 is left as it is, and
        // every other type gets the colour set on the box directly.
        int carvingType = JBCarvingDataUtil.getCarvingType(te.carvingData);
        switch(carvingType) {

            case 2:
                JBCarvingDataUtil.modifyPatternCarveData(
                        te, boxIndex, patternNum, 0, true, false, player);
                break;
            case 4:
                break;
            default:
                //塗装銃に設定されている色植え付け
                JBCarvingDataUtil.modifyBoxedCarveData(te, boxIndex, patternNum, player);
        }
    }

    /**
     * 色番号取得
     * @param stack
     * @return int 色番号を返す 1～7
     */
    public static int getColorNumFromStack(ItemStack stack) {

        //色NBTタグ
        int patternNum = 1;
        // A stack with no NBT gets colour 1. A stored byte outside 1..7 also falls back to 1,
        // including the 0 that a missing key reads as.
        if( !stack.func_77942_o() ) {
            patternNum = 1;
        } else {
            //NBTからの色値の変更
            NBTTagCompound tag = stack.func_77978_p();
            patternNum = ((int)tag.func_74771_c("jb:pnum"));
            if( patternNum < 1 || patternNum > PATTERN_NUM_MAX ) {
                patternNum = 1;
            }
        }

        return patternNum;
    }

    /**
     * Returning true stops the usual swing handling, so the gun plays no attack swing at entities.
     */
    @Override
    public boolean onEntitySwing(EntityLivingBase entityLiving, ItemStack stack) {
        //塗装銃はENTITYに対する攻撃アニメーションを禁止
        return true;
    }

    /**
     * True lets a sneaking player's click still reach the block being clicked, instead of being
     * taken by the held gun.
     */
    @Override
    public boolean doesSneakBypassUse(World world, int x, int y, int z, EntityPlayer player)
    {
        return true;
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {

        //左シフトありなら、パターンNO再設定
        if( player.func_70093_af() ) {
            //色NBTタグ作成
            if( ! stack.func_77942_o() ) {
                stack.func_77982_d(new NBTTagCompound());
            }

            //色NBTタグ
            NBTTagCompound tag = stack.func_77978_p();
            // Cycle trace: with no key the result is 2, and 2 goes to 3 and so on up to 7. A 7
            // increments to 8, fails the range check and wraps to 1, and 1 goes to 2. Any stored
            // value outside 1..7 jumps to 2.
            byte patternNum = 0;
            if( tag.func_74764_b("jb:pnum") ) {
                patternNum = tag.func_74771_c("jb:pnum");
                //1～PATTERN_NUM_MAX
                if( 1 <= patternNum && patternNum <= PATTERN_NUM_MAX ) {
                    patternNum++;
                } else {
                    //不正の場合は2にする
                    patternNum = 2;
                }
                if( patternNum < 1 || patternNum > PATTERN_NUM_MAX  ) {
                    patternNum = 1;
                }
            } else {
                //初期は２
                patternNum = 2;
            }
            // The tag is only written while sneaking; a plain right click returns the stack
            // unchanged.
            tag.func_74774_a("jb:pnum", patternNum);
        }
        return stack;
    }
}
