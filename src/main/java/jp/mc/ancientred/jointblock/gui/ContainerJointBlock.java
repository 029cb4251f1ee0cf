/*
 * Runs the joint block screen, which has two slots on the joint tile entity (slot 0 and a
 * bind-module slot 1) followed by the player's nine hotbar slots; shift-click puts items into the
 * matching joint slot. Button actions, handled only on the server, do one of three things: switch
 * the page, open another joint's screen, or change one entry of the current value array. That
 * array is the selected layer's init values on the init page and the params on the motion page.
 * Each change is clamped to the limits written into guiButtonSettings just before use. Closing the
 * screen on the server sets the mirror block again.
 */
package jp.mc.ancientred.jointblock.gui;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.motion.BasicMotionBinder;
import jp.mc.ancientred.jointblock.motion.EntryFormats;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class ContainerJointBlock extends Container implements IContainerActionReceiver {

    public static final double DISTANCE_MAX = 32D;

    /**
     * Player slots start at index 2. Only the hotbar (player inventory 0 to 8) is added, at y =
     * 198 after the 37 pixel offset.
     */
    public static final int USER_INV_STARTSLOT = 2;

    public static final int GUIPAGE_INIT = 0;
    public static final int GUIPAGE_MOTION = 1;

    public static final int ROW_MAX = 4;

    public TileEntityJoint te;
    public EntityPlayer entityplayer;

    private World world;
    private int posX,posY,posZ;

    /**
     * Per-entry min and max limits for the value buttons. They are filled in the constructor for
     * the current page and filled again on each value action, so the limits follow the page being
     * edited.
     */
    private JBGuiSettingsImpl guiButtonSettings;

    public ContainerJointBlock(EntityPlayer player, TileEntityJoint jointBlock) {
        super();
        entityplayer = player;
        final InventoryPlayer playerInventory = player.field_71071_by;
        te = jointBlock;
        world = jointBlock.func_145831_w();
        posX = jointBlock.field_145851_c;
        posY = jointBlock.field_145848_d;
        posZ = jointBlock.field_145849_e;

        guiButtonSettings = new JBGuiSettingsImpl();

        // The init page takes its limits from the joint type's defaults, and any other page from
        // the bound motion handler.
        IJBMotionBinderItem.IJBMotionHandler motHndl = te.getBindOrFixBindStatus();
        if(te.guiPage == GUIPAGE_INIT){
            EntryFormats.setDefaultJointTypeButtonState(guiButtonSettings,true,te.getJointType());
        } else {
            motHndl.setGuiEntryState(te.getJointType(), guiButtonSettings);
        }

        this.func_75146_a(new Slot(jointBlock, 0, 11,22));
        this.func_75146_a(new Slot(jointBlock, 1, 149,22));//BindModule

        int offSet = 37;
        for(int j=0;j<9;j++){
            func_75146_a(new Slot(playerInventory,j,8+j*18,161+offSet));
        }
    }

    @Override
    public boolean func_75145_c(EntityPlayer player)
    {
        if(!(this.world.func_147439_a(posX,posY,posZ) instanceof BlockJointBase)){
            return false;
        }
        return player.func_70011_f((double)posX + 0.5D, (double)posY + 0.5D, (double)posZ + 0.5D) < DISTANCE_MAX;
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int slotNum)
    {
        ItemStack itemstack = null;
        Slot slot = (Slot)field_75151_b.get(slotNum);

        if (slot != null && slot.func_75216_d())
        {
            ItemStack itemstack1 = slot.func_75211_c();
            itemstack = itemstack1.func_77946_l();

            // Items from the joint slots go to the hotbar. From the hotbar, motion binder items
            // and the unit parts item go to slot 1 and everything else goes to slot 0, but only
            // when that slot is empty, and slot 0 also checks that it accepts the item.
            if(slotNum < USER_INV_STARTSLOT){
                if (!func_75135_a(itemstack1,USER_INV_STARTSLOT,field_75151_b.size(), true))
                {
                    return null;
                }
            } else if(itemstack.func_77973_b() instanceof IJBMotionBinderItem || itemstack.func_77973_b() == JBModContainer.UnitPartsItem){
                Slot slotTarget = (Slot)this.field_75151_b.get(1);
                if(!slotTarget.func_75216_d()){
                    slotTarget.func_75215_d(itemstack1.func_77946_l());
                    --itemstack1.field_77994_a;
                }
            } else {
                Slot slotTarget = (Slot)this.field_75151_b.get(0);
                if(!slotTarget.func_75216_d() && slotTarget.func_75214_a(itemstack1)){
                    slotTarget.func_75215_d(itemstack1.func_77946_l());
                    --itemstack1.field_77994_a;
                }
            }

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
    public void receiveButtonAction(EntityPlayer player, int ID, int startIndex, int amount){
        // Acts only on the server, and only while the tile entity at the stored position is the
        // same one this container opened with. A startIndex outside 0 to 2 is rejected before any
        // ID is looked at.
        if(world.field_72995_K)return;
        
        TileEntityJoint te = BlockJointBase.getTileEntityJointerBase(world, posX, posY, posZ);
        if(te == null)return;

        if(this.te == null)return;
        if(te != this.te)return;
        if(startIndex < 0 || startIndex > 2)return;

        final int jointType = te.getJointType();
        // IDs 6 and 8 switch to the motion or init page and call world.func_147471_g at the block,
        // then return before any value is touched. IDs 7222, 7224 and 7225 open other screens.
        switch(ID){
            case 6:
                te.guiPage = GUIPAGE_MOTION;
                world.func_147471_g(this.posX, this.posY, this.posZ);
                return;
            case 8:
                te.guiPage = GUIPAGE_INIT;
                world.func_147471_g(this.posX, this.posY, this.posZ);
                return;
            case 7222:
                entityplayer.openGui(JBModContainer.instance, JBModContainer.guiJointBlockExtraId, world, posX, posY, posZ);
                return;
            case 7224:  // 接続されている側のGUIを開く。
                // Opens the connected joint's screen: the core screen for a core, the joint screen
                // for another joint, and nothing when there is no connected joint.
                TileEntityJoint teConnectedSide = te.getConnectedSideTileEntityJointed();
                if(teConnectedSide instanceof TileEntityJointCore){
                    entityplayer.openGui(JBModContainer.instance, JBModContainer.guiJointCoreId, world, 
                        teConnectedSide.field_145851_c, teConnectedSide.field_145848_d, teConnectedSide.field_145849_e);
                } else if(teConnectedSide instanceof TileEntityJoint) {
                    entityplayer.openGui(JBModContainer.instance, JBModContainer.guiJointBlockId, world, 
                        teConnectedSide.field_145851_c, teConnectedSide.field_145848_d, teConnectedSide.field_145849_e);
                }
                return;
            case 7225:
                //エンティティの向いている方向に接続されたTileEntityJointBase or Core を開く。（プレイヤーに面している面のtileCoreを開く。）
                if(player == null)return;
                ForgeDirection dir = ForgeDirection.SOUTH;
                // Turns the player's yaw into a quarter index. Yaw 0 gives floor(0.5) = 0, then (0
                // + 2) % 4 = 2, so VALID_DIRECTIONS[3] (SOUTH) is used. Yaw 90 gives floor(1.5) =
                // 1, then 3, so VALID_DIRECTIONS[4] (WEST) is used.
                int sideIndex = ( (MathHelper.func_76128_c(player.field_70177_z * 4.0F / 360.0F + 0.5D) & 3) + 2 ) % 4;
                if(sideIndex==0){ dir = ForgeDirection.VALID_DIRECTIONS[2]; }
                if(sideIndex==1){ dir = ForgeDirection.VALID_DIRECTIONS[5]; }
                if(sideIndex==2){ dir = ForgeDirection.VALID_DIRECTIONS[3]; }
                if(sideIndex==3){ dir = ForgeDirection.VALID_DIRECTIONS[4]; }
                // Looks one block from this joint in that direction and opens that joint's screen,
                // with the same core-or-joint choice as ID 7224.
                TileEntityJoint tePlayerFacingSide = BlockJointBase.getTileEntityJointerBase(world,
                    te.field_145851_c+dir.offsetX, te.field_145848_d+dir.offsetY, te.field_145849_e+dir.offsetZ);

                if(tePlayerFacingSide instanceof TileEntityJointCore){
                    entityplayer.openGui(JBModContainer.instance, JBModContainer.guiJointCoreId, world, 
                        tePlayerFacingSide.field_145851_c, tePlayerFacingSide.field_145848_d, tePlayerFacingSide.field_145849_e);
                } else if(tePlayerFacingSide instanceof TileEntityJoint) {
                    entityplayer.openGui(JBModContainer.instance, JBModContainer.guiJointBlockId, world, 
                        tePlayerFacingSide.field_145851_c, tePlayerFacingSide.field_145848_d, tePlayerFacingSide.field_145849_e);
                }
                return;
            default:
        }

        // With no binder item the basic binder is used. If there is no motion handler for the
        // current bind number and item damage, the action ends without changes.
        IJBMotionBinderItem.IJBMotionBinder bindHndl = te.getMotionBinder();
        if(bindHndl == null)bindHndl = BasicMotionBinder.instance;
        IJBMotionBinderItem.IJBMotionHandler motHndl = bindHndl.getBindMotionHandler(te.bindNum, te.getMotionItemDamage());
        if(motHndl == null)return;

        final int[] valuesToset;
        // On the init page the target is the row for the current layer, and a layer past the end
        // of initValues ends the action. The motion page edits te.params. In both cases the array
        // belongs to the tile entity, so the writes below change it directly.
        if(te.guiPage == GUIPAGE_INIT){ // init config.
            if(te.initValuesLayer <= te.initValues.length-1){
                valuesToset = te.initValues[te.initValuesLayer];
            } else { return; }

            EntryFormats.setDefaultJointTypeButtonState(guiButtonSettings,true,jointType);
        } else { // motion page.
            valuesToset = te.params;
            motHndl.setGuiEntryState(jointType, guiButtonSettings);
        }

        boolean hasBindChanded = false;
        int targetIndex = 0;
        boolean modVal = false;
        boolean valueSet = false;

        // IDs 10/14, 20/24, 30/34 and 40/44 add amount to entry startIndex+0 to +3, and IDs 81 to
        // 84 set those entries to amount, so ID 30 with startIndex 2 edits entry 4. IDs 2 and 4
        // step the init layer or the bind number back and forward. Any other ID ends the action.
        switch(ID){
            case 10: case 14: modVal = true; targetIndex=startIndex+0;break;
            case 20: case 24: modVal = true; targetIndex=startIndex+1;break;
            case 30: case 34: modVal = true; targetIndex=startIndex+2;break;
            case 40: case 44: modVal = true; targetIndex=startIndex+3;break;
            case 81: valueSet = true;targetIndex=startIndex+0;break;
            case 82: valueSet = true;targetIndex=startIndex+1;break;
            case 83: valueSet = true;targetIndex=startIndex+2;break;
            case 84: valueSet = true;targetIndex=startIndex+3;break;
            case 2: // previous layer
                if(te.guiPage == GUIPAGE_INIT){
                    te.setInitValuesLayerPrev(entityplayer);
                } else {
                    motHndl = te.validateBindNumOrReset(bindHndl, true);
                }
                break;
            case 4: // next layer
                if(te.guiPage == GUIPAGE_INIT){
                    te.setInitValuesLayerNext(entityplayer);
                } else {
                    motHndl = te.validateBindNumOrReset(bindHndl, false);
                }
                break;
            default: return;
        }

        // An entry past the end of the array is skipped. A positive amount is added and capped at
        // the entry's max, a negative one is added and floored at its min, and zero leaves the
        // value as is.
        if(modVal && targetIndex<valuesToset.length ){
            if(amount>0){
                valuesToset[targetIndex] = addIntInRange(valuesToset[targetIndex], amount, guiButtonSettings.entrySettings[targetIndex].max);
            }else if(amount<0){
                valuesToset[targetIndex] = subIntInRange(valuesToset[targetIndex], amount, guiButtonSettings.entrySettings[targetIndex].min);
            }
        } else if( valueSet && targetIndex<valuesToset.length){ //set Const.Values
            valuesToset[targetIndex] = trySetValue( amount,guiButtonSettings.entrySettings[targetIndex].min, guiButtonSettings.entrySettings[targetIndex].max );
        }

        // Reached after every handled value or layer ID, so the tile entity gets its update call
        // even when no entry changed.
        te.markUpdateThis();
    }

    /**
     * Adds in long arithmetic so the sum cannot wrap; 95 + 10 with max 100 returns 100.
     */
    public static final int addIntInRange(long valA, long valB, int max){
        final long res = valA + valB;
        if(res > max)return max;
        if(res > Integer.MAX_VALUE)return Integer.MAX_VALUE;
        return (int)res;
    }

    /**
     * Also adds, because the caller passes a negative amount: 5 + (-10) with min 0 returns 0.
     */
    public static final int subIntInRange(long valA, long valB, int min){
        final long res = valA + valB;
        if(res < min)return min;
        if(res < Integer.MIN_VALUE)return Integer.MIN_VALUE;
        return (int)res;
    }

    /**
     * Clamps the requested value into [min, max]: with min -10 and max 90, 120 becomes 90 and -50
     * becomes -10.
     */
    public static final int trySetValue(long val, int min, int max){
        if( val < min){
            return min; 
        }else if( val < Integer.MIN_VALUE){
            return Integer.MIN_VALUE; 
        } else if(val > max){
            return max;
        } else if(val > Integer.MAX_VALUE){
            return Integer.MAX_VALUE;
        }
        return (int)val;
    }

    @Override
    public void func_75134_a(EntityPlayer player)
    {
        // After the base close handling, the mirror block is set again on the server from the
        // block's current metadata, with false as the last argument.
        super.func_75134_a(player);
        World world = te.func_145831_w();
        if(!world.field_72995_K && player != null && world != null){
            int metadata = world.func_72805_g(te.field_145851_c,te.field_145848_d,te.field_145849_e);
            TileEntityJoint.setMirrorBlock(world, te.field_145851_c, te.field_145848_d, te.field_145849_e, metadata, player,false);
        }
    }

}
