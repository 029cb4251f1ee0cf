/*
 * Client-side drawing and ray-trace refinement for carved blocks whose cells use shaped patterns.
 * setUpPatternsForRender must run first: it creates the 16 slots of patternRenderWorkTable and
 * lets each registered pattern prepare its render data from one shared FixedDoubleArrayPool.
 * renderPatternCarvedModel refills those slots from the pattern entries stored in the carving
 * data. It then draws each coloured cell of the divideCount³ grid with the pattern held by the
 * slot that the cell names. rayTracePatternSubBounds hands an existing hit to the pattern of the
 * hit value so it can refine the result.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.carving.CarvingRayTraceResult;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class JBPatternCarvingClientUtil
{
    /**
     * One decoded pattern slot: the pattern object plus its side/face and args values, both
     * extracted by that pattern from the packed entry.
     */
    public static class PatternHolder
    {
        public JBCarvingPattern pp;
        public int rotSideFace;
        public int args;
    }
    
    /**
     * Reused by every render call, so its contents describe only the block drawn last; a cell
     * byte's low nibble picks the slot.
     */
    public static final PatternHolder[] patternRenderWorkTable = new PatternHolder[16];

    public static void setUpPatternsForRender()
    {
        FixedDoubleArrayPool aryPool = new FixedDoubleArrayPool();

        for(int i = 0; i < 16; i++)
        {
            patternRenderWorkTable[i] = new PatternHolder();
        }

        for(int i = 0; i < JBPatternCarvingUtil.patternTable.length; i++)
        {
            if(JBPatternCarvingUtil.patternTable[i] != null)
            {
                JBPatternCarvingUtil.patternTable[i].setUpRender(aryPool);
            }
        }
    }
    
    public static final void renderPatternCarvedModel(int[] carvingData, int[] palletData, boolean hasShMod)
    {
        int divideCount = JBCarvingDataUtil.getCarvingDivide(carvingData);
        if(divideCount < 2) return;

        int actualLen = JBCarvingDataUtil.getCVDataLenFromDiv(2, divideCount) - 1;
        int lastIdx = -1;
        //特殊パターンデータをPatternHolder形式へ変換
        for(int idx = actualLen; idx > 0 && idx < carvingData.length - 1; idx++)
        {
            int combined = carvingData[idx];

            // Word k after actualLen holds two 16-bit entries: the low half goes to slot 2k and
            // the high half to slot 2k+1. Bit 16 of each entry comes from bit 2k or 2k+1 of
            // carvingData[actualLen]; e.g. k = 3 fills slots 6 and 7 using flag bits 6 and 7.
            int firstTableIdx = (idx - actualLen) << 1; //0,2,4,6,8,10,12,14の値になる
            int first = (combined & 0xffff) | (((carvingData[actualLen] >> firstTableIdx) & 1) << 16); //直後のデータ領域から[0-F]の値を見て0か1足す
            int secondTabelIdx = ((idx - actualLen) << 1) + 1; //1,3,5,7,9,11,13,15の値になる
            int second = ((combined >> 16) & 0xffff) | (((carvingData[actualLen] >> secondTabelIdx) & 1) << 16);

            // lastIdx ends at the highest slot written, or stays -1 when no word is read, so the
            // loop below clears all 16.
            lastIdx = firstTableIdx;
            setPatternHolderState(patternRenderWorkTable[lastIdx], first);

            lastIdx = secondTabelIdx;
            setPatternHolderState(patternRenderWorkTable[lastIdx], second);
        }
        //使い残しは消す
        for(int i = lastIdx + 1; i < 16; i++)
        {
            // Without this, slots filled for a previously drawn block would still draw for cells
            // of this block that name them.
            patternRenderWorkTable[i].pp = null;
        }

        if(!hasShMod) GL11.glDisable(GL11.GL_TEXTURE_2D);

        Tessellator tessellator = Tessellator.field_78398_a;
        //描画準備
        tessellator.func_78371_b(GL11.GL_TRIANGLES);
        tessellator.field_78399_n = true;
        if(!hasShMod) tessellator.field_78413_q = true;

        int color = 0;
        int boxIndexCnt = -1;
        // Cell edge in block units; e.g. divideCount 4 gives 0.25, so cell (1, 2, 3) starts at
        // (0.25, 0.5, 0.75).
        double unitd = 1.0D / (double)divideCount;

        for(int y = 0; y < divideCount; ++y)
        {
            double minY = ((double)(y)) * unitd;

            for(int z = 0; z < divideCount; ++z)
            {
                double minZ = ((double)(z)) * unitd;

                for(int x = 0; x < divideCount; ++x)
                {
                    // Cells are numbered with x fastest, then z, then y: index = (y·d + z)·d + x.
                    ++boxIndexCnt;
                    double minX = ((double)(x)) * unitd;

                    int mod = ((boxIndexCnt) & 3) << 3;//位置は0 8 16 24のいずれか
                    // Four cell bytes per int, lowest byte first; cell 5 is byte 1 of word 1, bits
                    // 8-15.
                    int dat = ((carvingData[(boxIndexCnt) >> 2]) >>> mod) & 255;

                    int cIndex = dat >> 4;
                    //続き数値,表方向カラーインデックス(0-7)
                    if(cIndex == 0 || (cIndex & 8) != 0) continue;

                    int pIndex = dat & 15;
                    PatternHolder pth = patternRenderWorkTable[pIndex];
                    if(pth.pp == null) continue;
                    
                    // The cell colour is the pallet entry for the colour index, which can only be
                    // 1-7 once past the check above.
                    tessellator.field_78402_m = palletData[cIndex];
                    pth.pp.drawPattern(tessellator, minX, minY, minZ, unitd, pth.rotSideFace, pth.args);
                }
            }
        }

        // Draws the triangle batch begun above, before texture and colour state are restored.
        tessellator.func_78381_a();

        if(!hasShMod) GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Bits 14-16 choose the pattern, so the extra 17th bit lifts a 16-bit entry to indices 4-7;
     * e.g. 0x8000 gives index 2, but with the flag bit set (0x18000 >> 14) & 7 = 6. When the index
     * has no pattern, rotSideFace and args keep their older values, but the null pp makes
     * rendering skip the slot.
     */
    private static void setPatternHolderState(PatternHolder ph, int valuePattern)
    {
        ph.pp = JBPatternCarvingUtil.patternTable[(valuePattern >> 14) & 7];
        if(ph.pp != null)
        {
            ph.rotSideFace = ph.pp.getPatternSideFace(valuePattern);
            ph.args = ph.pp.getPatternArgs(valuePattern);
        }
    }

    public static void rayTracePatternSubBounds(int[] carvingData, CarvingRayTraceResult result, Vec3 vecPos, Vec3 velLookRay, int hitType, AxisAlignedBB aabbWork)
    {
        int valuePattern = JBCarvingDataUtil.getPatternValueFromTable(carvingData, result.commonHitValue);
        // -1 means there is no pattern entry for the hit; every early return leaves result as it
        // was.
        if(valuePattern == -1) return;

        JBCarvingPattern pattern = JBPatternCarvingUtil.patternTable[(valuePattern >> 14) & 7];
        if(pattern == null) return;

        int divideCount = JBCarvingDataUtil.getCarvingDivide(carvingData);
        if(divideCount < 2) return;

        double unitd = 1.0D / (double)divideCount;

        pattern.rayTraceSubBounds(result, vecPos, velLookRay, hitType, unitd, pattern.getPatternSideFace(valuePattern), aabbWork);
    }
}
