/*
 * Client chest screen pairing the player's own inventory with a joint chest inventory in one
 * ContainerJointChest, drawn on the shared joint texture. It shows a tab set only when the chest
 * inventory is tile-entity backed. The background tiles slot strips in four sections under titles
 * at y 6, 57 and 128. Any button click is sent to the server as its id alone.
 */
package jp.mc.ancientred.jointblock.gui;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.entity.JointInventory;
import jp.mc.ancientred.jointblock.gui.widget.GuiTabSetJoint;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class GuiJointChest extends	GuiContainer
{
	
	private static final ResourceLocation resource = new ResourceLocation("jointblock:textures/gui/GuiJointBlock.png");
	
	/**
	 * Upper is the player's inventory; lower is the chest inventory given to the constructor.
	 */
	private IInventory upperChestInventory;
	private IInventory lowerChestInventory;
	private EntityPlayer player;
	
	//タブ
	private GuiTabSetJoint tabSetJoint;
	
	@SuppressWarnings("unused")
	public GuiJointChest(EntityPlayer entityPlayer, IInventory chestInventory)
    {
        super(new ContainerJointChest(entityPlayer.field_71071_by, chestInventory));
        this.player = entityPlayer;
        
        this.upperChestInventory = entityPlayer.field_71071_by;
        this.lowerChestInventory = chestInventory;
        this.field_146291_p = false;
        this.field_147000_g = 222;
    }
	
	@Override
	@SuppressWarnings("unchecked")
	public void func_73866_w_(){
		super.func_73866_w_();
		
		int i = (this.field_146294_l - this.field_146999_f) / 2;
		int j = (this.field_146295_m - this.field_147000_g) / 2;
		
		// The tab set appears only when JointInventory.isTileEntityInventory accepts the chest
		// inventory.
		if(JointInventory.isTileEntityInventory(lowerChestInventory)){
			//タブボタン
			this.tabSetJoint = new GuiTabSetJoint(this.field_146292_n, i - 22, j, GuiTabSetJoint.TabSetType.core, 2,field_146296_j,false);
		}
	}

	@Override
	protected void func_146979_b(int param1, int param2){
		
		
        // Each title sits above its strip section: 6 above the row at 17, 57 above 68, 128 above
        // 139.
        this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.unitinventory.interact"), 8, 6, 4210752);
        // The name below uses the player inventory's name as is when func_145818_k_ reports true,
        // otherwise as an I18n key.
        this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.unitinventory.fixed"), 8, 57, 4210752);
		
        //テキストを出す
        this.field_146289_q.func_78276_b(upperChestInventory.func_145818_k_() ? upperChestInventory.func_145825_b() : I18n.func_135052_a(upperChestInventory.func_145825_b(), new Object[0]), 8, 128, 4210752);
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		field_146297_k.func_110434_K().func_110577_a(this.resource);
		int i = (this.field_146294_l - this.field_146999_f) / 2;
		int j = (this.field_146295_m - this.field_147000_g) / 2;
		// Draws the panel, fills (7,10) to (169,215) grey, then overlays strips three at a time.
		func_73729_b(i, j, 0, 0, this.field_146999_f, this.field_147000_g);
		//枠(通常GUIと共通色)
		func_73734_a(i+7, j+10, i+169, j+215, 0xFFC6C6C6);

		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

		//上段 2段
		int yPos = 18;
		// Each strip copies a 54-pixel-wide piece from texture u 176, v 48; three side by side
		// cover 162 pixels, and heights 36, 54 and 18 match the two, three and one row sections.
		for(int i2 = 0; i2 < 3; ++i2)
		{
			func_73729_b(i + 7 + i2 * 54, j + yPos - 1, 176, 48, 54, 36);
		}
		//中段 3段
		yPos = 69;
		
		for(int i2 = 0; i2 < 3; ++i2)
		{
			func_73729_b(i + 7 + i2 * 54, j + yPos - 1, 176, 48, 54, 54);
		}
		//下段 3段
		yPos = 140;
		
		for(int i2 = 0; i2 < 3; ++i2)
		{
			func_73729_b(i + 7 + i2 * 54, j + yPos - 1, 176, 48, 54, 54);
		}		
		//最下段 1段
		yPos = 198;
		for(int i2 = 0; i2 < 3; ++i2)
		{
			func_73729_b(i + 7 + i2 * 54, j + yPos - 1, 176, 48, 54,  18);
		}
	}
	
	@Override
	protected void func_146284_a(GuiButton button){	
		if(player != null){	
			// Sends the button id with 0, 0 and null; nothing is sent when player is null.
			NetHandlerPlayClient nethandlerplayclient = field_146297_k.func_147114_u();
			//↑送信
			nethandlerplayclient.func_147297_a(JBPacketSender.createGUIActPacket(button.field_146127_k, 0,0, null));
		}
	}
}
