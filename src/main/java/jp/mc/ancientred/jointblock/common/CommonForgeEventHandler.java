/*
 * Subscribes to Forge and FML events to tie the mod's blocks, seats and commands into the game. On
 * login each server player is sent a settings sync packet, and only players constructed in a
 * server world get the master-slot property holder. Riders of seat parts are held in place and
 * have damage redirected to the seat, and breaking a joint block triggers a mirror update unless a
 * carving tool is cutting a valid carveable block. Client-only methods run the mod's client
 * commands, draw the overlay after the boss health bar and hand block highlighting to the client
 * proxy.
 */
package jp.mc.ancientred.jointblock.common;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.command.CommandDebugGLListState;
import jp.mc.ancientred.jointblock.command.CommandExportCarving;
import jp.mc.ancientred.jointblock.command.CommandImportCarving;
import jp.mc.ancientred.jointblock.command.CommandSeatCamera;
import jp.mc.ancientred.jointblock.command.CommandShowJBBounds;
import jp.mc.ancientred.jointblock.command.CommandShowJBFrame;
import jp.mc.ancientred.jointblock.command.CommandToggleIndicator;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.entity.masterslave.MasterSlot;
import jp.mc.ancientred.jointblock.export.JBImportExportDataUtil;
import jp.mc.ancientred.jointblock.gui.OverlayRendeler;
import jp.mc.ancientred.jointblock.item.AbstractCarvingToolItem;
import jp.mc.ancientred.jointblock.packet.JBClientPacketInboudHandler;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.LogWrapper;
import net.minecraftforge.client.event.DrawBlockHighlightEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.world.BlockEvent;

import org.apache.logging.log4j.Level;

public class CommonForgeEventHandler {
	/**
	 * Read by handleClientConnectedToServer as a guard before the pipeline interceptor is
	 * inserted.
	 */
	private boolean hasAddedInterceptHanlder;

