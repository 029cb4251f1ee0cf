/*
 * Implements one item with three kinds chosen by damage value (palette, copy mold and flip mold)
 * that act on joint tiles through onItemUsedToJointBlock. On a core tile the palette kind copies
 * the tile's palette into the stack's NBT or opens the palette GUI; on other joint tiles it steps
 * the tile's palette index. The copy mold stores a tile's carving data under
 * NBT_TAGNAME_CARVINGDATA or pastes it back, and the flip mold mirrors a tile's carving on one
 * axis. Each change to a tile's carving data is followed by markUpdateForCarvingDataMod and by
 * clearing isCarvingCompiled. The TYPE_ constants double as indexes into SUB_NAMES and
 * itemIconPrivate, so the order of all three must match.
 */
package jp.mc.ancientred.jointblock.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public class ItemJBCopyTool extends Item implements ICeramicModItem {
	
	/**
	 * Keys in the stack's NBT; a stack can hold both, and the tooltip still shows one line.
	 */
	public static final String NBT_TAGNAME_CARVINGDATA = "jb:cdata";
	public static final String NBT_TAGNAME_PALETTEDATA = "jb:pdata";
	
	/**
	 * Damage values of the three kinds; each is also the index into SUB_NAMES and itemIconPrivate.
	 */
	public static final int TYPE_PALETTE = 0;
	public static final int TYPE_COPYMOLD = 1;
	public static final int TYPE_FLIPMOLD = 2;
	
	private String[] SUB_NAMES = new String[] {"palette", "copymold", "flipmold"};
	private IIcon[] itemIconPrivate = new IIcon[3];
	
	
	public ItemJBCopyTool() {
		super();
		
		this.func_77625_d(8);
		this.func_77656_e(0);
		
		this.func_77627_a(true);
	}
	
	@Override
	public void onItemUsedToJointBlock(ItemStack itemStack, EntityPlayer entityPlayer, TileEntityJoint teJoint) {
		
		// Palette handling does not return, but a palette stack fails both mold checks below, so
		// only one branch acts per use.
		if (isPaletteTool(itemStack)) {
			if (teJoint instanceof TileEntityJointCore) {
				//パレット設定
				if (entityPlayer.func_70093_af()) {
					// The copy into the stack happens only where field_72995_K is false, while the
					// other branch calls openGui with no such check, on whichever side this runs.
					if (!entityPlayer.field_70170_p.field_72995_K) {
						this.copyPaletteDataFromTile(itemStack, (TileEntityJointCore)teJoint);
					}
				} else {
					entityPlayer.openGui(JBModContainer.instance, JBModContainer.guiJointPaleteId, entityPlayer.field_70170_p, teJoint.field_145851_c, teJoint.field_145848_d, teJoint.field_145849_e);
				}
			} else {
				//パレット切替
				if (!entityPlayer.field_70170_p.field_72995_K) {
					// Outside a core tile the palette index steps back when func_70093_af is true
					// and forward otherwise, then isCarvingCompiled is cleared so the carving
					// counts as not compiled with the new index.
					if (entityPlayer.func_70093_af()) {
						JBCarvingDataUtil.setPaletteIndexPrev(teJoint.carvingData);
					} else {
						JBCarvingDataUtil.setPaletteIndexNext(teJoint.carvingData);
					}
					teJoint.markUpdateForCarvingDataMod(entityPlayer);
					teJoint.isCarvingCompiled = false;
				}
			}
		}
		
		// Mold actions need field_72995_K false and a tile that passes isValidCarveable; otherwise
		// the stack and the tile are left as they are.
		if (!entityPlayer.field_70170_p.field_72995_K && teJoint.isValidCarveable()) {
			if (isCopyMoldTool(itemStack)) {
				// func_70093_af true reads the tile into the stack; false writes the stack's
				// stored carving into the tile.
				if (entityPlayer.func_70093_af()) {
					this.copyCarvingDataFromTile(itemStack, teJoint);
				} else {
					this.copyCarvingDataToTile(itemStack, teJoint, entityPlayer);
				}
			} else if (isFlipMoldTool(itemStack)) {
				if (entityPlayer.func_70093_af()) {
					//Y軸反転
					teJoint.carvingData = JBCarvingDataUtil.flipCarveDataY(teJoint.carvingData);
					teJoint.markUpdateForCarvingDataMod(entityPlayer);
					teJoint.isCarvingCompiled = false;
				} else {
					//X軸反転,Z軸反転をプレイヤーの方向を見て切り替える
					int facing = teJoint.getJointFacing();
					// Quarters field_70177_z into 0..3 and adds 2 modulo 4: 90 gives floor(1.0 +
					// 0.5) = 1, & 3 = 1, + 2 = 3, so playerOpposite = 5; -90 gives floor(-0.5) =
					// -1, & 3 = 3, + 2 = 5 % 4 = 1, so 4. The & 3 keeps negative values in range.
					int yawDiv = ((MathHelper.func_76128_c((double)(entityPlayer.field_70177_z * 4.0F / 360.0F) + 0.5D) & 3) + 2) % 4;
					int playerOpposite = 3;
					if (yawDiv == 0) {playerOpposite = 3;}
					if (yawDiv == 1) {playerOpposite = 4;}
					if (yawDiv == 2) {playerOpposite = 2;}
					if (yawDiv == 3) {playerOpposite = 5;}
					
					// X is flipped only when facing and playerOpposite lie in the same pair, both
					// in {2,3} or both in {4,5}; any other combination, including a facing outside
					// 2..5, flips Z.
					boolean flipX = false;
					switch (facing) {
						case 2:
						case 3:
							flipX = (playerOpposite == 2 || playerOpposite == 3); break;
						case 4:
						case 5:
							flipX = (playerOpposite == 4 || playerOpposite == 5); break;
						default: break;
					}
					
					if (flipX) {
						//X軸反転
						teJoint.carvingData = JBCarvingDataUtil.flipCarveDataX(teJoint.carvingData);
					} else {
						//Z軸反転
						teJoint.carvingData = JBCarvingDataUtil.flipCarveDataZ(teJoint.carvingData);
					}
					teJoint.markUpdateForCarvingDataMod(entityPlayer);
					teJoint.isCarvingCompiled = false;
				}
			}
		}
	}
	//isSneaking時にTileEntityJointがあってもUseを横取りしない
	@Override
	public boolean doesSneakBypassUse(World world, int x, int y, int z, EntityPlayer player) {
		return true;
	}
	
	//copy carving data from tile
	private void copyCarvingDataFromTile(ItemStack itemStack, TileEntityJoint teJoint) {
		// A stack without a tag gets a new one, so func_77978_p below returns a compound to write
		// into.
		if (!itemStack.func_77942_o()) {itemStack.func_77982_d(new NBTTagCompound());}
		NBTTagCompound tag = itemStack.func_77978_p();
		// A copy: the tag would hold the tile's own array, and later edits of one would change both.
		tag.func_74783_a(ItemJBCopyTool.NBT_TAGNAME_CARVINGDATA, teJoint.carvingData.clone());
	}
	
	//paste carving data to tile
	private void copyCarvingDataToTile(ItemStack itemStack, TileEntityJoint teJoint, EntityPlayer player) {
		// Pasting does nothing, with no message, when carving is disabled in JBConfig or the stack
		// holds no carving data.
		if (!JBConfig.enableCarving) {return;}
		if (!itemStack.func_77942_o()) {return;}
		NBTTagCompound tag = itemStack.func_77978_p();
		if (!tag.func_74764_b(ItemJBCopyTool.NBT_TAGNAME_CARVINGDATA)) {return;}
		// Cloned so the tile and the stack's tag do not share one object, and edits to the tile
		// stay out of the stored copy.
		teJoint.carvingData = tag.func_74759_k(ItemJBCopyTool.NBT_TAGNAME_CARVINGDATA).clone();
		teJoint.isCarvingCompiled = false;
		// isValidCarveable is checked again with the pasted data in place; if it fails, the tile's
		// carving is cleared to null, and the update on the next line is sent in both cases.
		if (!teJoint.isValidCarveable()) {teJoint.carvingData = null;}
		teJoint.markUpdateForCarvingDataMod(player);
	}
	
	//whether the stack holds palette data
	public static boolean doesStackHavePaletteData(ItemStack stack) {
		if (!stack.func_77942_o()) {return false;}
		NBTTagCompound tag = stack.func_77978_p();
		return JBCarvingDataUtil.doesNBTHavePaletteData(NBT_TAGNAME_PALETTEDATA, tag);
	}
	
	/**
	 * Returns null when the stack has no tag; otherwise a new six-slot array filled by
	 * JBCarvingDataUtil from the palette key.
	 */
	public static int[][] getPaletteData(ItemStack stack) {
		if (!stack.func_77942_o()) {return null;}
		NBTTagCompound tag = stack.func_77978_p();
		int[][] paletteData = new int[6][];
		JBCarvingDataUtil.getPaletteDataFromNBT(paletteData, NBT_TAGNAME_PALETTEDATA, tag);
		return paletteData;
	}
	
	//copy paletteData from Core
	public void copyPaletteDataFromTile(ItemStack stack, TileEntityJointCore teCore) {
		// Creating the tag first lets this run on a stack that has never stored anything.
		if (!stack.func_77942_o()) {stack.func_77982_d(new NBTTagCompound());}
		NBTTagCompound tag = stack.func_77978_p();
		JBCarvingDataUtil.setPaletteDataToNBT(teCore.paletteDataList, NBT_TAGNAME_PALETTEDATA, tag);
	}
	
	//アイテムのinformation表示
	@Override
	public void func_77624_a(ItemStack itemStack, EntityPlayer player, List list, boolean advanced) {
		NBTTagCompound tag = itemStack.func_77978_p();
		if (tag != null) {
			// Carving data is checked first, so a stack holding both keys still adds a single
			// line.
			if (tag.func_74764_b(ItemJBCopyTool.NBT_TAGNAME_CARVINGDATA)) {
				list.add(StatCollector.func_74837_a("jbInfo.hascopydata"));
			} else if (tag.func_74764_b(ItemJBCopyTool.NBT_TAGNAME_PALETTEDATA)) {
				list.add(StatCollector.func_74837_a("jbInfo.hascopydata"));
			}
		}
	}
	
	//get unLocalizedName
	public String func_77667_c(ItemStack itemStack) {
		int i = itemStack.func_77960_j();
		// Damage outside 0..2 falls back to index 0, so a stack with damage 7 is named as a
		// palette instead of indexing out of range.
		if (i < 0 || i >= this.SUB_NAMES.length) {i = 0;}
		return super.func_77658_a() + "." + this.SUB_NAMES[i];
	}
	//get item enchantability
	public int func_77619_b() {
		return 0;
	}
	
	//get Sub items
	@SideOnly(Side.CLIENT)
	public void func_150895_a(Item item, CreativeTabs creativeTabs, List list) {
		// One stack per SUB_NAMES entry, with damage 0, 1 and 2.
		for (int i = 0; i < this.SUB_NAMES.length; ++i) {
			list.add(new ItemStack(item, 1, i));
		}
	}
	//get Sub items Icon
	@SideOnly(Side.CLIENT)
	public IIcon func_77617_a(int damageValue) {
		if (damageValue < 0 || damageValue >= this.SUB_NAMES.length) {damageValue = 0;}
		return this.itemIconPrivate[damageValue];
	}
	
	//RenderPass color
	public int func_82790_a(ItemStack itemStack, int pass) {
		// The flip mold reuses the copy mold's icon (see func_94581_a), so this fixed color value
		// is what sets it apart; the other kinds use the superclass color.
		if (itemStack.func_77960_j() == ItemJBCopyTool.TYPE_FLIPMOLD) {
			return 0x00ffff44;
		}
		return super.func_82790_a(itemStack, pass);
	}
	
	//registerIcon to itemIconPrivate
	@SideOnly(Side.CLIENT)
	public void func_94581_a(IIconRegister iconRegister) {
		this.itemIconPrivate[ItemJBCopyTool.TYPE_PALETTE] = iconRegister.func_94245_a("jointblock:jbpalette");
		this.itemIconPrivate[ItemJBCopyTool.TYPE_COPYMOLD] = iconRegister.func_94245_a("jointblock:jbmold");
		this.itemIconPrivate[ItemJBCopyTool.TYPE_FLIPMOLD] = this.itemIconPrivate[ItemJBCopyTool.TYPE_COPYMOLD];
	}
	
	/**
	 * Each type check returns false for null and needs both this item class and the matching
	 * damage, so other items with damage 0..2 never match.
	 */
	public static boolean isPaletteTool(ItemStack itemStack) {
		return itemStack != null && itemStack.func_77973_b() instanceof ItemJBCopyTool && itemStack.func_77960_j() == ItemJBCopyTool.TYPE_PALETTE;
	}
	
	public static boolean isCopyMoldTool(ItemStack itemStack) {
		return itemStack != null && itemStack.func_77973_b() instanceof ItemJBCopyTool && itemStack.func_77960_j() == ItemJBCopyTool.TYPE_COPYMOLD;
	}
	
	public static boolean isFlipMoldTool(ItemStack itemStack) {
		return itemStack != null && itemStack.func_77973_b() instanceof ItemJBCopyTool && itemStack.func_77960_j() == ItemJBCopyTool.TYPE_FLIPMOLD;
	}

}
