/*
 * Defines the core joint block. It creates a TileEntityJointCore for its position and opens the
 * core GUI on the server when used with an ordinary held item. When broken normally, it scatters
 * the core's chest contents before BlockJointBase handles the rest. The tile entity's
 * breakByAssemble flag decides whether the chest drops at all. getTileEntityJointerCore is the
 * typed lookup these paths share.
 */
package jp.mc.ancientred.jointblock.block;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * コアジョイント. Its tile entity keeps the unit settings and the 45-slot unit chest, which drops
 * with the block unless the block was removed by assembly.
 */
public class BlockJointCore extends BlockJointBase {

    @Override
    public TileEntity func_149915_a(World pWorld, int pMeta) {
        // Each call returns a fresh tile entity, so no two cores share state.
        return new TileEntityJointCore();
    }

    public boolean func_149727_a(World world, int parX, int parY, int parZ, EntityPlayer entityPlayer, int side, float hitX, float hitY, float hitZ) {
        // A held joint block returns false so the held item's own use goes on. An interactive item
        // returns true, counting the click as handled without opening a GUI.
        if (isPlayerHoldingJointBlock(entityPlayer)) return false;
        if (isPlayerHoldingInteractiveItem(world, parX, parY, parZ, entityPlayer)) return true;

        // Only the server opens the GUI. Returning true on both sides stops the client from also
        // using the held item.
        if (!world.field_72995_K) {
            entityPlayer.openGui(JBModContainer.instance, JBModContainer.guiJointCoreId, world, parX, parY, parZ);
        }
        return true;
    }

    @Override
    public int func_149645_b()
    {
        // This must equal the id that a registered ISimpleBlockRenderingHandler returns from
        // getRenderId, as BlockJointRenderHelper2D does with its own id.
        return 6744555;
    }

    @Override
    public void func_149749_a(World world, int parX, int parY, int parZ, Block block, int meta) {
        // te is null when no core tile entity is at the position, and then nothing drops here.
        TileEntityJointCore te = getTileEntityJointerCore(world, parX, parY, parZ);
        // On assembly the chest moves to the unit, so it drops only on a normal break.
        if (te != null && !te.breakByAssemble && te.innerChest != null) {
            for (int i1 = 0; i1 < te.innerChest.func_70302_i_(); ++i1) { // ユニットインベントリの中身を落とす処理
                ItemStack itemstack = te.innerChest.func_70301_a(i1);
                if (itemstack != null) {
                    // Offsets of 0.1 to 0.9 keep each drop inside the block's space. One position
                    // is picked per slot and shared by all of that slot's pieces.
                    float f = this.rand.nextFloat() * 0.8F + 0.1F;
                    float f1 = this.rand.nextFloat() * 0.8F + 0.1F;
                    float f2 = this.rand.nextFloat() * 0.8F + 0.1F;

                    while (itemstack.field_77994_a > 0) {
                        // Pieces hold 10 to 30 items, and the last piece takes what is left, so 64
                        // items might drop as 25, 30 and 9. The stack in the chest is counted down
                        // to 0, not removed.
                        int j1 = this.rand.nextInt(21) + 10;

                        if (j1 > itemstack.field_77994_a) {
                            j1 = itemstack.field_77994_a;
                        }

                        itemstack.field_77994_a -= j1;
                        EntityItem entityitem = new EntityItem(world, (double) ((float) parX + f), (double) ((float) parY + f1), (double) ((float) parZ + f2), new ItemStack(itemstack.func_77973_b(), j1, itemstack.func_77960_j()));
                        // A small random speed sideways, and about 0.2 upward.
                        float f3 = 0.05F;
                        entityitem.field_70159_w = (double) ((float) this.rand.nextGaussian() * f3);
                        entityitem.field_70181_x = (double) ((float) this.rand.nextGaussian() * f3 + 0.2F);
                        entityitem.field_70179_y = (double) ((float) this.rand.nextGaussian() * f3);

                        // Only stacks that carry a tag pass it on to the dropped piece.
                        if (itemstack.func_77942_o()) {
                            entityitem.func_92059_d().func_77982_d((NBTTagCompound) itemstack.func_77978_p().func_74737_b());
                        }

                        world.func_72838_d(entityitem);
                    }
                }
            }
        }

        // The two joint slots drop in BlockJointBase.
        super.func_149749_a(world, parX, parY, parZ, block, meta);
    }

    public static TileEntityJointCore getTileEntityJointerCore(IBlockAccess world, int parX, int parY, int parZ) {
        // The lookup reads through IBlockAccess, so any block view works, not only a World. It
        // returns null for an empty position or another block's tile entity.
        TileEntity te = world.func_147438_o(parX, parY, parZ);
        if (te instanceof TileEntityJointCore) {
            return (TileEntityJointCore) te;
        }
        return null;
    }
}
