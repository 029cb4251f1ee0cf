/*
 * Supplies side-specific hooks and the GUI handler. In this class every hook is a no-op or returns
 * null or false, so a side's subclass overrides only what it needs.
 */
package jp.mc.ancientred.jointblock.common;

import cpw.mods.fml.common.network.IGuiHandler;

import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.ModelViewMatrix;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * クライアントとサーバーで共通のクラス
 *
 */
public class CommonProxy implements IGuiHandler{
	
	public void registerNetworkHandler()
	{	
	}
	public void registerRenderHelper() 
	{	
	}
	
	@Override
	public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) 
	{		
		// A null element means no GUI is supplied from this base class on either side.
		return null;
	}

	@Override
	public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) 
	{		
		return null;
	}
	
	public JointParts creteSideBasedJointParts(int partsX, int partsY, int partsZ)
	{		
		// Returns no parts here; the server subclass overrides this to build a plain JointParts.
		return null;
	}
	
	public void spawnSeatEntityOnClientWorld(EntityJointed entityJointed) 
	{
	}
	public void onPlayerAttachedToSeat(EntityPlayer riddenByEntity, EntityJointed entityJointed)
	{
	}
	public void freeCarvingCompiledListNum(int carvingCompiledListNum)
	{
	}	
	public boolean setPlayerRayVec(ModelViewMatrix matrix)
	{
		// false reports that no player ray vector was set.
		return false;
	}	
	public boolean isEntityJointedAllowdTuning(EntityJointed entityJointed) 
	{		
		// By default tuning of a jointed entity is not allowed.
		return false;
	}
	public NBTTagCompound getNBTImportDataAsSingle(EntityPlayer player)
	{
		return null;
	}
	public void attatchEntityCamera(EntitySeatPart entitySeatPart)
	{	
	}
	public void setCameraMatrix(EntityLivingBase entityLivingBase, double posX, double posY, double posZ, ModelViewMatrix matrix)
	{	
	}
}
