/*
 * Receives the rebuilt part list from JointDataSerializer.rebuildAll and then turns every listed
 * part into blocks around a given origin. setReferenceLists must be called before
 * createBlocksFromRefLists. Only the main list is kept; the motion list is not stored.
 */
package jp.mc.ancientred.jointblock.assemble;

import net.minecraft.world.World;

/**
 * JointPartsの参照リストを保持し、
 * そこからブロックを生成します。
 */
public class JointListsHolderImpl implements IJointListsHolder{
    
    public JointParts[] refLists;
    public int minY = 0;
    public int maxY = 0;
    

    @Override
    public void setReferenceLists(JointParts[] referenceAry, JointParts[] motionReferenceAry) {
        refLists = referenceAry;
    }
    
    @Override
    public void setMinMaxY(int minY, int maxY) {
        this.minY = minY;
        this.maxY = maxY;
    }

    @Override
    public void createBlocksFromRefLists(World world, int facing, int posX, int posY, int posZ) {
        final int len = refLists.length;
        // Empty slots are skipped. Every part gets the same world, facing and origin.
        for (int i = 0 ; i < len ; i++) {
            if (refLists[i] != null) {
                refLists[i].turnIntoBlock(world, null, facing, posX, posY, posZ, false);
            }
        }
    }

    
}
