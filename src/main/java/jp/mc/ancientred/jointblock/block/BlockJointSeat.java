/*
 * Seat joint block whose tile entity starts with {1, 2, 0, 0} and whose hit area depends on the
 * first init-value row. With no model item and no carving data, isSeat picks either a 1/16-high
 * plate or a smaller inset block, and the collision box, selection box and ray-trace bounds all
 * share that choice. Otherwise the block is a full cube.
 */
package jp.mc.ancientred.jointblock.block;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockJointSeat extends BlockJointBase {


    public BlockJointSeat() {
        super();
        // Default bounds before any tile entity is read: the 0.0625-high plate.
        func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 0.0625F, 1.0F);
    }
    
    @Override
    public TileEntity func_149915_a(World pWorld, int pMeta) {
        return new TileEntityJoint(2, new int[] {1, 2, 0, 0});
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
        return 6744556;
    }
    
    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        TileEntityJoint te = getTileEntityJointerBase(world, x, y, z);
        
        if(te != null && te.getModelItemID() == 0 && te.carvingData == null){// seat hitbox
            // The non-seat box is inset 0.1875 on each horizontal side, leaving 0.625 across, and
            // stands 0.5625 high.
            if(isSeat(te)) return AxisAlignedBB.func_72330_a(x + 0D, y + 0D, z + 0D, x + 1D, y + 0.0625D, z + 1D);
            else return AxisAlignedBB.func_72330_a(x + 0D + 0.1875D, y + 0D , z + 0D + 0.1875D, x + 1D - 0.1875D, y + 0.5625D, z + 1D - 0.1875D); 
        }
        return AxisAlignedBB.func_72330_a(x + 0D, y + 0D, z + 0D, x + 1D, y + 1D, z + 1D); // if others
    }
    
    /**
     * Missing or short init values count as a seat, as does a third entry of 0 in the first row;
     * only a non-zero third entry, for example {1, 2, 5}, gives the inset box.
     */
    private boolean isSeat(TileEntityJoint te){
        return te.initValues == null || te.initValues[0] == null || te.initValues[0].length < 3 || te.initValues[0][2] == 0;
    }

    @SideOnly(Side.CLIENT)
    public AxisAlignedBB func_149633_g(World world, int x, int y, int z) {
        return func_149668_a(world, x, y, z);
    }
    
    @Override
    public MovingObjectPosition func_149731_a(World world, int parX, int parY, int parZ, Vec3 vecA, Vec3 vecB)
    {
        // Sets the shared bounds for this position before the inherited ray trace reads them.
        func_149719_a(world, parX, parY, parZ);
        return super.func_149731_a(world, parX, parY, parZ, vecA, vecB);
    }
    
    public void func_149719_a(IBlockAccess world, int x, int y, int z){
        float lw = 0.36875F;
        float hi = 0.63125F;
        
        TileEntityJoint te = getTileEntityJointerBase(world, x, y, z);
        
        if(te != null && te.getModelItemID() == 0 && te.carvingData == null){// seat hitbox
            if(isSeat(te)) func_149676_a(0F, 0F, 0F, 1F, 0.0625F, 1F);
            else func_149676_a(0.1875F, 0F , 0.1875F, 1F - 0.1875F, 0.5625F, 1F - 0.1875F);
            return;
        }
        func_149676_a(0F, 0F, 0F, 1F, 1F, 1F);
    }
    
    /**
     * Returns false, unlike the default full-cube answer.
     */
    @Override
    public boolean func_149721_r(){
        return false;
    }

    

}
