/*
 * Rotator joint block: its tile entity is built with 8 and all-zero values, clicks follow the
 * shared BlockJointBase checks before the joint GUI opens, and the top face draws its own icon.
 */
package jp.mc.ancientred.jointblock.block;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public class BlockJointRotator extends BlockJointBase {

    
    @Override
    public TileEntity func_149915_a(World pWorld, int pMeta) {
        return new TileEntityJoint(8, new int[] {0, 0, 0, 0});
    }
    
    public boolean func_149727_a(World world, int parX, int parY, int parZ, EntityPlayer entityPlayer, int side, float hitX, float hitY, float hitZ) {
        if (isPlayerHoldingJointBlock(entityPlayer)) return false;
        if (isPlayerHoldingInteractiveItem(world, parX, parY, parZ, entityPlayer)) return true;

        if (!world.field_72995_K) {
            entityPlayer.openGui(JBModContainer.instance, JBModContainer.guiJointBlockId, world, parX, parY, parZ);
        }
        return true;
    }

    private IIcon iconTop;

    @Override
    public IIcon func_149691_a(int side, int meta) {
        // Side 1 uses the dedicated top icon. Every other side uses field_149761_L, which the
        // inherited registration fills.
        if(side == 1){ return iconTop; }
        return field_149761_L;
    }

    @Override
    public void func_149651_a(IIconRegister iconRegister){
        // The inherited call must still run, or field_149761_L would be left unset for the other
        // five sides.
        iconTop = iconRegister.func_94245_a("jointblock:jointrotator_top");
        super.func_149651_a(iconRegister);
    }



    @Override
    public int func_149645_b()
    {
        return 6744555;
    }
    
}
