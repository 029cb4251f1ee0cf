/*
 * Triangle of pattern geometry whose packed normal is computed from its three vertices. Each turn
 * method rotates all three vertices with the matching JBPatternCoord turn and then recomputes
 * normal and enabled. cloneTurn3to4This does the same on copies. calculateNormal needs all three
 * vertices set.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

import net.minecraft.util.MathHelper;

/**
 * パターンを構成する三角形。法線は頂点から算出する。
 */
public class JBPatternTriangle
{
    public boolean enabled = true;
    public int normal;//x,y,zを各1byteに詰めた法線
    public JBPatternCoord vertA;
    public JBPatternCoord vertB;
    public JBPatternCoord vertC;

    public void calculateNormal()
    {
        double v1X, v1Y, v1z;
        double v2X, v2Y, v2z;
        v1X = vertC.x - vertB.x;
        v1Y = vertC.y - vertB.y;
        v1z = vertC.z - vertB.z;
        v2X = vertA.x - vertB.x;
        v2Y = vertA.y - vertB.y;
        v2z = vertA.z - vertB.z;

        // Cross product of C − B and A − B.
        double xt = (v1Y * v2z) - (v1z * v2Y);
        double yt = (v1z * v2X) - (v1X * v2z);
        double zt = (v1X * v2Y) - (v1Y * v2X);

        //単位ベクトル算出
        double mgn = MathHelper.func_76133_a(xt * xt + yt * yt + zt * zt);
        // Collinear vertices give zero length; the triangle is turned off and normal keeps its
        // previous value.
        if(mgn == 0D)
        {
            //一直線三角形時Offにする
            enabled = false;
        }
        else
        {
            enabled = true;
            // The unit components are scaled by 127, cut to signed bytes and packed x, y, z from
            // the low byte up. For example, normal (0, 1, 0) gives 127 << 8. Normal (0, -1, 0)
            // gives -127, stored as 129, so 129 << 8; these are the values PatternBox writes for
            // its top and bottom faces.
            byte b0 = (byte)((int)((xt / mgn) * 127D));
            byte b1 = (byte)((int)((yt / mgn) * 127D));
            byte b2 = (byte)((int)((zt / mgn) * 127D));
            normal = (b0 & 255) | ((b1 & 255) << 8) | ((b2 & 255) << 16);
        }
    }

    public JBPatternTriangle cloneTurn3to4This()
    {
        JBPatternTriangle tris = new JBPatternTriangle();
        tris.vertA = vertA.cloneThis();
        tris.vertB = vertB.cloneThis();
        tris.vertC = vertC.cloneThis();

        // Rotates only the copies, leaving this triangle as it was; the rotation also sets the
        // copy's normal.
        tris.turn3to4();

        return tris;
    }

    public void turn3to4()
    {
        vertA.turn3to4();
        vertB.turn3to4();
        vertC.turn3to4();
        calculateNormal();
    }

    public void turn0to2()
    {
        vertA.turn0to2();
        vertB.turn0to2();
        vertC.turn0to2();
        calculateNormal();
    }

    public void turn0to3()
    {
        vertA.turn0to3();
        vertB.turn0to3();
        vertC.turn0to3();
        calculateNormal();
    }

    public void turn0to4()
    {
        vertA.turn0to4();
        vertB.turn0to4();
        vertC.turn0to4();
        calculateNormal();
    }

    public void turn0to5()
    {
        vertA.turn0to5();
        vertB.turn0to5();
        vertC.turn0to5();
        calculateNormal();
    }
}
