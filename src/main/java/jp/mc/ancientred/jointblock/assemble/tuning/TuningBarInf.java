/*
 * Describes the hit boxes of the tuning bars around a joint, one entry per face number, and
 * supplies a fixed table of them for each joint type that has bars. Each entry stores box bounds
 * relative to the joint's center, a repeat count, and an offset vector of length BAR_H along that
 * face's axis. getTuningBarInfsByJointType hands out the shared table for a given type.
 */
package jp.mc.ancientred.jointblock.assemble.tuning;

public class TuningBarInf
{
    // 面ナンバーごとの当たり判定のBox情報
    // 中心を0とした座標オフセット
    public int barSideNum;
    public double minX, maxX, minY, maxY, minZ, maxZ;
    public int repeatCount;
    public double[] offset;

    public TuningBarInf(int barSideNum,
        double minX, double maxX, double minY, double maxY, double minZ, double maxZ,
        int repeatCount, double[] offset)
    {
        this.barSideNum = barSideNum;
        this.minX = minX; this.maxX = maxX;
        this.minY = minY; this.maxY = maxY;
        this.minZ = minZ; this.maxZ = maxZ;
        this.repeatCount = repeatCount;
        this.offset = offset;
    }

    private static final double BAR_W =  0.3D; // 棒の幅
    private static final double TIN_W = 0.025D; // 棒の凹凸の幅
    private static final double TIC_W = 0.3D;
    private static final double BAR_H = 0.75D; // 棒の高さと中心位置
    private static final double NONE = 0D; // 判定なし
    /**
     * Faces 0 to 5 are offset along -Y, +Y, +Z, -Z, -X and +X; faces 4 and 5 are thin in Y (0.975
     * to 1.025) and span BAR_W on each side in Z.
     */
    private static TuningBarInf[] TUNING_BAR_INFS_Rt =
    {
        new TuningBarInf(0, -BAR_W,BAR_W,-0.25D,0.5D, -TIN_W,TIN_W, 2, new double[]{0,-BAR_H,0}),
        new TuningBarInf(1, -BAR_W,BAR_W,1.5D,2.25D, -TIN_W,TIN_W, 2, new double[]{0,BAR_H,0}),
        new TuningBarInf(2, -TIN_W,TIN_W,0.7D,1.3D, 0.5D,1.25D, 2, new double[]{0,0,BAR_H}),
        new TuningBarInf(3, -TIN_W,TIN_W,0.7D,1.3D, -1.25D,-0.5D, 2, new double[]{0,0,-BAR_H}),
        new TuningBarInf(4, -1.25D,-0.5D,0.975D,1.025D, -BAR_W,BAR_W, 2, new double[]{-BAR_H,0,0}),
        new TuningBarInf(5, 0.5D,1.25D,0.975D,1.025D, -BAR_W,BAR_W, 2, new double[]{BAR_H,0,0})};
    /**
     * Same as TUNING_BAR_INFS_Rt except for faces 4 and 5, which span 0.7 to 1.3 in Y and are only
     * TIN_W thick in Z.
     */
    private static TuningBarInf[] TUNING_BAR_INFS_SL =
    {
        new TuningBarInf(0, -BAR_W,BAR_W,-0.25D,0.5D, -TIN_W,TIN_W, 2, new double[]{0,-BAR_H,0}),
        new TuningBarInf(1, -BAR_W,BAR_W,1.5D,2.25D, -TIN_W,TIN_W, 2, new double[]{0,BAR_H,0}),
        new TuningBarInf(2, -TIN_W,TIN_W,0.7D,1.3D, 0.5D,1.25D, 2, new double[]{0,0,BAR_H}),
        new TuningBarInf(3, -TIN_W,TIN_W,0.7D,1.3D, -1.25D,-0.5D, 2, new double[]{0,0,-BAR_H}),
        new TuningBarInf(4, -1.25D,-0.5D,0.7D,1.3D, -TIN_W,TIN_W, 2, new double[]{-BAR_H,0,0}),
        new TuningBarInf(5, 0.5D,1.25D,0.7D,1.3D, -TIN_W,TIN_W, 2, new double[]{BAR_H,0,0})};
    /**
     * Only faces 0 and 1, the bars offset below and above the joint along Y.
     */
    private static TuningBarInf[] TUNING_BAR_INFS_ExSc =
    {
        new TuningBarInf(0, -BAR_W,BAR_W,-0.25D,0.5D, -TIN_W,TIN_W, 2, new double[]{0,-BAR_H,0}),
        new TuningBarInf(1, -BAR_W,BAR_W,1.5D,2.25D, -TIN_W,TIN_W, 2, new double[]{0,BAR_H,0})};

    /**
     * Types 8 and 14 get six faces, types 10 and 12 get two, and every other type gets null, which
     * callers must check. The arrays are shared, so changing an entry changes it for every joint
     * of that type.
     */
    public static TuningBarInf[] getTuningBarInfsByJointType(int jointType)
    {
        switch (jointType)
        {
            case 8:
                return TUNING_BAR_INFS_Rt;
            case 10:
            case 12:
                return TUNING_BAR_INFS_ExSc;
            case 14:
                 return TUNING_BAR_INFS_SL;
        }
        return null;
    }
}
