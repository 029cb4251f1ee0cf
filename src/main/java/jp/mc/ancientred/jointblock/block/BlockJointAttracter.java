/*
 * Gives the joint attracter block a shape that follows its tile entity. A right-click passes
 * through when the player holds a joint block and returns true without the GUI when
 * isPlayerHoldingInteractiveItem reports true; otherwise it opens the joint GUI on the server. The
 * collision box, the selection box and the ray-trace bounds share one rule. The block is a full
 * cube when the tile entity is missing, has a model item or carries carving data. Otherwise it is
 * a 0.6375-wide bar along the axis of the connected side, cut down to a thin plate when that side
 * is one of the axis ends.
 */
package jp.mc.ancientred.jointblock.block;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointAttracter;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockJointAttracter extends BlockJointBase{

	/**
	 * このブロックのTileEntityを返す
	 */
	@Override
	public TileEntity func_149915_a(World pWorld, int pMeta){
		return new TileEntityJointAttracter();
	}

	/**
	 * Called upon block activation (right click on the block.)
	 */
	@Override
	public boolean func_149727_a(World world, int parX, int parY, int parZ, EntityPlayer entityPlayer, int side, float hitX, float hitY, float hitZ){

		// Returning false leaves the click unconsumed by this block, so the held item's own use
		// can proceed.
		if( isPlayerHoldingJointBlock(entityPlayer) ){
			//ジョイントをブロックを手に持っているなら、すぐにfalseを返して、何もしない。
			return false;
		}

		if( isPlayerHoldingInteractiveItem(world, parX, parY, parZ, entityPlayer) ){
			return true;
		}


		if( !world.field_72995_K ){ //SERVER ONLY
			entityPlayer.openGui(JBModContainer.instance, JBModContainer.guiJointBlockId, world, parX, parY, parZ);
		}

		return true;
	}

	/**
	 * Returns null when the position holds no tile entity or one of another class.
	 */
	public static TileEntityJointAttracter getTileEntityJointerAttracter(IBlockAccess world, int parX, int parY, int parZ){
		TileEntity te = world.func_147438_o(parX, parY, parZ);
		if( te instanceof TileEntityJointAttracter ){
			return (TileEntityJointAttracter)te;
		}
		return null;
	}

	@Override
	public int func_149645_b(){
		return 0x66E9EB;
	}

	/**
	* 通常のブロックとしては描画しない
	*/
	@Override
	public boolean func_149686_d(){
		return false;
	}


	/**
	 * 通常のブロック判定境界ボックスを記述するメソッド
	 */
	@Override
	public AxisAlignedBB func_149668_a(World world, int parX, int parY, int parZ){

		// The bar spans lw to hi across the other two axes, and tall cuts 0.86875 from one end,
		// leaving a plate 0.13125 thick on the connected face.
		double lw   = 0.18125000000000002;   //0.18...
		double hi   = 0.81875;   //0.81...
		double tall = 0.86875;  //0.86...

		TileEntityJoint te = getTileEntityJointerBase(world, parX, parY, parZ);

		if(    te == null
				|| te.getModelItemID() != 0
				|| te.carvingData != null  ){
			//壊れているか、通常の形状ではない場合は単純なフルブロックの境界を返して終わり。
			return AxisAlignedBB.func_72330_a( parX+0 , parY+0 , parZ+0 ,
					parX+1 , parY+1 , parZ+1 );
		}

		// Each axis case checks only its own two sides. For axis 0, side 5 raises minX to x +
		// 0.86875 and side 4 lowers maxX to x + 0.13125, while any other side keeps the full
		// length from 0 to 1.
		int connectedSide = te.getConnectSide();
		int axis = JBRotationUtil.getExtenderAxis(connectedSide);

		switch(axis){
			case 0:
				return AxisAlignedBB.func_72330_a( parX +        0 + ((connectedSide==5) ? tall : 0d) , parY +  lw , parZ +  lw ,
						parX +        1 - ((connectedSide==4) ? tall : 0d) , parY +  hi , parZ +  hi );
			case 1:
				return AxisAlignedBB.func_72330_a( parX +  lw , parY +        0 + ((connectedSide==1) ? tall : 0d) , parZ +  lw ,
						parX +  hi , parY +        1 - ((connectedSide==0) ? tall : 0d) , parZ +  hi );
			case 2:
				return AxisAlignedBB.func_72330_a( parX +  lw , parY +  lw , parZ +        0 + ((connectedSide==3) ? tall : 0d) ,
						parX +  hi , parY +  hi , parZ +        1 - ((connectedSide==2) ? tall : 0d) );
		}

		// Reached only when getExtenderAxis gives a value outside 0 to 2.
		return AxisAlignedBB.func_72330_a( parX +        0 , parY +        0 , parZ +        0 ,
				parX +        1 , parY +        1 , parZ +        1 );
	}

	/**
	 * CLIENT ONLY!
	 * 選択判定用の境界ボックス
	 */
	@Override
	@SideOnly(Side.CLIENT)
	public AxisAlignedBB func_149633_g(World world, int parX, int parY, int parZ){
		// Reusing the collision box keeps the highlighted outline equal to the solid shape.
		return this.func_149668_a(world, parX, parY, parZ);
	}


	/**
	 * 選択判定の計算前に現在の形状に合わせた境界を設定するため、func_149731_aをオーバライドする。
	 */
	@Override
	public MovingObjectPosition func_149731_a(World world, int parX, int parY, int parZ, Vec3 vecA, Vec3 vecB){
		// Bounds are fields of the one block instance that serves every position, so they must be
		// set for this position before the inherited ray trace reads them.
		this.func_149719_a(world, parX, parY, parZ);
		return super.func_149731_a(world, parX, parY, parZ, vecA, vecB);
	}

	@Override
	public void func_149719_a(IBlockAccess world, int parX, int parY, int parZ){

		// Float copies of the same constants, relative to the block's corner rather than world
		// coordinates; they must match the doubles in func_149668_a, or the hit area and the solid
		// shape will differ.
		float lw   = 0.18125f;   //0.18...
		float hi   = 0.81875f;   //0.81...
		float tall = 0.86875f;  //0.86...

		TileEntityJoint te = getTileEntityJointerBase(world, parX, parY, parZ);

		if(    te == null
				|| te.getModelItemID() != 0
				|| te.carvingData != null  ){
			//壊れているか、通常の形状ではない場合は単純なフルブロックの境界にして終わり。
			this.func_149676_a( 0f , 0f , 0f ,
					1f , 1f , 1f );
			return;
		}

		int connectedSide = te.getConnectSide();
		int axis = JBRotationUtil.getExtenderAxis(connectedSide);

		switch(axis){
			case 0:
				this.func_149676_a( 0f + ((connectedSide==5) ? tall : 0f) , lw , lw ,
						1f - ((connectedSide==4) ? tall : 0f) , hi , hi );
				return;
			case 1:
				this.func_149676_a( lw , 0f + ((connectedSide==1) ? tall : 0f) , lw ,
						hi , 1f - ((connectedSide==0) ? tall : 0f) , hi );
				return;
			case 2:
				this.func_149676_a( lw , lw , 0f + ((connectedSide==3) ? tall : 0f) ,
						hi , hi , 1f - ((connectedSide==2) ? tall : 0f) );
				return;
		}

		this.func_149676_a( 0f , 0f , 0f ,
				1f , 1f , 1f );
	}


}
