/*
 * Defines a directional block that owns a blueprint builder tile entity. Placing it records a
 * facing in the metadata, and the icon lookup shows the front texture on the face whose side index
 * equals that metadata. Right-clicking opens the builder GUI on the server. Breaking it scatters
 * the tile entity's inventory as item entities unless the tile entity's breakByBuild flag is set.
 */
package jp.mc.ancientred.jointblock.block;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.tileentity.TileEntityBlueprintBuilder;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class BlockBlueprintBuilder extends Block implements ITileEntityProvider{

	@SideOnly(Side.CLIENT) private IIcon frontIcon;


	/**
	 * One generator serves every position of this block; it randomises drop offsets, chunk sizes
	 * and motion.
	 */
	private final Random rand = new Random();

	public BlockBlueprintBuilder(){
		super(Material.field_151594_q);
	}

	/**
	 * このブロックのTileEntityを返す
	 */
	@Override
	public TileEntity func_149915_a(World pWorld, int pMeta){
		return new TileEntityBlueprintBuilder();
	}

	/**
	 * Called upon block activation (right click on the block.)
	 */
	@Override
	public boolean func_149727_a(World world, int parX, int parY, int parZ, EntityPlayer entityPlayer, int side, float hitX, float hitY, float hiyZ){

		// The GUI opens only on the server, but the method returns true on both sides so the click
		// counts as handled.
		if(!world.field_72995_K){ //SERVER ONLY
			entityPlayer.openGui(JBModContainer.instance, JBModContainer.guiBlueprintBuilderId, world, parX, parY, parZ);
		}

		return true;
	}

	@Override
	@SideOnly(Side.CLIENT)
	public IIcon func_149691_a(int side, int meta){
		// Placement stores only 2 to 5, so top, bottom and the three non-facing sides all get the
		// side icon.
		return (side == meta ? frontIcon : field_149761_L );
	}


	@Override
	@SideOnly(Side.CLIENT)
	public void func_149651_a(IIconRegister iiconRegister){
		// Stored in the inherited icon field, which func_149691_a returns for every face but the
		// front.
		field_149761_L = iiconRegister.func_94245_a(this.field_149768_d); //側のテクスチャ

		frontIcon    = iiconRegister.func_94245_a("jointblock:bpbuilder_front");

	}


	/**
	 * Called when the block is placed in the world.
	 */
	public void func_149689_a(World world, int posX, int posY, int posZ, EntityLivingBase entity, ItemStack itemStack){
		int meta = 3;
		// Yaw is scaled to quarter turns and rounded, and & 3 folds negative or large angles into
		// 0 to 3; adding 2 turns it half round so the front faces back toward the placer. Example:
		// yaw 90 gives floor(1.5) = 1, then 3, so meta 5; yaw 0 gives 0, then 2, so meta 2.
		int rotation = ( MathHelper.func_76128_c( (double)(entity.field_70177_z * 4.0F / 360.0F) + 0.5D ) & 3 );
		rotation = ((rotation + 2) % 4);
		if(rotation == 0) meta = 3;
		if(rotation == 1) meta = 4;
		if(rotation == 2) meta = 2;
		if(rotation == 3) meta = 5;
		world.func_72921_c(posX, posY, posZ, meta, 2);
	}



	/**
	 * ======================================
	 * アイテムのドロップ等を扱う
	 * ======================================
	 */
	@Override
	public void func_149749_a(World world, int parX, int parY, int parZ, Block block, int meta){

		TileEntity teRaw = world.func_147438_o(parX, parY, parZ);
		if( teRaw instanceof TileEntityBlueprintBuilder ){

			TileEntityBlueprintBuilder te = (TileEntityBlueprintBuilder)teRaw;

			// While breakByBuild is set, the contents are not dropped here.
			if(te.breakByBuild == false ){

				for(int slot=0; slot < te.func_70302_i_(); slot++){

					ItemStack itemstack = te.func_70301_a(slot);

					if(itemstack != null){

						// One random offset per slot keeps every chunk from that slot at the same
						// point, 0.1 to 0.9 inside the block.
						float randX = this.rand.nextFloat() * 0.8F + 0.1F;
						float randY = this.rand.nextFloat() * 0.8F + 0.1F;
						float randZ = this.rand.nextFloat() * 0.8F + 0.1F;

						while(itemstack.field_77994_a > 0){
							// Each chunk holds 10 to 30 items, capped by what remains; for
							// example, 45 items may leave as 22 and then 23. The loop drains the
							// stored stack's own count to zero.
							int stackSize = this.rand.nextInt(21) + 10;

							if(stackSize > itemstack.field_77994_a){
								stackSize = itemstack.field_77994_a;
							}

							itemstack.field_77994_a -= stackSize;
							EntityItem entityitem = new EntityItem(world, (double)((float)parX + randX), (double)((float)parY + randY), (double)((float)parZ + randZ),
									new ItemStack(itemstack.func_77973_b(), stackSize, itemstack.func_77960_j()));

							float motionScale = 0.05F;
							entityitem.field_70159_w = (double)((float)this.rand.nextGaussian() * motionScale);
							// A small Gaussian spread on every axis, plus an upward push of 0.2.
							entityitem.field_70181_x = (double)((float)this.rand.nextGaussian() * motionScale + 0.2F);
							entityitem.field_70179_y = (double)((float)this.rand.nextGaussian() * motionScale);

							if(itemstack.func_77942_o()){
								// Stacks that carry an NBT tag pass it on to every chunk, so the
								// dropped items keep their data.
								entityitem.func_92059_d().func_77982_d((NBTTagCompound)itemstack.func_77978_p().func_74737_b());
							}

							world.func_72838_d(entityitem);
						}
					}
				}

				world.func_147453_f(parX, parY, parZ, block);

			}

		}
		// The inherited method runs last in every case, after the inventory above has been read.
		super.func_149749_a(world, parX, parY, parZ, block, meta);
	}






}
