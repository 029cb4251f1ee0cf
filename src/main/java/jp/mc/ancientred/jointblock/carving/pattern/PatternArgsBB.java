/*
 * Extends an AxisAlignedBB with a drawing colour, so a pattern's range can be moved and resized
 * like any box and then outlined in its own colour.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

import net.minecraft.util.AxisAlignedBB;

/**
 * パターンの範囲を示すBB。描画色付き。
 * It is an AxisAlignedBB, so it is offset, expanded and rotated in place like one.
 */
public class PatternArgsBB extends AxisAlignedBB
{
    /**
     * Colour passed to RenderGlobal.func_147590_a when the box is drawn, e.g. 0xFF0000FF.
     */
    public int bbColor;

    public PatternArgsBB(int color, double minX, double minY, double minZ, double maxX, double maxY, double maxZ)
    {
        // Arguments follow AxisAlignedBB's min-then-max order for x, y and z.
        super(minX, minY, minZ, maxX, maxY, maxZ);
        this.bbColor = color;
    }

    /**
     * A new box with the same bounds and colour.
     */
    public PatternArgsBB copy()
    {
        // The six fields are read in the same min x, y, z, max x, y, z order the constructor
        // takes.
        return new PatternArgsBB(this.bbColor, this.field_72340_a, this.field_72338_b, this.field_72339_c,
                this.field_72336_d, this.field_72337_e, this.field_72334_f);
    }
}
