package jp.mc.ancientred.jointblock.item;

import java.nio.file.Files;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import standin.Host;
import standin.Launcher;

/** The game started with its built-in server, and the joints and held items the item tests share. */
class JointItemSite {
	static Host host;
	static World world;
	static EntityPlayerMP player;

	static void start() throws Exception {
		host = Launcher.start("client", JBModContainer.class.getName(), Files.createTempDirectory("jbconfig").toFile());
		world = host.serverWorld;
		player = host.serverPlayer;
	}

	/** A joint as a player left it: the block with its facing, hanging on connectSide. */
	static TileEntityJoint place(Block block, int x, int y, int z, int facing, int connectSide) {
		world.func_147465_d(x, y, z, block, facing, 3);
		TileEntityJoint te = te(x, y, z);
		te.connectSide = connectSide;
		te.markUpdateThis();
		return te;
	}

	static TileEntityJoint te(int x, int y, int z) {
		return BlockJointBase.getTileEntityJointerBase(world, x, y, z);
	}

	static void hold(ItemStack stack, boolean sneaking) {
		player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = stack;
		player.func_70095_a(sneaking);
	}

	/** The player right-clicks the top of the block. */
	static boolean click(int x, int y, int z) {
		return world.func_147439_a(x, y, z).func_149727_a(world, x, y, z, player, 1, 0.5F, 0.5F, 0.5F);
	}
}
