/*
 * Describes a corner cut on an 8-bit-per-axis grid (0 to 4) by packing four fields into 11 bits of
 * the pattern value: a 2-bit join code and three 3-bit sizes for the left, front and top sides.
 * The modArg methods edit one field at a time, and the swap methods remap the fields and join code
 * when the pattern is reoriented. On the client, setUpRender walks every packed args value and
 * hands each to createPatternForSideFace. That call then uses addBaseS0F3Pattern to build the
 * triangles around the corner vertex. addSOF3HidBounds supplies the fixed boxes used beside that
 * geometry.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;

/**
 * Corner pattern.<br>
 * Corner pattern has four args.<br><br>
 *
 * {@code 0x600}:{@code joinCornI} int 0 to 3 that shows which two sides of the corner are joined.<br>
 * {@code 0x1c0}:{@code leftI} int 0 to 7 for the left side of pattern.<br>
 * {@code 0x038}:{@code frntI} int 0 to 7 for the front side of pattern.<br>
 * {@code 0x007}:{@code topYI} int 0 to 7 for the top side of pattern.<br>
 *
 */
public class PatternCorner
        extends AbstractTwoSidedPattern
{
    /** joinCornI value */
    private static final int JOINCORN_XZ = 1;
    /** joinCornI value */
    private static final int JOINCORN_YX = 2;
    /** joinCornI value */
    private static final int JOINCORN_ZY = 3;

    @Override
    public String getPatternShortName()
    {
        return "PCorner";
    }

    /**
     * Keeps the low eleven bits: 2 for joinCornI plus 3 each for leftI, frntI and topYI; every
     * higher bit is dropped.
     */
    @Override
    public int getPatternArgs(int valuePattern)
    {
        return valuePattern & 0x000_7FF;
    }

    /**
     * Each size 3 reaches the full grid edge in addBaseS0F3Pattern, so the default is the plain
     * cut-off corner with no joined sides. Its args are 3<<6 | 3<<3 | 3 = 219, stored with side 0
     * and faceTo as the face.
     */
    @Override
    public int getDefaultPatternValue(int faceTo)
    {
        int side = 0;
        int joinCornI = 0;
        int leftI = 3;
        int frntI = 3;
        int topYI = 3;
        int args = joinCornI<<9 | leftI<<6 | frntI<<3 | topYI;
        return setNewArgsSideFace(0, args, side, faceTo);
    }

    /**
     * Unpacks all four fields and repacks them unchanged except leftI. leftI is clamped to 0..7
     * instead of wrapping, so 7 plus 1 stays 7 and 0 minus 1 stays 0. clearPatternArgs removes the
     * old fields before the OR so the two sets of bits cannot merge.
     */
    @Override
    public int modArg0(int valuePattern, int toggleDir)
    {
        int args = getPatternArgs(valuePattern);
        int joinCornI = (args>>9) & 0b011;
        int leftI = (args>>6) & 0b111;
        int frntI = (args>>3) & 0b111;
        int topYI = args & 0b111;
        leftI += toggleDir;
        if(leftI >= 8) {leftI = 7;}
        if(leftI <  0) {leftI = 0;}
        args = joinCornI<<9 | leftI<<6 | frntI<<3 | topYI;
        return clearPatternArgs(valuePattern) | args;
    }

    /**
     * Same unpack, clamp and repack as modArg0, applied to the front size.
     */
    @Override
    public int modArg1(int valuePattern, int toggleDir)
    {
        int args = getPatternArgs(valuePattern);
        int joinCornI = (args>>9) & 0b011;
        int leftI = (args>>6) & 0b111;
        int frntI = (args>>3) & 0b111;
        int topYI = args & 0b111;
        frntI += toggleDir;
        if(frntI >= 8) {frntI = 7;}
        if(frntI <  0) {frntI = 0;}
        args = joinCornI<<9 | leftI<<6 | frntI<<3 | topYI;
        return clearPatternArgs(valuePattern) | args;
    }

    /**
     * Same unpack, clamp and repack as modArg0, applied to the top size.
     */
    @Override
    public int modArg2(int valuePattern, int toggleDir)
    {
        int args = getPatternArgs(valuePattern);
        int joinCornI = (args>>9) & 0b011;
        int leftI = (args>>6) & 0b111;
        int frntI = (args>>3) & 0b111;
        int topYI = args & 0b111;
        topYI += toggleDir;
        if(topYI >= 8) {topYI = 7;}
        if(topYI <  0) {topYI = 0;}
        args = joinCornI<<9 | leftI<<6 | frntI<<3 | topYI;
        return clearPatternArgs(valuePattern) | args;
    }

    /**
     * Unlike the sizes, the join code wraps: 3 plus 1 becomes 0 and 0 minus 1 becomes 3. A larger
     * step still lands on 0 or 3 rather than wrapping by modulo; for example 2 plus 2 gives 4,
     * which becomes 0.
     */
    @Override
    public int modArg3(int valuePattern, int toggleDir)
    {
        int args = getPatternArgs(valuePattern);
        int joinCornI = (args>>9) & 0b011;
        int leftI = (args>>6) & 0b111;
        int frntI = (args>>3) & 0b111;
        int topYI = args & 0b111;
        joinCornI += toggleDir;
        if(joinCornI >= 4) {joinCornI = 0;}
        if(joinCornI <  0) {joinCornI = 3;}
        args = joinCornI<<9 | leftI<<6 | frntI<<3 | topYI;
        return clearPatternArgs(valuePattern) | args;
    }

    /**
     * The leftI and topYI fields trade slots while frntI keeps its own. For example, left 5, front
     * 1, top 2 repacks as left 2, front 1, top 5. The join code goes through convertMutual with
     * the ZY and XZ codes.
     */
    @Override
    protected int swapXY(int args)
    {
        int joinCornI = (args>>9) & 0b011;
        int leftI = (args>>6) & 0b111;
        int frntI = (args>>3) & 0b111;
        int topYI = args & 0b111;
        joinCornI = convertMutual(joinCornI, JOINCORN_ZY, JOINCORN_XZ);
        return joinCornI<<9 | topYI<<6 | frntI<<3 | leftI;
    }

    /**
     * The left and front sizes trade slots, top is kept, and the join code goes through
     * convertMutual with YX and ZY.
     */
    @Override
    protected int swapZX(int args)
    {
        int joinCornI = (args>>9) & 0b011;
        int leftI = (args>>6) & 0b111;
        int frntI = (args>>3) & 0b111;
        int topYI = args & 0b111;
        joinCornI = convertMutual(joinCornI, JOINCORN_YX, JOINCORN_ZY);
        return joinCornI<<9 | frntI<<6 | leftI<<3 | topYI;
    }

    /**
     * The front and top sizes trade slots, left is kept, and the join code goes through
     * convertMutual with XZ and YX.
     */
    @Override
    protected int swapYZ(int args)
    {
        int joinCornI = (args>>9) & 0b011;
        int leftI = (args>>6) & 0b111;
        int frntI = (args>>3) & 0b111;
        int topYI = args & 0b111;
        joinCornI = convertMutual(joinCornI, JOINCORN_XZ, JOINCORN_YX);
        return joinCornI<<9 | leftI<<6 | topYI<<3 | frntI;
    }

    /**
     * The new left is the old top, the new front the old left, and the new top the old front. Join
     * codes cycle ZY to YX to XZ to ZY, and 0 falls through unchanged. Applying swapXtoYtoZtoX
     * afterwards restores the original args.
     */
    @Override
    protected int swapZtoYtoXtoZ(int args)
    {
        int joinCornI = (args>>9) & 0b011;
        int leftI = (args>>6) & 0b111;
        int frntI = (args>>3) & 0b111;
        int topYI = args & 0b111;
        if(joinCornI == JOINCORN_ZY) {joinCornI = JOINCORN_YX;}
        else if(joinCornI == JOINCORN_YX) {joinCornI = JOINCORN_XZ;}
        else if(joinCornI == JOINCORN_XZ) {joinCornI = JOINCORN_ZY;}
        return joinCornI<<9 | topYI<<6 | leftI<<3 | frntI;
    }

    /**
     * This is the inverse rotation of swapZtoYtoXtoZ: the new left is the old front, the new front
     * the old top, and the new top the old left. Join codes run XZ to YX to ZY to XZ.
     */
    @Override
    protected int swapXtoYtoZtoX(int args)
    {
        int joinCornI = (args>>9) & 0b011;
        int leftI = (args>>6) & 0b111;
        int frntI = (args>>3) & 0b111;
        int topYI = args & 0b111;
        if(joinCornI == JOINCORN_XZ) {joinCornI = JOINCORN_YX;}
        else if(joinCornI == JOINCORN_YX) {joinCornI = JOINCORN_ZY;}
        else if(joinCornI == JOINCORN_ZY) {joinCornI = JOINCORN_XZ;}
        return joinCornI<<9 | frntI<<6 | topYI<<3 | leftI;
    }

    // CLIENT ===========================================================

    private static int[] TARGET_SIDES = {0, 1};
    /**
     * Returns the shared static array listing sides 0 and 1, the same array instance on every
     * call.
     */
    @Override
    @SideOnly(Side.CLIENT)
    protected int[] getTargetSides() {return TARGET_SIDES;}

    /**
     * The table size 2048 is 4*8*8*8, so every 11-bit args value from 0 to 2047 gets one slot. The
     * nested loops pack each combination exactly as getPatternArgs unpacks it. The side-face
     * bounds are built once, after all the triangles.
     */
    @Override
    @SideOnly(Side.CLIENT)
    public void setUpRender(FixedDoubleArrayPool aryPool)
    {
        this.maxPatternArgs = 2048; // 0x0800
        this.sideFaceTrianglesOfArgs = new JBPatternTriangle[this.maxPatternArgs][][];

        for(int joinCornI = 0; joinCornI < 4; ++joinCornI)
        {
            for(int leftI = 0; leftI < 8; ++leftI)
            {
                for(int frntI = 0; frntI < 8; ++frntI)
                {
                    for(int topUI = 0; topUI < 8; ++topUI)
                    {
                        int args = joinCornI<<9 | leftI<<6 | frntI<<3 | topUI;
                        this.createPatternForSideFace(args, this.sideFaceTrianglesOfArgs, aryPool);
                    }
                }
            }
        }

        this.sideFaceSubBounds= this.createBoundForSideFace(aryPool);
    }

    /**
     * Emits the corner geometry for one args value on a 0..4 grid, with the shared corner vertex
     * at (4,0,0). Each side produces either a small triangle of three points or a single collapsed
     * point. Derived inner vertices then close the cut with side triangles, quads and a middle
     * triangle.
     */
    @Override
    @SideOnly(Side.CLIENT)
    protected void addBaseS0F3Pattern(ArrayList<JBPatternTriangle> coordBaseS0F3, int args
            , FixedDoubleArrayPool aryPool)
    {
        final int max = 4;
        final int min = 0;
        aryPool.initOrReset();

        // 共通頂点
        double cornrX, cornrY, cornrZ;
        cornrX = max; cornrY = min; cornrZ = min;
        double[] corner = {cornrX, cornrY, cornrZ};

        // 面の延長なし頂点x2, 辺の延長なし頂点で接する頂点x1
        double[] topL, topF, topC;
        double[] leftU, leftF, leftC;
        double[] rightU, rightR, rightC;
        // top側3点
        int joinCornI = (args>>9) & 0b011; // 延長フラグ兼用
        int leftI = (args>>6) & 0b111;
        int frntI = (args>>3) & 0b111;
        int topYI = args & 0b111;
        int topLx, topRz, topUy;
        // Values 4 to 7 open a triangle on the top face y=4 whose legs are topYI-3 long; for
        // example, 6 gives topL (1,4,0), topF (4,4,3) and topC (4,4,0). Values 0 to 3 put all
        // three points on the vertical edge at height topYI+1, so 3 gives (4,4,0) and 0 gives
        // (4,1,0).
        if(topYI > 3)
        {
            topLx = max - (topYI - 3);
            topRz = topYI - 3;
            topL = aryPool.get(topLx, max, min);
            topF = aryPool.get(max, max, topRz);
            topC = aryPool.get(max, max, min);
        }
        else // 天面の一部が消えた場合
        {
            topUy = topYI + 1;
            topL = aryPool.get(max, topUy, min);
            topF = aryPool.get(max, topUy, min);
            topC = aryPool.get(max, topUy, min);
        }
        // left
        int leftUy, leftFz, leftFx;
        // Values 4 to 7 open a triangle in the x=0 plane with legs of leftI-3. Values 0 to 3
        // collapse to one point on the bottom x edge at 4-(leftI+1), so 3 gives (0,0,0) and 0
        // gives (3,0,0).
        if(leftI > 3)
        {
            leftUy = leftI - 3;
            leftFz = leftI - 3;
            leftU = aryPool.get(min, leftUy, min);
            leftF = aryPool.get(min, min, leftFz);
            leftC = aryPool.get(min, min, min);
        }
        else
        {
            leftFx = max - (leftI + 1);
            leftU = aryPool.get(leftFx, min, min);
            leftF = aryPool.get(leftFx, min, min);
            leftC = aryPool.get(leftFx, min, min);
        }
        // right
        int rightUy, rightRx, rightFz;
        // Values 4 to 7 open a triangle in the z=4 plane with legs of frntI-3. Values 0 to 3
        // collapse to (4,0,frntI+1), so 3 reaches (4,0,4).
        if(frntI > 3)
        {
            rightUy = frntI - 3;
            rightRx = max - (frntI - 3);
            rightU = aryPool.get(max, rightUy, max);
            rightR = aryPool.get(rightRx, min, max);
            rightC = aryPool.get(max, min, max);
        }
        else
        {
            rightFz = frntI + 1;
            rightU = aryPool.get(max, min, rightFz);
            rightR = aryPool.get(max, min, rightFz);
            rightC = aryPool.get(max, min, rightFz);
        }
        // For a joined pair, one open point of each side is stretched to the other side's reach.
        // Case 1 works in y=0, case 2 in z=0 and case 3 in x=4. This lets the later quads for that
        // pair be left out.
        switch(joinCornI)
        {
        case 1: // 上面 X:前後 Z:左右
            leftF[2] = (frntI > 3) ? max : frntI + 1;
            rightR[0] = (leftI > 3) ? min : max - (leftI + 1);
            break;
        case 2: // 上面 Y:前後 X:左右
            topL[0] = (leftI > 3) ? min : max - (leftI + 1);
            leftU[1] = (topYI > 3) ? max : topYI + 1;
            break;
        case 3: // 左面 Z:前後 Y:左右
            topF[2] = (frntI > 3) ? max : frntI + 1;
            rightU[1] = (topYI > 3) ? max : topYI + 1;
            break;
        default:
            break;
        }
        // Each inner vertex takes the far coordinates of its side's points; for example, topYI 6
        // gives topC2 (1,4,3). When a side is collapsed, its inner vertex equals the collapsed
        // point.
        double[] topC2  = aryPool.get(topL[0],   topC[1],  topF[2]);
        double[] leftC2 = aryPool.get(leftC[0],  leftU[1], leftF[2]);
        double[] rightC2= aryPool.get(rightR[0], rightU[1],rightC[2]);
        // A joined pair's two inner vertices are made to share one coordinate (lowest y, lowest z
        // or highest x) so the face between them lies flat.
        switch(joinCornI)
        {
        case 1: // x:前後 z:左右
            leftC2[1] = rightC2[1] = Math.min(leftC2[1], rightC2[1]);
            break;
        case 2: // y:前後 x:左右
            topC2[2] = leftC2[2] = Math.min(topC2[2], leftC2[2]);
            break;
        case 3: // z:前後 y:左右
            topC2[0] = rightC2[0] = Math.max(topC2[0], rightC2[0]);
            break;
        default:
            break;
        }

        // tri 12
        addTris(coordBaseS0F3, topL,   topF,   topC);
        // Together with the triangle just above, these twelve fan each side's points around its C
        // point and the shared corner. They also link neighbouring sides through that corner. A
        // collapsed side yields zero-area triangles.
        addTris(coordBaseS0F3, topL,   topC,   corner);
        addTris(coordBaseS0F3, topF,   corner, topC);
        addTris(coordBaseS0F3, leftU,  leftC,  leftF);
        addTris(coordBaseS0F3, leftU,  corner, leftC);
        addTris(coordBaseS0F3, leftF,  leftC,  corner);
        addTris(coordBaseS0F3, rightR, rightC, rightU);
        addTris(coordBaseS0F3, rightR, corner, rightC);
        addTris(coordBaseS0F3, rightU, rightC, corner);
        addTris(coordBaseS0F3, topL,   corner, leftU);
        addTris(coordBaseS0F3, rightU, corner, topF);
        addTris(coordBaseS0F3, leftF,  corner, rightR);

        // tri making side planes
        addTris(coordBaseS0F3, topL,  topC2,  topF);
        addTris(coordBaseS0F3, leftF, leftC2, leftU);
        addTris(coordBaseS0F3, rightU,rightC2,rightR);
        // The default case adds all three quads (top-left, top-right and left-right). Each join
        // case omits the quad for its own pair: case 1 drops left-right, case 2 drops top-left and
        // case 3 drops top-right.
        switch(joinCornI)
        {
        case 1: // x: top=z bot=y <<<< z: right=y left =x
            addQuads(coordBaseS0F3, topC2, topL, leftU,  leftC2);
            addQuads(coordBaseS0F3, topC2, rightC2, rightU, topF);
            break;
        case 3: // z: top=y bot=x <<<< y: right=x left =z
            addQuads(coordBaseS0F3, leftC2, topC2, topL,   leftU);
            addQuads(coordBaseS0F3, leftC2, leftF, rightR, rightC2);
            break;
        case 2: // y: top=x bot=z <<<< x: right=z left =y
            addQuads(coordBaseS0F3, rightC2, rightU, topF , topC2);
            addQuads(coordBaseS0F3, rightC2, leftC2, leftF, rightR);
            break;
        default:
            addQuads(coordBaseS0F3, topC2, topL, leftU,  leftC2);
            addQuads(coordBaseS0F3, rightC2, rightU, topF , topC2);
            addQuads(coordBaseS0F3, leftC2, leftF, rightR, rightC2);
            break;
        }
        // 追加midplane
        addTris(coordBaseS0F3, topC2,leftC2, rightC2);
    }

    /**
     * Adds four box sets anchored at grid corners (0,0,0), (4,0,4), (4,4,0) and (0,4,4). The first
     * three hold three boxes each and the last holds one. Negative extents point back into the
     * grid, and addSideFaceBounds appends the rest afterwards.
     */
    @Override
    @SideOnly(Side.CLIENT)
    protected void addSOF3HidBounds(ArrayList<PatternArgsBBSet> boudsBaseS0F3
            , FixedDoubleArrayPool aryPool)
    {
        PatternArgsBB aabbA, aabbB, aabbC;
        aabbA = getBBFixed(0xFF_0000FF, 0, 0, 0, 2, 0.5, 0.5);
        aabbB = getBBFixed(0xFF_555555, 0, 0, 0, 0.5, 2, 0.5);
        aabbC = getBBFixed(0xFF_555555, 0, 0, 0, 0.5, 0.5, 2);
        boudsBaseS0F3.add(new PatternArgsBBSet(0,0, aabbA,aabbB,aabbC));

        aabbA = getBBFixed(0xFF_555555, 4, 0, 4, -2, 0.5, -0.5);
        aabbB = getBBFixed(0xFF_555555, 4, 0, 4, -0.5, 2, -0.5);
        aabbC = getBBFixed(0xFF_0000FF, 4, 0, 4, -0.5, 0.5, -2);
        boudsBaseS0F3.add(new PatternArgsBBSet(0,1, aabbA,aabbB,aabbC));

        aabbA = getBBFixed(0xFF_555555, 4, 4, 0, -2, -0.5, 0.5);
        aabbB = getBBFixed(0xFF_0000FF, 4, 4, 0, -0.5, -2, 0.5);
        aabbC = getBBFixed(0xFF_555555, 4, 4, 0, -0.5, -0.5, 2);
        boudsBaseS0F3.add(new PatternArgsBBSet(0,2, aabbA,aabbB,aabbC));

        aabbA = getBBFixed(0xFF_FF0000, 0, 4, 4, 0.5, -0.5, -0.5);
        boudsBaseS0F3.add(new PatternArgsBBSet(0,3, aabbA));

        addSideFaceBounds(boudsBaseS0F3);
    }

}
