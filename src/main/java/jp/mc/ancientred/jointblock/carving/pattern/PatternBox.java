/*
 * Cube pattern, stored at index 0 by setUpPatterns, that fills its whole cell and carries no side,
 * face or args. Every getter returns 0, and every setter returns 0, the same value
 * getDefaultPatternValue gives for index 0. drawPattern emits the six faces of the cell box as
 * twelve triangles and ignores rotSideFace and pointArgs. setUpRender and rayTraceSubBounds do
 * nothing, so nothing is prepared and a ray-trace result is left as found.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

import jp.mc.ancientred.jointblock.carving.CarvingRayTraceResult;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;

/**
 * Pattern : Cube
 */
public class PatternBox extends JBCarvingPattern
{
    @Override
    public int getPatternSideFace(int patternValue)
    {
        return 0;
    }

    @Override
    public int getPatternSide(int valuePattern)
    {
        return 0;
    }

    @Override
    public int getPatternFace(int valuePattern)
    {
        return 0;
    }

    @Override
    public int getPatternFaceRaw(int valuePattern)
    {
        return 0;
    }

    @Override
    public int getPatternArgs(int valuePattern)
    {
        return 0;
    }

    /**
     * Returns 0 rather than the value with a field cleared, so any other bits of the value are
     * dropped as well.
     */
    @Override
    public int clearPatternArgs(int valuePattern)
    {
        return 0;
    }

    @Override
    public int clearPatternSideFace(int valuePattern)
    {
        return 0;
    }

    @Override
    protected int setNewArgs(int valuePattern, int args)
    {
        return 0;
    }

    @Override
    protected int setNewSideFace(int valuePattern, int side, int face)
    {
        return 0;
    }

    @Override
    protected int setNewArgsSideFace(int valuePattern, int args, int side, int face)
    {
        return 0;
    }

    @Override
    public String getPatternShortName()
    {
        return "PCube";
    }

    @Override
    public void setUpRender(FixedDoubleArrayPool aryPool)
    {
    }

    @Override
    public void drawPattern(Tessellator tess, double boxMinX, double boxMinY, double boxMinZ, double unit, int rotSideFace, int pointArgs)
    {
        // The box spans one cell; e.g. unit 0.25 with min (0.25, 0, 0.5) gives max (0.5, 0.25,
        // 0.75).
        double boxMaxX = boxMinX + unit;
        double boxMaxY = boxMinY + unit;
        double boxMaxZ = boxMinZ + unit;

        //下
        tess.field_78416_y = (129 << 8);
        // Face normals use JBPatternTriangle's packed layout, with x in bits 0-7, y in 8-15 and z
        // in 16-23, each a signed byte. 129 is -127 as a byte, so (129 << 8) points down here and
        // (127 << 8) up. Each face gives six vertices as two triangles sharing a diagonal, with
        // the shared corners listed twice.
        tess.func_78377_a(boxMinX, boxMinY, boxMaxZ);//0Mao
        tess.func_78377_a(boxMinX, boxMinY, boxMinZ);//1MaM
        tess.func_78377_a(boxMaxX, boxMinY, boxMinZ);//2MMM
        tess.func_78377_a(boxMaxX, boxMinY, boxMinZ);//2MMM
        tess.func_78377_a(boxMaxX, boxMinY, boxMaxZ);//3MoM
        tess.func_78377_a(boxMinX, boxMinY, boxMaxZ);//0Mao

        //上
        tess.field_78416_y = (127 << 8);
        tess.func_78377_a(boxMaxX, boxMaxY, boxMaxZ);//7aaa
        tess.func_78377_a(boxMaxX, boxMaxY, boxMinZ);//6aMa
        tess.func_78377_a(boxMinX, boxMaxY, boxMinZ);//5MMa
        tess.func_78377_a(boxMinX, boxMaxY, boxMinZ);//5MMa
        tess.func_78377_a(boxMinX, boxMaxY, boxMaxZ);//4Maa
        tess.func_78377_a(boxMaxX, boxMaxY, boxMaxZ);//7aaa

        //背
        tess.field_78416_y = (129 << 16);
        tess.func_78377_a(boxMinX, boxMaxY, boxMinZ);//5MMa
        tess.func_78377_a(boxMaxX, boxMaxY, boxMinZ);//6aMa
        tess.func_78377_a(boxMaxX, boxMinY, boxMinZ);//2MMM
        tess.func_78377_a(boxMaxX, boxMinY, boxMinZ);//2MMM
        tess.func_78377_a(boxMinX, boxMinY, boxMinZ);//1MaM
        tess.func_78377_a(boxMinX, boxMaxY, boxMinZ);//5MMa

        //前
        tess.field_78416_y = (127 << 16);
        tess.func_78377_a(boxMinX, boxMaxY, boxMaxZ);//4Maa
        tess.func_78377_a(boxMinX, boxMinY, boxMaxZ);//0Mao
        tess.func_78377_a(boxMaxX, boxMinY, boxMaxZ);//3MoM
        tess.func_78377_a(boxMaxX, boxMinY, boxMaxZ);//3MoM
        tess.func_78377_a(boxMaxX, boxMaxY, boxMaxZ);//7aaa
        tess.func_78377_a(boxMinX, boxMaxY, boxMaxZ);//4Maa

        //左
        tess.field_78416_y = 129;
        // The unshifted value is x alone, so 129 marks the face at boxMinX and 127 the face at
        // boxMaxX below.
        tess.func_78377_a(boxMinX, boxMaxY, boxMaxZ);//4Maa
        tess.func_78377_a(boxMinX, boxMaxY, boxMinZ);//5MMa
        tess.func_78377_a(boxMinX, boxMinY, boxMinZ);//1MaM
        tess.func_78377_a(boxMinX, boxMinY, boxMinZ);//1MaM
        tess.func_78377_a(boxMinX, boxMinY, boxMaxZ);//0Mao
        tess.func_78377_a(boxMinX, boxMaxY, boxMaxZ);//4Maa

        //右
        tess.field_78416_y = 127;
        tess.func_78377_a(boxMaxX, boxMinY, boxMaxZ);//3MoM
        tess.func_78377_a(boxMaxX, boxMinY, boxMinZ);//2MMM
        tess.func_78377_a(boxMaxX, boxMaxY, boxMinZ);//6aMa
        tess.func_78377_a(boxMaxX, boxMaxY, boxMinZ);//6aMa
        tess.func_78377_a(boxMaxX, boxMaxY, boxMaxZ);//7aaa
        tess.func_78377_a(boxMaxX, boxMinY, boxMaxZ);//3MoM
    }

    /**
     * Leaves result unchanged, so a cube hit keeps whatever bounds it already holds.
     */
    @Override
    public void rayTraceSubBounds(CarvingRayTraceResult result, Vec3 vecPos, Vec3 velLookRay, int hitType, double unit, int rotSideFace, AxisAlignedBB aabbWork)
    {
        //立方体は細分化しない
    }
}
