/*
 * Server-side proxy that registers the server packet handler on the mod channel, builds inventory
 * containers for the mod's GUI IDs and creates JointParts directly. The GUI lookup compares the ID
 * with each known ID in turn and reads the tile entity at x, y, z, except the chest-from-entity
 * GUI, which looks the entity up by x alone. A container is returned only when the found object
 * has the expected type. Client GUI elements, seat spawning, seat attachment and render setup do
 * nothing here.
 */
package jp.mc.ancientred.jointblock.common;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.gui.ContainerBlueprintBuilder;
import jp.mc.ancientred.jointblock.gui.ContainerJointBlock;
import jp.mc.ancientred.jointblock.gui.ContainerJointBlockExtra;
import jp.mc.ancientred.jointblock.gui.ContainerJointChest;
import jp.mc.ancientred.jointblock.gui.ContainerJointCore;
import jp.mc.ancientred.jointblock.packet.JBPacketHandlerServer;
import jp.mc.ancientred.jointblock.tileentity.TileEntityBlueprintBuilder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class CommonProxyServer extends CommonProxy {
	@Override
	public void registerNetworkHandler() 
	{
		// The server handler is attached to the shared channel object held by the mod container.
		JBModContainer.channel.register(new JBPacketHandlerServer());
	}
	@Override
	public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) 
	{	
		if(ID == JBModContainer.guiJointBlockId )
		{
			TileEntity te = world.func_147438_o(x, y, z);
			// Two GUI IDs use the joint block tile entity: this one builds the standard container
			// and the next builds the extra one.
			if(te != null && te instanceof TileEntityJoint ){
				return new ContainerJointBlock(player,(TileEntityJoint)te);
			}
		}
		if(ID == JBModContainer.guiJointBlockExtraId )
		{
			TileEntity te = world.func_147438_o(x, y, z);
			if(te != null && te instanceof TileEntityJoint ){
				return new ContainerJointBlockExtra(player,(TileEntityJoint)te);
			}
		}
		if(ID == JBModContainer.guiJointChestFromEntityId )
		{
			// For this ID, x carries the entity ID and y and z are unused.
			Entity entity = world.func_73045_a(x);
			if(entity != null && entity instanceof EntityJointed ){
				// Pairs the player's inventory (field_71071_by) with the jointed entity's
				// innerChest.
				return new ContainerJointChest(player.field_71071_by,((EntityJointed) entity).innerChest);
			}
		}
		if(ID == JBModContainer.guiJointChestFromBlockId )
		{
			TileEntity te = world.func_147438_o(x, y, z);
			if(te != null && te instanceof TileEntityJointCore ){
				// Same chest container as the entity case, but the chest comes from the core tile
				// entity at the position.
				return new ContainerJointChest(player.field_71071_by,((TileEntityJointCore) te).innerChest);
			}
		}
		if(ID == JBModContainer.guiJointCoreId )
		{
			TileEntity te = world.func_147438_o(x, y, z);
			if(te != null && te instanceof TileEntityJointCore ){
				return new ContainerJointCore(player,(TileEntityJointCore)te);
		}
		}
		if(ID == JBModContainer.guiBlueprintBuilderId )
		{
			TileEntity te = world.func_147438_o(x, y, z);
			if(te != null && te instanceof TileEntityBlueprintBuilder ){
				return new ContainerBlueprintBuilder(player,(TileEntityBlueprintBuilder)te);
			}
		}
		// An unknown ID, a missing tile entity or a wrong type all fall through to null, so no
		// container is made.
		return null;
	}
	@Override
	public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) 
	{		
		return null;
	}
	@Override
	public JointParts creteSideBasedJointParts(int partsX, int partsY, int partsZ) 
	{		
		// Unlike the base proxy, this returns a real JointParts built from the three part counts.
		return new JointParts(partsX, partsY, partsZ);
	}
	@Override
	public void spawnSeatEntityOnClientWorld(EntityJointed entityJointed) 
	{		
	}
	@Override
	public void onPlayerAttachedToSeat(EntityPlayer riddenByEntity, EntityJointed entityJointed) 
	{		
	}
	@Override
	public void registerRenderHelper() 
	{
	}
}
