/*
 * Holds the table of carving pattern implementations, indexed by bits 14-16 of a packed pattern
 * value, plus static helpers that pick the pattern from a value and delegate to it. The helpers
 * read names, side, face and args, cycle to another pattern's default value, edit values, and turn
 * values for copy and paste relative to where the player faces. setUpPatterns must fill the table
 * first. Until then, and for any index with no entry, the helpers return 0, "#Err#" or the value
 * unchanged.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

import jp.mc.ancientred.jointblock.common.JBRotationUtil;

import net.minecraft.entity.player.EntityPlayer;

public class JBPatternCarvingUtil
{
    //前8パターンまで
    public static JBCarvingPattern[] patternTable = new JBCarvingPattern[8];

    /**
     * Highest index the toggle cycles through, matching the last slot setUpPatterns fills.
     */
    public static final int MAX_PATTERN_NUM = 2;

    public static void setUpPatterns()
    {
        patternTable[0] = new PatternBox();
        patternTable[1] = new PatternSlope();
        patternTable[2] = new PatternCorner();
    }

    /*
     * パターン共通
     */

    public static int getNextPatternDefaultValue(int valuePattern, int toggleDir, int face)
    {
        int patternIndex = ((valuePattern >> 14) & 7);

        //配列参照限界
        patternIndex += toggleDir;
        // Wraps at both ends for steps of one: index 2 with +1 becomes 0, and index 0 with -1
        // becomes 2.
        if(patternIndex > MAX_PATTERN_NUM) patternIndex = 0;
        if(patternIndex < 0) patternIndex = MAX_PATTERN_NUM;

        return getDefaultPatternValue(patternIndex, face);
    }

    public static int getDefaultPatternValue(int patternIndex, int face)
    {
        // Index 0 gives value 0 for every face, the same value PatternBox returns from all of its
        // setters.
        if(patternIndex == 0) return 0;

        JBCarvingPattern pat = patternTable[patternIndex];
        if(pat == null) return 0;

        // The pattern index goes in bits 14 and up; e.g. index 1 is 16384 ORed with the pattern's
        // face-dependent default bits.
        return (patternIndex << 14) | pat.getDefaultPatternValue(face);
    }

    public static JBCarvingPattern getPatternFor(int valuePattern)
    {
        int patternIndex = ((valuePattern >> 14) & 7);
        // No range check is needed: & 7 gives 0-7, and the table has 8 slots.
        return patternTable[patternIndex];
    }

    public static String getPatternShortName(int valuePattern)
    {
        JBCarvingPattern pat = getPatternFor(valuePattern);
        if(pat == null) return "#Err#";
        return pat.getPatternShortName();
    }

    public static int getPatternSide(int valuePattern)
    {
        JBCarvingPattern pat = getPatternFor(valuePattern);
        if(pat == null) return 0;
        return pat.getPatternSide(valuePattern);
    }

    public static int getPatternFace(int valuePattern)
    {
        JBCarvingPattern pat = getPatternFor(valuePattern);
        if(pat == null) return 0;
        return pat.getPatternFace(valuePattern);
    }

    public static int getPatternArgs(int valuePattern)
    {
        JBCarvingPattern pat = getPatternFor(valuePattern);
        if(pat == null) return 0;
        return pat.getPatternArgs(valuePattern);
    }

    /*
     * パターンの値のうち、各パターンごとの値に回転ギミックを掛ける。
     */

    /**
     * コピーするときはプレイヤーが向いている「方角」を無視して「ここを向いている」を計算することで無回転コピーとする
     */
    public static int fixFacingForValueCopySrc(int valuePattern, int baseFacing, EntityPlayer player)
    {
        // The player-opposite facing is converted through baseFacing, and the switch uses this
        // converted side. Only sides 2, 4 and 5 cause quarter turns; any other side leaves the
        // value as is.
        int facingTwdPlayer = JBRotationUtil.getPlayerFacingOpposite(player);
        facingTwdPlayer = JBRotationUtil.rotateSideOrFacingBasedOnBaseFacing(baseFacing, facingTwdPlayer);

        JBCarvingPattern pat = getPatternFor(valuePattern);
        if(pat == null) return valuePattern;

        //プレイヤー視点側面からの回転
        switch(facingTwdPlayer)
        {
            case 2: //3→4回転を2回
                valuePattern = pat.rotCopyValue3to4(valuePattern);
                valuePattern = pat.rotCopyValue3to4(valuePattern);
                break;
            case 4: //3→4回転を3回
                valuePattern = pat.rotCopyValue3to4(valuePattern);
                valuePattern = pat.rotCopyValue3to4(valuePattern);
                valuePattern = pat.rotCopyValue3to4(valuePattern);
                break;
            case 5: //3→4回転を1回
                valuePattern = pat.rotCopyValue3to4(valuePattern);
                break;

            default: //無回転

                break;
        }
        return valuePattern;
    }

    /**
     * Mirror of fixFacingForValueCopySrc with the turn counts for sides 4 and 5 swapped. A Src
     * then Dst pass for the same converted side therefore applies four quarter turns in total: 2 +
     * 2, 3 + 1 or 1 + 3.
     */
    public static int fixFacingForValueCopyDst(int valuePattern, int baseFacing, EntityPlayer player)
    {
        int facingTwdPlayer = JBRotationUtil.getPlayerFacingOpposite(player);
        facingTwdPlayer = JBRotationUtil.rotateSideOrFacingBasedOnBaseFacing(baseFacing, facingTwdPlayer);

        JBCarvingPattern pat = getPatternFor(valuePattern);
        if(pat == null) return valuePattern;

        //プレイヤー視点側面からの回転
        switch(facingTwdPlayer)
        {
            case 2: //3→4回転を2回
                valuePattern = pat.rotCopyValue3to4(valuePattern);
                valuePattern = pat.rotCopyValue3to4(valuePattern);
                break;
            case 4: //3→4回転を1回
                valuePattern = pat.rotCopyValue3to4(valuePattern);
                break;
            case 5: //3→4回転を3回
                valuePattern = pat.rotCopyValue3to4(valuePattern);
                valuePattern = pat.rotCopyValue3to4(valuePattern);
                valuePattern = pat.rotCopyValue3to4(valuePattern);
                break;
            default: //無回転
                break;
        }
        return valuePattern;
    }

    /*
     * 各種ギミック処理
     */

    public static int turnPatternSide(int valuePattern, int toggleDir)
    {
        JBCarvingPattern pat = getPatternFor(valuePattern);
        if(pat == null) return valuePattern;
        return pat.turnPatternSide(valuePattern, toggleDir);
    }

    public static int turnPatternFace(int valuePattern, int toggleDir)
    {
        JBCarvingPattern pat = getPatternFor(valuePattern);
        if(pat == null) return valuePattern;
        return pat.turnPatternFace(valuePattern, toggleDir);
    }

    public static int modifyPatternArgs(int argsNum, int valuePattern, int toggleDir)
    {
        JBCarvingPattern pat = getPatternFor(valuePattern);
        if(pat == null) return valuePattern;
        // argsNum picks modArg0 to modArg3; any other number returns the value unchanged.
        switch(argsNum)
        {
            case 0:
                return pat.modArg0(valuePattern, toggleDir);
            case 1:
                return pat.modArg1(valuePattern, toggleDir);
            case 2:
                return pat.modArg2(valuePattern, toggleDir);
            case 3:
                return pat.modArg3(valuePattern, toggleDir);
        }

        return valuePattern;
    }

    public static int copyValue(int valuePattern, PatternValueCopyType copyType)
    {
        JBCarvingPattern pat = getPatternFor(valuePattern);
        // As with the other editors, a value whose index has no pattern passes through unchanged.
        if(pat == null) return valuePattern;
        return pat.copyValue(valuePattern, copyType);
    }
}
