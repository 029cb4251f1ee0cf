/*
 * Shared fixture for the block tests. start brings up the game and keeps its server world and
 * server player in statics. The helpers place joints, put items in hand, click and break blocks,
 * and count drops, all on the server side of that one world. Anything the helpers leave in the
 * world carries over between the tests of a class.
 */
package jp.mc.ancientred.jointblock.block;

import java.nio.file.Files;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

import standin.Host;
import standin.Launcher;

/** The game started with its built-in server, and the placing, holding and clicking the block and item tests share. */
public class JointSite {
	public static Host host;
	public static World world;
	public static EntityPlayerMP player;

	/** A model item of another mod. */
	static class ModelItem extends Item implements IJBModelItem {
		/**
		 * Returns null and zero; the whitelist test needs only an item of this interface to offer
		 * to a joint's model slot.
		 */
		public IJBModel getIJBModel(int meta) { return null; }
		public IJBActionHandler getIJBActionHandler(int meta) { return null; }
		public double getRenderExpand(int meta) { return 0; }
	}

	public static void start() throws Exception {
		// Each start gets a new temporary config directory, and the world and player are taken
		// from the host's server side.
		host = Launcher.start("client", JBModContainer.class.getName(), Files.createTempDirectory("jbconfig").toFile());
		world = host.serverWorld;
		player = host.serverPlayer;
	}

	/** A joint as a player left it: the block with its facing, hanging on connectSide. */
	public static TileEntityJoint place(Block block, int x, int y, int z, int facing, int connectSide) {
		// The block is set with the facing as metadata, flag 3. The tile entity's connectSide is
		// then written directly, without going through the placement logic, and the tile entity is
		// marked for update.
		world.func_147465_d(x, y, z, block, facing, 3);
		TileEntityJoint te = te(x, y, z);
		te.connectSide = connectSide;
		te.markUpdateThis();
		return te;
	}

	public static TileEntityJoint te(int x, int y, int z) {
		return BlockJointBase.getTileEntityJointerBase(world, x, y, z);
	}

	public static void hold(ItemStack stack, boolean sneaking) {
		// Puts the stack into the player's current hotbar slot, replacing what was there; null
		// empties the hand.
		player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = stack;
		player.func_70095_a(sneaking);
	}

	static ItemStack held() {
		return player.func_71045_bC();
	}

	/** The player right-clicks the top of the block. */
	public static boolean click(int x, int y, int z) {
		// Calls the block's activation as a right click on side 1 with the hit in the middle,
		// returning whether the block handled it.
		return world.func_147439_a(x, y, z).func_149727_a(world, x, y, z, player, 1, 0.5F, 0.5F, 0.5F);
	}

	/** The player breaks the block, as the host does it: the break event, then the block is gone. */
	static void breakBlock(int x, int y, int z) {
		BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(x, y, z, world, world.func_147439_a(x, y, z), world.func_72805_g(x, y, z), player);
		// If a listener cancels the event, the block stays.
		if (!MinecraftForge.EVENT_BUS.post(event)) {
			world.func_147468_f(x, y, z);
		}
	}

	/** Takes every dropped item out of the world. */
	static void clearDrops() {
		// Iterates over a copy of the world's entity list, so removing items cannot disturb the
		// loop.
		for (Object o : world.field_72996_f.toArray()) {
			if (o instanceof EntityItem) {
				world.func_72900_e((EntityItem) o);
			}
		}
	}

	/** How many of the item lie dropped in the world, all stacks together. */
	static int dropped(Item item) {
		int count = 0;
		for (Object o : world.field_72996_f) {
			// Adds up stack sizes rather than entities, so stacks of 40 and 3 count as 43;
			// entities with field_70128_L set are left out.
			if (o instanceof EntityItem && !((EntityItem) o).field_70128_L && ((EntityItem) o).func_92059_d().func_77973_b() == item) {
				count += ((EntityItem) o).func_92059_d().field_77994_a;
			}
		}
		return count;
	}
}
