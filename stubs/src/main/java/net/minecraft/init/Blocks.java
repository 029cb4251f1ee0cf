// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.init;

import cpw.mods.fml.common.registry.GameData;
import net.minecraft.block.Block;
import net.minecraft.block.BlockFire;
import net.minecraft.block.BlockStem;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;

/**
 * Unlike the game, whose Blocks fields are looked up by name in the block registry, this stub
 * builds each block itself. Each is a plain Block of the given Material, except fire and the two
 * stems. Only the blocks passed to ItemBlock get an item form, and all of them are registered
 * under the ids and names listed here.
 */
public class Blocks {
	public static final Block field_150350_a;
	public static final Block field_150349_c;
	public static final Block field_150346_d;
	public static final Block field_150329_H;
	public static final Block field_150330_I;
	public static final Block field_150335_W;
	public static final Block field_150478_aa;
	public static final BlockFire field_150480_ab;
	public static final Block field_150486_ae;
	public static final Block field_150464_aj;
	public static final Block field_150458_ak;
	public static final Block field_150468_ap;
	public static final Block field_150431_aC;
	public static final Block field_150427_aO;
	public static final Block field_150393_bb;
	public static final Block field_150394_bc;
	public static final Block field_150395_bd;
	public static final Block field_150459_bM;
	public static final Block field_150469_bN;

	static {
		field_150350_a = new Block(Material.field_151579_a);
		field_150349_c = new Block(Material.field_151577_b);
		field_150346_d = new Block(Material.field_151578_c);
		field_150329_H = new Block(Material.field_151582_l);
		field_150330_I = new Block(Material.field_151582_l);
		field_150335_W = new Block(Material.field_151590_u);
		field_150478_aa = new Block(Material.field_151594_q);
		field_150480_ab = new BlockFire();
		field_150486_ae = new Block(Material.field_151575_d);
		field_150464_aj = new Block(Material.field_151585_k);
		field_150458_ak = new Block(Material.field_151578_c);
		field_150468_ap = new Block(Material.field_151594_q);
		field_150431_aC = new Block(Material.field_151597_y);
		field_150427_aO = new Block(Material.field_151567_E);
		field_150393_bb = new BlockStem();
		field_150394_bc = new BlockStem();
		field_150395_bd = new Block(Material.field_151582_l);
		field_150459_bM = new Block(Material.field_151585_k);
		field_150469_bN = new Block(Material.field_151585_k);

		new ItemBlock(field_150349_c);
		new ItemBlock(field_150346_d);
		new ItemBlock(field_150329_H);
		new ItemBlock(field_150330_I);
		new ItemBlock(field_150335_W);
		new ItemBlock(field_150478_aa);
		new ItemBlock(field_150486_ae);
		new ItemBlock(field_150458_ak);
		new ItemBlock(field_150468_ap);
		new ItemBlock(field_150431_aC);
		new ItemBlock(field_150395_bd);

		register(0, "air", field_150350_a);
		register(2, "grass", field_150349_c);
		register(3, "dirt", field_150346_d);
		register(31, "tallgrass", field_150329_H);
		register(32, "deadbush", field_150330_I);
		register(46, "tnt", field_150335_W);
		register(50, "torch", field_150478_aa);
		register(51, "fire", field_150480_ab);
		register(54, "chest", field_150486_ae);
		register(59, "wheat", field_150464_aj);
		register(60, "farmland", field_150458_ak);
		register(65, "ladder", field_150468_ap);
		register(78, "snow_layer", field_150431_aC);
		register(90, "portal", field_150427_aO);
		register(104, "pumpkin_stem", field_150393_bb);
		register(105, "melon_stem", field_150394_bc);
		register(106, "vine", field_150395_bd);
		register(141, "carrots", field_150459_bM);
		register(142, "potatoes", field_150469_bN);
	}

	// The game's blocks and their item forms have their ids and names before any mod registers.
	private static void register(int id, String name, Block block) {
		GameData.getBlockRegistry().func_148756_a(id, "minecraft:" + name, block);
		Item item = Item.func_150898_a(block);
		if (item != null) {
			GameData.getItemRegistry().func_148756_a(id, "minecraft:" + name, item);
		}
	}
}
