/*
 * Slider joint block: its tile entity is built with 14 and all-zero values, and a right-click goes
 * through the shared BlockJointBase checks before the joint GUI opens.
 */
package jp.mc.ancientred.jointblock.block;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockJointSlider extends BlockJointBase {
    
    @Override
    public TileEntity func_149915_a(World pWorld, int pMeta) {
        return new TileEntityJoint(14, new int[] {0, 0, 0, 0});
    }
    
    public boolean func_149727_a(World world, int parX, int parY, int parZ, EntityPlayer entityPlayer, int side, float hitX, float hitY, float hitZ) {
        if (isPlayerHoldingJointBlock(entityPlayer)) return false;
        if (isPlayerHoldingInteractiveItem(world, parX, parY, parZ, entityPlayer)) return true;

        if (!world.field_72995_K) {
            entityPlayer.openGui(JBModContainer.instance, JBModContainer.guiJointBlockId, world, parX, parY, parZ);
        }
        return true;
    }
    
    @Override
    public int func_149645_b()
    {
        // Same value as the normal, rotator and scaler blocks.
        return 6744555;
    }
}