    @SubscribeEvent
    public void handlePlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event){
    	// Any failure while building or sending the sync packet is printed and swallowed, so it
    	// does not break the login event.
    	try{
    		// The check also makes the cast to EntityPlayerMP safe.
    		if(event.player instanceof EntityPlayerMP)
    		{
    			JBPacketSender.sendSettingSyncPacket((EntityPlayerMP) event.player);
    		}    		
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    /**
     * 追加のIExtendedEntityProperties登録関数。サーバー側のプレイヤーにのみ登録する
     * @param event
     */
    @SubscribeEvent
    public void registerExtendedProperty(net.minecraftforge.event.entity.EntityEvent.EntityConstructing event) 
    {
    	// The world must be non-null and not remote, so only server-side players get the holder; a
    	// player built with no world gets none.
    	if (event.entity instanceof EntityPlayer && event.entity.field_70170_p != null && !event.entity.field_70170_p.field_72995_K)
    	{
            String propertyName = "jb:epms";
    		event.entity.registerExtendedProperties(propertyName, new MasterSlot.ExtendedPropertyMasterSlotHolder());
    	}
    }
    
    @SubscribeEvent
    public void handleCanUpdate(EntityEvent.CanUpdate event)
    { 
    	// Applies only when the updating entity is a player and the entity it rides is a seat
    	// part.
    	if(event.entity instanceof EntityPlayer && event.entity.field_70154_o instanceof EntitySeatPart) 
    	{
    		EntitySeatPart seatPart = (EntitySeatPart) event.entity.field_70154_o;
    		// Re-applied each time the event fires for a rider of a seat that forbids detaching,
    		// so the state is reset on every update check.
    		if(!seatPart.canDetach){
    			event.entity.func_70095_a(false);
    		}
    	}
    }
    
    /**
     * 座席に乗っているEntityへの攻撃を操縦用Partsに転化し、元の攻撃はキャンセルする。
     * @param event
     */
    @SubscribeEvent
    public void handleOnAttack(LivingAttackEvent event){
    	
		// With this config switch off, attacks reach seated entities as normal.
		if(JBConfig.bypathPlayerDamageToUnitLocal)
		{
	    	EntityLivingBase entityTarget = event.entityLiving;
	    	if(entityTarget != null && entityTarget.field_70154_o instanceof EntitySeatPart)
			{
	    		EntitySeatPart seatPart = (EntitySeatPart) entityTarget.field_70154_o;	    		
	    		// The seat takes the same source and amount, and the original attack is then
	    		// cancelled. This covers any living target riding a seat, not only players.
	    		seatPart.func_70097_a(event.source, event.ammount);
				event.setCanceled(true);
			}
		}
    }
    
    @SubscribeEvent
    public void handleOnBlockBreakEvent(BlockEvent.BreakEvent event) 
    {
    	// Breaks of other blocks pass through untouched.
    	if(event.block instanceof BlockJointBase)
    	{
    		EntityPlayer player = event.getPlayer();
    		ItemStack currentItem = player.func_71045_bC();
    		// A carving tool on a joint block whose tile entity exists and is valid-carveable
    		// returns before the mirror call.
    		if(currentItem != null && currentItem.func_77973_b() instanceof AbstractCarvingToolItem)
    		{
    			TileEntityJoint te = BlockJointBase.getTileEntityJointerBase(event.world, event.x, event.y, event.z);
    			if(te != null && te.isValidCarveable())
    			{
    				return;
    			}
    		}
    		// Every other case reaches this call with 0 and true: no tool, another item, or a
    		// carving tool on a missing or non-carveable tile entity.
    		TileEntityJoint.setMirrorBlock(event.world, event.x, event.y, event.z, 0, event.getPlayer(), true);
    	}
    }
    
	@SubscribeEvent
	public void handleClientConnectedToServer(FMLNetworkEvent.ClientConnectedToServerEvent event)
	{
		// Only when the config asks for JB packets to be received first is the interceptor
		// inserted right after FML's packet handler in the connection's Netty pipeline.
		if(!hasAddedInterceptHanlder && JBConfig.priorReceiveJBPacket)
		{
			event.manager.channel().pipeline().addAfter("fml:packet_handler", "jb:intercept", new JBClientPacketInboudHandler("JointBlock"));
			LogWrapper.log(Level.INFO, "[JointBlock]Added intercept handler to pipeline. Excuseme sir.");
		}
	}
	
	/**
	 * クライアント側で処理するコマンド
	 * @param event
	 */
	@SideOnly(Side.CLIENT)
	@SubscribeEvent
	public void handleOnClientCommand(CommandEvent event){				
		// Each check is a separate if, not else-if. Each matching command is handled locally, then
		// setCanceled(false) leaves the event uncancelled so the command still reaches its own
		// execution; for the toggle command that execution is empty.
		if(event.command instanceof CommandImportCarving){			
			JBImportExportDataUtil.importJBData(event);			
			event.setCanceled(false);
		}
		if(event.command instanceof CommandExportCarving){						
			JBImportExportDataUtil.exportJBData(event);
			event.setCanceled(false);
		}
		if(event.command instanceof CommandShowJBFrame){			
			CommonProxyClient.processCommandJBShowFrame(event);
			event.setCanceled(false);
		}
		if(event.command instanceof CommandShowJBBounds){			
			CommonProxyClient.processCommandJBShowBounds(event);
			event.setCanceled(false);
		}
		if(event.command instanceof CommandSeatCamera){
			CommonProxyClient.processCommandJBSeatCamera(event);
			event.setCanceled(false);
		}
		if(event.command instanceof CommandToggleIndicator){
			CommonProxyClient.processCommandToggleInidicator(event);
			event.setCanceled(false);
		}
		if(event.command instanceof CommandDebugGLListState){
			// Flipped in place, so each run of the command toggles debug GL list state.
			JBConfig.debugGLListState = !JBConfig.debugGLListState;
			event.setCanceled(false);
		}
	}
	
	/**
	 * ボスHPバーの描画後にオーバーレイを描画する
	 * @param event
	 */
	@SideOnly(Side.CLIENT)
    @SubscribeEvent
	public void handleDrawSceen(RenderGameOverlayEvent.Post event) 
	{
		// Post fires for many overlay elements; this filter draws the overlay only after the boss
		// health element.
		if(event.type == RenderGameOverlayEvent.ElementType.BOSSHEALTH)
		{
			OverlayRendeler.renderOverlay(event);
		}		
	}
	
	@SideOnly(Side.CLIENT)
	@SubscribeEvent
	public void onDrawBlockHighlight(DrawBlockHighlightEvent event) 
	{				
		// Every highlight event is passed on, and the client proxy decides what to draw.
		CommonProxyClient.processJBSelectionBoundingBox(event);
	}
    
    
}
