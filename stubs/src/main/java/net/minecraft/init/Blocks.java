// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFire;
import net.minecraft.block.BlockStem;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemBlock;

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
	}
}
