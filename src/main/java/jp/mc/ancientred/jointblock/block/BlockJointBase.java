/*
 * Gives every joint block its shared behaviour: a custom material, strength values, dropping a
 * tile entity's inventory when the block goes, and right-click handling for tools and items held
 * by the player. Subclasses call isPlayerHoldingJointBlock first and
 * isPlayerHoldingInteractiveItem second from their activation handler, and they open the joint GUI
 * only when both decline. getTileEntityJointerBase is the common lookup the handlers use to reach
 * the TileEntityJoint at a position, and it gives null for anything else. convertItemToBlock maps
 * placeable items, including ItemReed instances read by reflection, to their block.
 */
package jp.mc.ancientred.jointblock.block;

import java.util.Random;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.common.JBReflectionUtil;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.item.ICeramicModItem;
import jp.mc.ancientred.jointblock.item.ItemJBIFFTag;
import jp.mc.ancientred.jointblock.item.ItemJBMirrorTool;
import jp.mc.ancientred.jointblock.item.ItemTurnWrench;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.material.MaterialLogic;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemReed;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public abstract class BlockJointBase extends Block implements ITileEntityProvider {
    /**
     * Shared by every position of every block of this class, and used only to scatter dropped
     * items.
     */
    protected final Random rand = new Random();

    /**
     * Logic-type material shared by all joint blocks, with func_76230_c forced to return true.
     */
    public static final Material joint = new MaterialLogic(MapColor.field_151649_A) {
        public boolean func_76230_c() {
            return true;
        }

    };

    protected BlockJointBase() {
        super(joint);
        // Every subclass builds through this constructor, so the 1.2 and 5.0 set here apply to all
        // of them.
        func_149711_c(1.2F);
        func_149752_b(5.0F);
    }

    /**
     * Drops the tile entity's contents unless it is flagged breakByAssemble. It then notifies
     * neighbours. The inherited call always runs last.
     */
    @Override
    public void func_149749_a(World world, int parX, int parY, int parZ, Block block, int meta) {
        TileEntityJoint te = getTileEntityJointerBase(world, parX, parY, parZ);
        if (te != null && !te.breakByAssemble) {
            for (int i1 = 0; i1 < te.func_70302_i_(); ++i1) { // TEの中身を落とす処理
                ItemStack itemstack = te.func_70301_a(i1);
                if (itemstack != null) {
                    // Each slot gets one random offset in [0.1, 0.9) per axis, so every pile from
                    // a slot appears at the same point inside the block.
                    float f = this.rand.nextFloat() * 0.8F + 0.1F;
                    float f1 = this.rand.nextFloat() * 0.8F + 0.1F;
                    float f2 = this.rand.nextFloat() * 0.8F + 0.1F;

                    while (itemstack.field_77994_a > 0) {
                        // Splits the stack into piles of 10 to 30, and the last pile takes the
                        // remainder; for example, 64 may drop as 25, 30 and 9.
                        int j1 = this.rand.nextInt(21) + 10;

                        if (j1 > itemstack.field_77994_a) {
                            j1 = itemstack.field_77994_a;
                        }

                        // Shrinks the slot's own stack in place, which is what ends the loop at
                        // zero.
                        itemstack.field_77994_a -= j1;
                        EntityItem entityitem = new EntityItem(world, (double) ((float) parX + f), (double) ((float) parY + f1), (double) ((float) parZ + f2), new ItemStack(itemstack.func_77973_b(), j1, itemstack.func_77960_j()));
                        // Small Gaussian spread with a 0.2 upward bias, so drops pop up out of the
                        // block.
                        float f3 = 0.05F;
                        entityitem.field_70159_w = (double) ((float) this.rand.nextGaussian() * f3);
                        entityitem.field_70181_x = (double) ((float) this.rand.nextGaussian() * f3 + 0.2F);
                        entityitem.field_70179_y = (double) ((float) this.rand.nextGaussian() * f3);

                        // Each pile gets its own copy of the tag, so no two dropped items share
                        // one compound.
                        if (itemstack.func_77942_o()) {
                            entityitem.func_92059_d().func_77982_d((NBTTagCompound) itemstack.func_77978_p().func_74737_b());
                        }

                        world.func_72838_d(entityitem);
                    }
                }
            }
            // Neighbour updates happen only on this branch and only after the drops; a
            // breakByAssemble removal skips both.
            te.notiyfyCarvingNeighbour();
            world.func_147453_f(parX, parY, parZ, block);
        }

        // Runs whether or not a joint tile entity exists.
        super.func_149749_a(world, parX, parY, parZ, block, meta);
    }

    /**
     * Lets activation handlers decline the click when the held item maps to any BlockJointBase
     * subclass, leaving the interaction to the held item.
     */
    protected boolean isPlayerHoldingJointBlock(EntityPlayer entityPlayer) {
        ItemStack handHeldItemStack = entityPlayer.field_71071_by.field_70462_a[entityPlayer.field_71071_by.field_70461_c];
        // Result : handHeldItemStack が null or 空気ブロック のときfalse

        if (handHeldItemStack != null && Block.func_149634_a(handHeldItemStack.func_77973_b()) instanceof BlockJointBase) {
            return true;
        }
        return false;
    }

    /**
     * Tries each held-item action in a fixed order and returns true as soon as one claims the
     * click; false means none applied, and the caller then opens the joint GUI. The first match
     * wins, so a stick always rotates and never reaches the later checks.
     */
    protected boolean isPlayerHoldingInteractiveItem(World world, int parX, int parY, int parZ, EntityPlayer entityPlayer) {
        ItemStack handHeldItemStack = entityPlayer.field_71071_by.field_70462_a[entityPlayer.field_71071_by.field_70461_c];
        if (handHeldItemStack == null) {
            return false;
        }

        TileEntityJoint teJoint;
        Item item = handHeldItemStack.func_77973_b();
        teJoint = getTileEntityJointerBase(world, parX, parY, parZ);
        // Face rotation: carveable joints rotate their carving data clockwise, and others rotate
        // the facing kept in the low three metadata bits.
        if (ItemTurnWrench.isFaceRotateWrench(handHeldItemStack) || item == Items.field_151055_y) {
            if (teJoint.isValidCarveable()) {
                JBCarvingDataUtil.rotateCarvingDataClockwize(teJoint);
                teJoint.markUpdateForCarvingDataMod(entityPlayer);
            } else {
                // Masking with 0x7 keeps the facing in 0..7 and drops any higher metadata bits on
                // write-back.
                int faceOld = world.func_72805_g(parX, parY, parZ) & 0x7;
                int faceNew = JBRotationUtil.rotateFaceMeta(faceOld, true) & 0x7;
                world.func_72921_c(parX, parY, parZ, faceNew, 2);
                teJoint.markUpdateThisWithMirrorProcess(entityPlayer);

            }
            return true;
        }

        // With no joint tile entity the click is still claimed, so no GUI opens.
        if (teJoint == null) {
            return true;
        }

        // Side rotation turns the carving data or, for joint types that rotate on render, cycles
        // renderSide; if neither applies, the click falls through to the later checks.
        if (ItemTurnWrench.isSideRotateWrench(handHeldItemStack) || item == Item.func_150898_a(Blocks.field_150478_aa)) {
            if (teJoint.isValidCarveable()) {
                JBCarvingDataUtil.rotateCarvingData(teJoint, entityPlayer);
                return true;
            } else if (JBCommonUtil.doSideRotateOnRender(teJoint.getJointType())) {
                int sideOld = teJoint.renderSide;
                int sideNew = JBRotationUtil.rotateSideMeta(sideOld);
                teJoint.renderSide = sideNew;
                teJoint.markUpdateThisWithMirrorProcess(entityPlayer);
                return true;
            }
        }

        
        
        if (ItemTurnWrench.isMagnetWrench(handHeldItemStack)) {
            // Sneaking links every neighbouring side to this block; otherwise the connect side
            // turns, and only that branch requests a mirrored update.
            if (entityPlayer.func_70093_af()) {
                teJoint.makeEverySideBlockConnectThis();
            } else {
                teJoint.turnToNewConnectSide();
                teJoint.markUpdateThisWithMirrorProcess(entityPlayer);
            }
            return true;
        }

        // Sneak-use installs a model item. On success one item leaves the hand, and a stack that
        // reaches zero (for example, 1 to 0) is cleared from the slot.
        if (item instanceof IJBModelItem && entityPlayer.func_70093_af()) {
            if (teJoint.setJBItemStack(handHeldItemStack, false)) {
                if (--handHeldItemStack.field_77994_a <= 0) entityPlayer.field_71071_by.field_70462_a[entityPlayer.field_71071_by.field_70461_c] = null;
                teJoint.markUpdateThisWithMirrorProcess(entityPlayer);
                return true;
            }
        }

        // IFF tags apply only to core tile entities; on other joints the tag falls through to the
        // later checks.
        if (item instanceof ItemJBIFFTag && teJoint instanceof TileEntityJointCore) {
            ItemJBIFFTag.setIFFTagToCore(handHeldItemStack, (TileEntityJointCore) teJoint, entityPlayer);
            return true;
        }

        // Ceramic items always claim the click and carry out their own effect.
        if (item instanceof ICeramicModItem) {
            ((ICeramicModItem) item).onItemUsedToJointBlock(handHeldItemStack, entityPlayer, teJoint);
            return true;
        }


        // The mirror tool opens its own GUI instead of the joint GUI.
        if (item instanceof ItemJBMirrorTool) {
            entityPlayer.openGui(JBModContainer.instance, JBModContainer.guiMirrorBuildId, world, parX, parY, parZ);
            return true;
        }
        
        return false;
    }

    /**
     * Returns null when the position holds no tile entity or one of another type, so callers must
     * check for null.
     */
    public static TileEntityJoint getTileEntityJointerBase(IBlockAccess world, int x, int y, int z) {
        TileEntity te = world.func_147438_o(x, y, z);
        if (te instanceof TileEntityJoint)
            return (TileEntityJoint) te;
        else
            return null;
    }

    /**
     * Returns null for items that place no block. ItemReed keeps its block in a field read through
     * JBReflectionUtil, and other block items map through Block.func_149634_a.
     */
    public static final Block convertItemToBlock(Item item) {
        Block block = null;
        if ((Object) item instanceof ItemReed) {
            block = JBReflectionUtil.getField_150935_a((ItemReed) (Object) item);
        } else if ((Object) item instanceof ItemBlock) {
            block = Block.func_149634_a(item);
        }
        return block;
    }

    /**
     * Reported as false for every subclass.
     */
    public boolean func_149662_c()
    {
        return false;
    }

    // pistons cannot push this block
    public int func_149656_h()
    {
        return 2;
    }

    /**
     * No creature of any type may spawn on a joint block.
     */
    public boolean canCreatureSpawn(EnumCreatureType type, IBlockAccess world, int x, int y, int z) {
        return false;
    }

}
