/*
 * Packs unit spawn options into one byte, one bit per option, with a static test for each bit and
 * a setter for the slave-mode bit.
 */
package jp.mc.ancientred.jointblock.assemble;

public class AssembleFlagsUtil {

    public static final int FLG_AUTO_DEPLOY_UNITPARTS = 1 << 0;
    public static final int FLG_UNIT_NO_MOVE = 1 << 1;
    public static final int FLG_UNIT_BOARDIMMIDIATE = 1 << 2;
    public static final int FLG_UNIT_SLAVEMODE = 1 << 3;

    /** ユニットのスポーン時にUnitPartsを自動的に配置するフラグ */
    public static final boolean autoDeployUnitParts(byte flags) {
        return (flags & FLG_AUTO_DEPLOY_UNITPARTS) != 0;
    }

    /** 生成時に移動不能のユニットにするフラグ */
    public static final boolean noMove(byte flags) {
        return (flags & FLG_UNIT_NO_MOVE) != 0;
    }

    /** スポーン直後に搭乗するかどうかのフラグ */
    public static final boolean boardImmidiate(byte flags) {
        return (flags & FLG_UNIT_BOARDIMMIDIATE) != 0;
    }

    /** スレーブモードで出現するかどうか */
    public static final boolean isSlaveMode(byte flags) {
        return (flags & FLG_UNIT_SLAVEMODE) != 0;
    }

    /**
     * Returns a new byte and leaves the argument as it was. For example, flags 0b0001 with
     * slaveMode true gives 0b1001, and clearing masks with the complement of 8 so the other bits
     * stay.
     */
    public static final byte setSlaveMode(byte flags, boolean slaveMode) {
        if (slaveMode) {
            return (byte)(flags | FLG_UNIT_SLAVEMODE);
        } else {
            return (byte)(flags & ~FLG_UNIT_SLAVEMODE);
        }
    }

}
