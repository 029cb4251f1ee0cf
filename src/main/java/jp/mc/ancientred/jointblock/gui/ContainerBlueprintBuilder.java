/*
 * Runs the blueprint builder's screen, which has one slot for a blueprint item on the builder's
 * tile entity plus the player's 27 main and 9 hotbar slots, and routes shift-clicks between them.
 * A button action, handled only on the server, reads the blueprint's NBT from slot 0 and rebuilds
 * the serialized joint lists. It then removes the builder block and places the recorded blocks at
 * the builder's position, with the vertical anchor picked by the checked option. Missing data, or
 * an exception while building, flags the blueprint tag with "jb:outdate", and later actions on
 * that item then stop early.
 */
package jp.mc.ancientred.jointblock.gui;

import jp.mc.ancientred.jointblock.assemble.JointDataSerializer;
import jp.mc.ancientred.jointblock.assemble.JointListsHolderImpl;
import jp.mc.ancientred.jointblock.block.BlockBlueprintBuilder;
import jp.mc.ancientred.jointblock.block.BlockJointCore;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.item.ItemJBBlueprint;
import jp.mc.ancientred.jointblock.item.ItemJBController;
import jp.mc.ancientred.jointblock.tileentity.TileEntityBlueprintBuilder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class ContainerBlueprintBuilder extends Container implements IContainerActionReceiver
{

    /**
     * Container index where the player's slots begin. Index 0 is the builder slot, 1 to 27 the
     * main inventory and 28 to 36 the hotbar, which is why 28 appears as a literal bound in the
     * shift-click routing.
     */
    public static final int USER_INV_STARTSLOT = 1;
    public static final double DISTANCE_MAX = 32D;

    public TileEntityBlueprintBuilder te;
    public EntityPlayer entityplayer;
    private World world;
    /**
     * Block position captured when the container opens. The interaction check and the build action
     * use it to look up the block and tile entity again.
     */
    private int posX,posY,posZ;

    public ContainerBlueprintBuilder(EntityPlayer player, TileEntityBlueprintBuilder blueprintBuilder)
    {
        entityplayer = player;
        InventoryPlayer playerInventory = player.field_71071_by;
        te = blueprintBuilder;
        world = blueprintBuilder.func_145831_w();
        posX = blueprintBuilder.field_145851_c;
        posY = blueprintBuilder.field_145848_d;
        posZ = blueprintBuilder.field_145849_e;

        func_75146_a(new Slot(blueprintBuilder, 0, 11,22));

        // Shifts the player rows down 37 pixels. Main row i, column j sits at x = 8 + 18j, y = 140
        // + 18i, and the hotbar sits at y = 198. Main slots map to player inventory indices 9 to
        // 35, hotbar slots to 0 to 8.
        int offSet = 37;
        for(int i=0;i<3;i++){
        	for(int j=0;j<9;j++){
        		func_75146_a(new Slot(playerInventory,j+i*9+9,8+j*18,103+i*18+offSet));
        	}
        }
        for(int i=0;i<9;i++){
        	func_75146_a(new Slot(playerInventory,i,8+i*18,161+offSet));
        }
    }

    @Override
    public boolean func_75145_c(EntityPlayer player)
    {
        // Fails once the block at the stored position is no longer a blueprint builder, for
        // example after a build has removed it. Otherwise it passes only while the player's
        // distance to the block centre is below 32.
        if(!(this.world.func_147439_a(posX,posY,posZ) instanceof BlockBlueprintBuilder)){
            return false;
        }
        return player.func_70011_f((double)posX + 0.5D, (double)posY + 0.5D, (double)posZ + 0.5D) < DISTANCE_MAX;
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int slotNum)
    {
        // Works on the live stack in the clicked slot and keeps a copy of its starting state to
        // compare against at the end. A null return means nothing was moved.
        ItemStack itemstack = null;
        Slot slot = (Slot)field_75151_b.get(slotNum);

        if (slot != null && slot.func_75216_d())
        {
            ItemStack itemstack1 = slot.func_75211_c();
            itemstack = itemstack1.func_77946_l();

            // From the builder slot, the stack may go into any player slot from index 1 to the
            // end.
            if(slotNum < USER_INV_STARTSLOT){
                if (!func_75135_a(itemstack1,USER_INV_STARTSLOT,field_75151_b.size(), true))
                {
                    return null;
                }
            } else {
                Slot slotZero = (Slot)this.field_75151_b.get(0);
                // A blueprint goes into an empty builder slot one at a time: a copy with count 1
                // is placed there and one is taken from the source, so a stack of 5 leaves 4
                // behind.
                if(itemstack.func_77973_b() instanceof ItemJBBlueprint && !slotZero.func_75216_d()){
                    ItemStack single = itemstack1.func_77946_l();
                    single.field_77994_a = 1;
                    slotZero.func_75215_d(single);
                    --itemstack1.field_77994_a;
                } else if(slotNum < 28){
                    if (!func_75135_a(itemstack1,28,field_75151_b.size(), true))
                    {
                        return null;
                    }
                } else {
                    if (!func_75135_a(itemstack1,USER_INV_STARTSLOT,28, false))
                    {
                        return null;
                    }
                }
            }

            // An emptied source slot is cleared; otherwise the slot is told its contents changed.
            if (itemstack1.field_77994_a == 0)
            {
                slot.func_75215_d((ItemStack)null);
            }
            else
            {
                slot.func_75218_e();
            }

            // An unchanged count means nothing moved, so null is returned instead of the copy.
            if (itemstack1.field_77994_a == itemstack.field_77994_a)
            {
                return null;
            }
        }
        return itemstack;
    }

    @Override
    public void receiveButtonAction(EntityPlayer player, int ID, int checkedId, int unused){
        // Building runs only on the server world, and only if the tile entity still at the stored
        // position is the same object this container opened with.
        if(world.field_72995_K)return;

        TileEntityBlueprintBuilder te = getTileEntityBlueprintBuilder(world, posX, posY, posZ);
        if(te == null)return;
        if(this.te == null)return;
        if(te != this.te)return;

            NBTTagCompound dataTag = getBlueprintDataFromSlotZero();
            try{
            // A blueprint already flagged outdated is ignored, so a failed build is not retried
            // with the same item.
            if(dataTag == null)return;
            if(dataTag.func_74767_n("jb:outdate"))return;

            final int facing = te.getFacing();
            // The data comes either inline, as the "ser" int array with optional "crinf" core
            // settings, or, when only "msav" is present, from the tag returned by ItemJBBlueprint.
            // If that lookup returns null, the blueprint is flagged outdated.
            int partsCount = dataTag.func_74762_e("tnm");
            int[] serialized = null;
            NBTTagCompound coreSubTag = null;

            if(dataTag.func_74764_b("ser")){
                serialized = dataTag.func_74759_k("ser");
                if(dataTag.func_74764_b("crinf")){
                    coreSubTag = dataTag.func_74775_l("crinf");
                }
            } else if(dataTag.func_74764_b("msav")){
                NBTTagCompound blueprintDataNBT = ItemJBBlueprint.tryGetBlueprintNBTFromMemroyHeap(dataTag);
                if(blueprintDataNBT == null){
                    setOutdatedToNBT(dataTag);
                    return;
                }
                serialized = blueprintDataNBT.func_74759_k("ser");
                if(blueprintDataNBT.func_74764_b("crinf")){
                    coreSubTag = blueprintDataNBT.func_74775_l("crinf");
                }
            }

            if(serialized != null){
                final JointListsHolderImpl listHolder = new JointListsHolderImpl();
                JointDataSerializer.rebuildAll(serialized, partsCount, listHolder);

                // checkedId picks the vertical anchor. 10 shifts the build so its lowest part sits
                // at the builder's height, and 12 so its highest part does. With posY 64 and minY
                // -3, option 10 gives fixedY 67; any other value builds at posY.
                int fixedY = posY;
                if(checkedId == 10){ // lowest part at the builder's height
                    fixedY += - listHolder.minY;
                } else if(checkedId == 12){ // highest part at the builder's height
                    fixedY -= listHolder.maxY;
                }

                // breakByBuild is set before the block is removed. The removal comes before
                // placement because the structure is anchored at the builder's own x and z.
                te.breakByBuild = true;
                world.func_147468_f(posX, posY, posZ); //Rem first.

                listHolder.createBlocksFromRefLists(world, facing, posX, fixedY, posZ);
                 
                // The joint core is looked up at the anchor (posX, fixedY, posZ); when present, it
                // takes the stored "crinf" settings.
                final TileEntityJointCore teCore = BlockJointCore.getTileEntityJointerCore(world, posX, fixedY, posZ);
                if(teCore != null && coreSubTag != null){
                    teCore.readOriginalValuesExcept(coreSubTag, true);
                }
                // Passes the original posY, not fixedY, because that is where the builder stood.
                if(entityplayer != null){
                    ItemJBController.removeReferringPositionTag(entityplayer, posX, posY, posZ);
                }

            } else {
                setOutdatedToNBT(dataTag);
                //invalid.
            }
            } catch(Exception ex){
                // Any exception is printed, reported to the player as an error chat message, and
                // leaves the blueprint flagged outdated.
                ex. printStackTrace();
                player.func_145747_a(JBCommonUtil.makeErrorChat("Error during construction."));
                if(dataTag != null)setOutdatedToNBT(dataTag);
            }
            return;
    } 

    /**
     * Sets the flag on the tag held by the slot 0 stack, then marks slot 0 changed and calls the
     * tile entity's update so the flag is picked up.
     */
    private void setOutdatedToNBT(NBTTagCompound dataTag){
        dataTag.func_74757_a("jb:outdate",true);
        ((Slot)this.field_75151_b.get(0)).func_75218_e();
        this.te.markUpdateThis();
    }

    /**
     * Returns the "jb:blueprint" subtag of the item in slot 0, or null when the slot is empty,
     * holds another item or lacks that tag. The tag returned belongs to the stack, so writing to
     * it changes the item.
     */
    private NBTTagCompound getBlueprintDataFromSlotZero(){
        final Slot slotZero = (Slot)this.field_75151_b.get(0);
        final ItemStack stack = slotZero.func_75211_c();

        if(stack != null){
            if(stack.func_77973_b() instanceof ItemJBBlueprint){
                if(stack.func_77942_o()){
                    final NBTTagCompound tag = stack.func_77978_p();
                    if(tag != null && tag.func_74764_b("jb:blueprint")){
                        return tag.func_74775_l("jb:blueprint");
                    }
                }
            }
        }
        return null;
    }


    /**
     * Returns null when the position has no tile entity or one of another type.
     */
    private static TileEntityBlueprintBuilder getTileEntityBlueprintBuilder(IBlockAccess world, int x, int y, int z){
        final TileEntity te = world.func_147438_o(x, y, z);
        if(te instanceof TileEntityBlueprintBuilder){
            return (TileEntityBlueprintBuilder)te;
        }
        return null;
    }

}
