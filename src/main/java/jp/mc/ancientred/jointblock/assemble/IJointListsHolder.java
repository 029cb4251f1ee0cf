/*
 * Declares how an assembled unit receives its reference arrays and Y range, and rebuilds blocks at
 * a world position and facing.
 */
package jp.mc.ancientred.jointblock.assemble;

import net.minecraft.world.World;

/**
 * 組み立て結果の参照リストを受け取るクラス
 */
public interface IJointListsHolder {
    public void setReferenceLists(JointParts[] refLists, JointParts[] extraRefLists);

    public void setMinMaxY(int minYValue, int maxYValue);

    public void createBlocksFromRefLists(World world, int posX, int posY, int posZ, int coreFacing);
}
