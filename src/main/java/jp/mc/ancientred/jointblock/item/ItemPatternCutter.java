/*
 * Pattern cutter tool: on the server it edits the pattern data of joint tile entities whose
 * carving type is 2, in one of four modes held in the stack's NBT byte "jb:pnum". A sneaking right
 * click (func_77659_a) cycles the mode 1→2→3→0→1. getPatternNumFromStackNBT reads the mode back,
 * treating anything outside 1..3 as 0, and processEditOnServer dispatches on it, with left and
 * right clicks passing different arguments to the same edit calls. Copy mode carries a pattern
 * value between boxes in the stack's "jb:cpv" integer, adjusting it for the source and destination
 * facing. The two static checks let other code ask which mode the held stack is in.
 */
package jp.mc.ancientred.jointblock.item;

import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.carving.pattern.JBPatternCarvingUtil;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class ItemPatternCutter extends AbstractCarvingToolItem {

    /** 指定箇所を切り出す種別 */
    public static final int PATTERN_INDEX_ARGS   = 1;
    /** 側面を切り出す種別 */
    public static final int PATTERN_INDEX_SIDE_FACE   = 2;
    /** アイテムスタック上NBTにパターン形状のコピーをする種別 */
    public static final int PATTERN_INDEX_COPY = 3;

    /** パターンの最大 */
    public static final int PATTERN_INDEX_MAX = PATTERN_INDEX_COPY;
    /** コピー値の保存に使用するキー */
    public static final String NBT_TAGNAME_COPYVAL = "jb:cpv";


    @Override
    public void processEditOnServer(ItemStack stack, EntityPlayer player,
            TileEntityJoint te, int boxIndex, int subHitValue, int hitSide, boolean leftClick) {

        // Tiles of any other carving type are ignored entirely, whatever the mode.
        int carvingType = JBCarvingDataUtil.getCarvingType(te.carvingData);
        //パターンのみだけ処理する
        if( carvingType == 2 ) {

            //パターン種別取得
            int patternNum = getPatternNumFromStackNBT(stack);

            //端材切り出しは直接処理してしまう
            if( patternNum == PATTERN_INDEX_ARGS ) {
                // This mode passes subHitValue on as the part to toggle, so a negative value is
                // rejected before any edit.
                if( subHitValue < 0 ) {return;}
                // The two buttons differ only in the sign of the fourth argument: -1 on a left
                // click, 1 on a right click.
                if( leftClick ) {
                    //面の有無切り替え
                    JBCarvingDataUtil.togglePatternCarveData(te, boxIndex, subHitValue, -1, player);
                } else {
                	//面の有無切り替え
                    JBCarvingDataUtil.togglePatternCarveData(te, boxIndex, subHitValue, 1, player);
                }
            } else if( patternNum == PATTERN_INDEX_SIDE_FACE ) {
                // Side-face mode ignores the hit part and passes -2 on a left click or -3 on a
                // right click as the part selector, both with 1.
                if( leftClick ) {
                    //特定面の有無切り替え
                    JBCarvingDataUtil.togglePatternCarveData(te, boxIndex, -2, 1, player);
                } else {
                	//特定面の有無切り替え
                    JBCarvingDataUtil.togglePatternCarveData(te, boxIndex, -3, 1, player);
                }
            } else if( patternNum == PATTERN_INDEX_COPY ) {
                // Left click pastes. It reads the stored copy, keeps its low 17 bits (mask
                // 0x1ffff), adjusts it for this tile's facing and the player, and writes it as the
                // whole pattern value. With no stored copy nothing happens.
                if( leftClick ) {
                    //コピーからタイルエンティティへ貼り付け
                    if( stack.func_77942_o() ) {
                        NBTTagCompound tag = stack.func_77978_p();
                        if( tag.func_74764_b(NBT_TAGNAME_COPYVAL) ) {
                            int valuePattern = tag.func_74762_e(NBT_TAGNAME_COPYVAL) & 0x1ffff;
                            //コピーしてきたパターンの向き補正
                            valuePattern = JBPatternCarvingUtil.fixFacingForValueCopyDst(valuePattern, te.getJointFacing(), player);
                            JBCarvingDataUtil.modifyPatternCarveData(te, boxIndex, 0, valuePattern, false, true, player);
                        }
                    }
                } else {
                    //コピー元選択
                    //対象箇所をコピー
                    te.getJointFacing();
                    // Right click copies. A result of -1 from the box lookup leaves the stack
                    // untouched. Otherwise the value goes through the source-facing fix before it
                    // is stored, and the paste path later applies the destination-facing fix.
                    int patternValue = JBCarvingDataUtil.getPatternValueForBoxIndex( te.carvingData, boxIndex );
                    if( patternValue != -1 ) {
                        if( ! stack.func_77942_o() ) {
                            stack.func_77982_d(new NBTTagCompound());
                        }
                        NBTTagCompound tag = stack.func_77978_p();
                        patternValue = JBPatternCarvingUtil.fixFacingForValueCopySrc(patternValue, te.getJointFacing(), player);
                        tag.func_74768_a(NBT_TAGNAME_COPYVAL, patternValue);
                    }
                }
            } else if( patternNum == 0 ) {
                //全体の有無切り替え
                if( leftClick ) {
                    // Mode 0 passes -1 as the part for both buttons, with 1 on a left click and -1
                    // on a right click, the reverse of mode 1's sign order.
                    JBCarvingDataUtil.togglePatternCarveData(te, boxIndex, -1, 1, player);
                } else {
                    JBCarvingDataUtil.togglePatternCarveData(te, boxIndex, -1, -1, player);
                }
            }
        }
    }

    /** アイテムスタックオブジェクトに設定されているパターン種別を取得（範囲外は0） */
    private static int getPatternNumFromStackNBT(ItemStack stack) {

        //パターン種別NO
        int patternNum = 0;
        // Without NBT the mode is 0. A missing key reads as byte 0, and any value outside 1..3 is
        // also mapped to 0, so 0 is the catch-all mode.
        if( stack.func_77942_o() ) {

            //パターン種別NBTタグ
            NBTTagCompound tag = stack.func_77978_p();

            //パターンNBTの有無で処理判断
            patternNum = tag.func_74771_c("jb:pnum");
            if( patternNum < PATTERN_INDEX_ARGS || patternNum > PATTERN_INDEX_MAX ) {
                patternNum = 0;
            }
        }
        return patternNum;
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {

        //左シフトありなら、パターンNO再設定
        if( player.func_70093_af() ) {
            //パターン種別NBTタグ作成
            if( ! stack.func_77942_o() ) {
                stack.func_77982_d(new NBTTagCompound());
            }

            //パターン種別NBTタグ
            NBTTagCompound tag = stack.func_77978_p();
            // Cycle trace: with no key the result is 1, then 1 goes to 2 and 2 to 3. A 3
            // increments to 4, fails the range check and becomes 0, and a stored 0 or any other
            // out-of-range byte restarts at 1.
            byte patternNum = 0;
            if( tag.func_74764_b("jb:pnum") ) {
                patternNum = tag.func_74771_c("jb:pnum");
                //1～PATTERN_INDEX_MAX
                if( PATTERN_INDEX_ARGS <= patternNum && patternNum <= PATTERN_INDEX_MAX ) {
                    patternNum++;
                } else {
                    //不正の場合は１にする
                    patternNum = PATTERN_INDEX_ARGS;
                }
                if( patternNum < PATTERN_INDEX_ARGS || patternNum > PATTERN_INDEX_MAX  ) {
                    patternNum = 0;
                }
            } else {
                //初期は１
                patternNum = PATTERN_INDEX_ARGS;
            }
            tag.func_74774_a("jb:pnum", patternNum);
        }
        return stack;
    }

    /** 切り出しが指定箇所切り出しに設定されているか判断 */
    public static boolean isPatternArgsCutter(ItemStack itemStack) {
        // A null stack, or a stack holding another item, answers false before the mode is read.
        return itemStack != null &&
                itemStack.func_77973_b() instanceof ItemPatternCutter &&
                getPatternNumFromStackNBT(itemStack) == ItemPatternCutter.PATTERN_INDEX_ARGS;
    }

    /** 切り出しが側面切り出しに設定されているか判断 */
    public static boolean isPatternSideFaceCutter(ItemStack itemStack) {
        return itemStack != null &&
                itemStack.func_77973_b() instanceof ItemPatternCutter &&
                getPatternNumFromStackNBT(itemStack) == ItemPatternCutter.PATTERN_INDEX_SIDE_FACE;
    }

}
