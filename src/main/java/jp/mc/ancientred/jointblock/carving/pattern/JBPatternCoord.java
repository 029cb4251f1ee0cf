/*
 * Point in pattern-local space, using a 0 to COORD_DIM (4) range on each axis. Each turn method
 * rotates the point a quarter turn in place about one axis, with maps that keep that range; e.g.
 * turn3to4 sends (x, y, z) to (4 − z, y, x), so (0, y, 0) becomes (4, y, 0).
 */
package jp.mc.ancientred.jointblock.carving.pattern;

public class JBPatternCoord
{
    public double x;
    public double y;
    public double z;

    public static final double COORD_DIM = 4D;

    /**
     * Reads the first three elements as x, y and z; a shorter array throws.
     */
    public JBPatternCoord(double xyz[])
    {
        set(xyz[0], xyz[1], xyz[2]);
    }

    public JBPatternCoord(double x, double y, double z)
    {
        set(x, y, z);
    }

    private void set(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public JBPatternCoord cloneThis()
    {
        return new JBPatternCoord(x, y, z);
    }

    public void turn3to4()
    {
        double tX = COORD_DIM - z;
        double tY = y;
        double tZ = x;

        set(tX, tY, tZ);
    }

    public void turn0to2()
    {
        double tX = x;
        double tY = COORD_DIM - z;
        double tZ = y;

        set(tX, tY, tZ);
    }

    public void turn0to3()
    {
        double tX = x;
        double tY = z;
        double tZ = COORD_DIM - y;

        set(tX, tY, tZ);
    }

    public void turn0to4()
    {
        double tX = y;
        double tY = COORD_DIM - x;//4 - 0 = 4, 4 - 4 = 0
        double tZ = z;

        set(tX, tY, tZ);
    }

    public void turn0to5()
    {
        double tX = COORD_DIM - y;
        double tY = x;
        double tZ = z;

        set(tX, tY, tZ);
    }
}
