/*
 * Extender joint block whose tile entity starts with the values {100, 100, 100, 0} and whose hit
 * area narrows to a bar along its connection axis. When the tile entity has no model item and no
 * carving data, the collision box, selection box and ray-trace bounds all follow
 * JBRotationUtil.getExtenderAxis; otherwise the block is a full cube. Clicks go through the shared
 * BlockJointBase checks before the joint GUI opens.
 */
package jp.mc.ancientred.jointblock.block;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockJointExtender extends BlockJointBase {
    
    @Override
    public TileEntity func_149915_a(World pWorld, int pMeta) {
        return new TileEntityJoint(10, new int[] {100, 100, 100, 0});
    }
    
    /**
     * Declines the click when a joint block is held and claims it when an item action applies.
     * Otherwise the GUI opens only where world.field_72995_K is false, yet true is returned either
     * way.
     */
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
        // Shared with the seat; the normal, rotator, scaler and slider blocks return the
        // neighbouring value.
        return 6744556;
    }

    public boolean func_149686_d() {
        return false;
    }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        // The bar spans 0.36875 to 0.63125 across, 0.2625 wide and centred on 0.5. It runs the
        // full block length on the axis, where 0 is x, 1 is y and 2 is z.
        double lw = 0.36875D;
        double hi = 0.63125D;

        TileEntityJoint te = getTileEntityJointerBase(world, x, y, z);

        if (te != null && te.getModelItemID() == 0 && te.carvingData == null) {// extender hitbox
            int axis = JBRotationUtil.getExtenderAxis(te.getConnectSide());
            switch (axis) {
            case 0:
                return AxisAlignedBB.func_72330_a(x + 0D, y + lw, z + lw, x + 1D, y + hi, z + hi);
            case 1:
                return AxisAlignedBB.func_72330_a(x + lw, y + 0D, z + lw, x + hi, y + 1D, z + hi);
            case 2:
                return AxisAlignedBB.func_72330_a(x + lw, y + lw, z + 0D, x + hi, y + hi, z + 1D);
            }
        }
        // Also reached when the axis falls outside 0..2.
        return AxisAlignedBB.func_72330_a(x + 0D, y + 0D, z + 0D, x + 1D, y + 1D, z + 1D); // if others
    }

    @SideOnly(Side.CLIENT)
    public AxisAlignedBB func_149633_g(World world, int x, int y, int z) {
        // The selection outline matches the collision box exactly.
        return func_149668_a(world, x, y, z);
    }

    @Override
    public MovingObjectPosition func_149731_a(World world, int parX, int parY, int parZ, Vec3 vecA, Vec3 vecB) {
        // Block bounds belong to the block and are shared by every position, so they are set for
        // this position before the inherited ray trace reads them.
        func_149719_a(world, parX, parY, parZ);
        return super.func_149731_a(world, parX, parY, parZ, vecA, vecB);
    }

    /**
     * Same rule as the collision box, written into the block's bounds in block-local coordinates.
     */
    public void func_149719_a(IBlockAccess world, int x, int y, int z) {
        float lw = 0.36875F;
        float hi = 0.63125F;
        TileEntityJoint te = getTileEntityJointerBase(world, x, y, z);

        if (te != null && te.getModelItemID() == 0 && te.carvingData == null) {// extender hitbox
            int axis = JBRotationUtil.getExtenderAxis(te.getConnectSide());
            switch (axis) {
            case 0:
                func_149676_a(0F, lw, lw, 1F, hi, hi);
                return;
            case 1:
                func_149676_a(lw, 0F, lw, hi, 1F, hi);
                return;
            case 2:
                func_149676_a(lw, lw, 0F, hi, hi, 1F);
                return;
            }
        }
        func_149676_a(0F, 0F, 0F, 1F, 1F, 1F);
    }
}
