/*
 * Describes a slope pattern as a vertical prism whose footprint is cut by a line between two
 * points, each chosen from a lookup table by a 3-bit index. The two indices are packed into six
 * bits of the pattern value and edited one at a time by the modArg methods. swapZX exchanges them
 * when the pattern is reoriented. On the client, setUpRender walks all 64 combinations, and
 * addBaseS0F3Pattern turns each into triangles and quads on a 0..4 grid.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;

/**
 * Slope type pattern.<br>
 * Slope pattern has two args.<br><br>
 *
 * {@code 0x38}:{@code leftI} int 0 to 7, index into {@code LEFTS} for the left side of pattern.<br>
 * {@code 0x07}:{@code frntI} int 0 to 7, index into {@code FRNTS} for the front side of pattern.<br>
 */
public class PatternSlope
        extends AbstractThreeSidedPattern
{
    @Override
    public String getPatternShortName()
    {
        return "PSlope";
    }

    /**
     * Keeps the low six bits, leftI above frntI; every higher bit is dropped.
     */
    @Override
    public int getPatternArgs(int valuePattern)
    {
        return valuePattern & 0b111_111;
    }

    /**
     * faceTo values 2 to 5 each choose a side and face pair; any other value keeps side 4 and face
     * 3, the same as faceTo 3. Indices 3 and 3 pack to 27, the full-corner diagonal.
     */
    @Override
    public int getDefaultPatternValue(int faceTo)
    {
        int side = 4;
        int face = 3;
        switch(faceTo)
        {
        case 2:
            side = 4; face = 4; break;
        case 3:
            side = 4; face = 3; break;
        case 4:
            side = 2; face = 4; break;
        case 5:
            side = 2; face = 2; break;
        }
        int leftI = 3; // normal size:4
        int frontI = 3;
        int args = leftI<<3 | frontI;
        return setNewArgsSideFace(0, args, side, face);
    }

    /**
     * leftI is clamped to 0..7 instead of wrapping, and frntI is repacked unchanged.
     */
    @Override
    public int modArg0(int valuePattern, int toggleDir)
    {
        int args = getPatternArgs(valuePattern);
        int leftI = (args>>3) & 0b111;
        int frntI = args & 0b111;
        leftI += toggleDir;
        if(leftI >= 8) {leftI = 7;}
        if(leftI <  0) {leftI = 0;}
        args = leftI<<3 | frntI;
        return setNewArgs(valuePattern, args);
    }

    /**
     * Same clamp as modArg0, applied to frntI.
     */
    @Override
    public int modArg1(int valuePattern, int toggleDir)
    {
        int args = getPatternArgs(valuePattern);
        int leftI = (args>>3) & 0b111;
        int frntI = args & 0b111;
        frntI += toggleDir;
        if(frntI >= 8) {frntI = 7;}
        if(frntI <  0) {frntI = 0;}
        args = leftI<<3 | frntI;
        return setNewArgs(valuePattern, args);
    }

    /**
     * The two indices trade slots; for example, left 5 and front 2 becomes left 2 and front 5.
     */
    @Override
    protected int swapZX(int args)
    {
        int leftI = (args>>3) & 0b111;
        int frntI = args & 0b111;
        return frntI<<3 | leftI;
    }

    // CLIENT ===========================================================

    private static int[] TARGET_SIDES = {0, 2, 4};
    /**
     * Returns the shared static array listing sides 0, 2 and 4.
     */
    @Override
    @SideOnly(Side.CLIENT)
    protected int[] getTargetSides() {return TARGET_SIDES;}

    /**
     * 64 is 8*8, one slot for every packed pair of indices.
     */
    @Override
    @SideOnly(Side.CLIENT)
    public void setUpRender(FixedDoubleArrayPool aryPool)
    {
        this.maxPatternArgs = 64; // 0x40
        this.sideFaceTrianglesOfArgs = new JBPatternTriangle[this.maxPatternArgs][][];

        for(int leftI = 0; leftI < 8; leftI++)
        {
            for(int frontI = 0; frontI < 8; frontI++)
            {
                int args = leftI<<3 | frontI;
                this.createPatternForSideFace(args, this.sideFaceTrianglesOfArgs, aryPool);
            }
        }

        this.sideFaceSubBounds= this.createBoundForSideFace(aryPool);
    }

    /**
     * leftI 0 to 3 walks x from 3 to 0 along z=0, then 4 to 7 walks z from 1 to 4 along x=0. FRNTS
     * walks z from 1 to 4 along x=4, then x from 3 to 0 along z=4. Index 3 in each table reaches a
     * grid corner, and both tables end at (0,4).
     */
    private static final int[][] LEFTS = {{3,0},{2,0},{1,0},{0,0},{0,1},{0,2},{0,3},{0,4}};
    private static final int[][] FRNTS = {{4,1},{4,2},{4,3},{4,4},{3,4},{2,4},{1,4},{0,4}};
    /**
     * Builds a prism spanning y from 0 to 4 over the footprint corner (4,0), (leftX,0),
     * (leftX,leftZ), (frntX,frntZ) and (4,frntZ). With 3 and 3, the left points meet at (0,0) and
     * the front points at (4,4), leaving the half-square triangle.
     */
    @Override
    @SideOnly(Side.CLIENT)
    protected void addBaseS0F3Pattern(ArrayList<JBPatternTriangle> coordBaseS0F3, int args
            , FixedDoubleArrayPool aryPool)
    {
        final int max = 4;
        final int min = 0;
        aryPool.initOrReset();
        double[] cornrTop, cornrBot, leftCTop, leftCBot, frntCTop, frntCBot
                , leftZTop, leftZBot, frntXTop, frntXBot;

        int leftI = (args>>3) & 0b111;
        int frntI = args & 0b111;
        int leftX = LEFTS[leftI][0];
        int leftZ = LEFTS[leftI][1];
        int frntX = FRNTS[frntI][0];
        int frntZ = FRNTS[frntI][1];
        cornrTop = aryPool.get(max, max, min);
        cornrBot = aryPool.get(max, min, min);
        leftCTop = aryPool.get(leftX, max, min);
        leftCBot = aryPool.get(leftX, min, min);
        frntCTop = aryPool.get(max, max, frntZ);
        frntCBot = aryPool.get(max, min, frntZ);
        leftZTop = aryPool.get(leftX, max, leftZ);
        leftZBot = aryPool.get(leftX, min, leftZ);
        frntXTop = aryPool.get(frntX, max, frntZ);
        frntXBot = aryPool.get(frntX, min, frntZ);

        // The top cap fans from the corner, and the bottom cap lists its vertices in the opposite
        // order.
        addTris(coordBaseS0F3, leftZTop, frntXTop, cornrTop);
        addTris(coordBaseS0F3, frntXBot, leftZBot, cornrBot);
        // This is the slanted wall. When leftI is 3 or less, leftZ equals leftC, so the left wall
        // quad and its cap triangles have zero area; the same holds for the front pieces when
        // frntI is 3 or less.
        addQuads(coordBaseS0F3, leftZTop, leftZBot, frntXBot, frntXTop);
        addQuads(coordBaseS0F3, cornrTop, cornrBot, leftCBot, leftCTop);
        addQuads(coordBaseS0F3, frntCTop, frntCBot, cornrBot, cornrTop);
        addQuads(coordBaseS0F3, leftCTop, leftCBot, leftZBot, leftZTop);
        addTris(coordBaseS0F3, leftCTop, leftZTop, cornrTop);
        addTris(coordBaseS0F3, leftZBot, leftCBot, cornrBot);
        addQuads(coordBaseS0F3, frntXTop, frntXBot, frntCBot, frntCTop);
        addTris(coordBaseS0F3, frntXTop, frntCTop, cornrTop);
        addTris(coordBaseS0F3, frntCBot, frntXBot, cornrBot);

    }

    /**
     * Adds two box sets anchored at grid corners (0,0,0) and (4,0,4), and then lets
     * addSideFaceBounds append the rest.
     */
    @Override
    @SideOnly(Side.CLIENT)
    protected void addSOF3HidBounds(ArrayList<PatternArgsBBSet> boudsBaseS0F3
            , FixedDoubleArrayPool aryPool)
    {
        PatternArgsBB aabbA, aabbB;

        aabbA = getBBFixed(0xFF_0000FF, 0, 0, 0, 2, 4, 0.5);
        aabbB = getBBFixed(0xFF_555555, 0, 0, 0, 0.5, 4, 2);
        boudsBaseS0F3.add(new PatternArgsBBSet(0,0, aabbA,aabbB));

        aabbA = getBBFixed(0xFF_0000FF, 4, 0, 4, -0.5, 4, -2);
        aabbB = getBBFixed(0xFF_555555, 4, 0, 4, -2, 4, -0.5);
        boudsBaseS0F3.add(new PatternArgsBBSet(0,1, aabbA,aabbB));

        addSideFaceBounds(boudsBaseS0F3);
    }

}
