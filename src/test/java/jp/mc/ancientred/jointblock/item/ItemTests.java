/*
 * Static helpers that let the item tests act directly on a Host's server and client worlds and
 * players. They place blocks and read tile entities on the server, put a stack in both players'
 * hands, set sneaking on both players, right-click a block on both sides, and assemble a core into
 * a unit. hold, sneak and activate change both sides in the same way, so the client's view of the
 * hand and the click matches the server's.
 */
package jp.mc.ancientred.jointblock.item;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.UnitSite;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;

import standin.Host;

/** Set-up shared by the item tests: joints, a small unit, and the items in hand (the game's start and ticks are UnitSite's). */
class ItemTests {
	/**
	 * Flag 3 is passed through unchanged to the world's block setter. The cast throws if the tile
	 * entity there is of another type.
	 */
	static TileEntityJoint place(Host host, int x, int y, int z, Block block, int meta) {
		host.serverWorld.func_147465_d(x, y, z, block, meta, 3);
		return (TileEntityJoint) host.serverWorld.func_147438_o(x, y, z);
	}

	/** Both players hold a copy of the stack in hotbar slot 0; the server's is returned. */
	static ItemStack hold(Host host, ItemStack stack) {
		// Slot 0 is selected on both sides, so the stack placed there is the one in hand.
		host.serverPlayer.field_71071_by.field_70461_c = 0;
		host.clientPlayer.field_71071_by.field_70461_c = 0;
		host.serverPlayer.field_71071_by.field_70462_a[0] = stack;
		// The client gets a separate copy. Changes made on the server's stack by a later
		// server-side call do not reach the client's hand until hold is called again.
		host.clientPlayer.field_71071_by.field_70462_a[0] = stack == null ? null : stack.func_77946_l();
		return stack;
	}

	/** A packet sent from the client's game to the server, as the client's net handler sends it. */
	static void send(Host host, Packet packet) {
		host.client.func_147114_u().func_147297_a(packet);
	}

	static void sneak(Host host, boolean sneaking) {
		// Both players get the same flag, so an activate that follows sees the same sneaking state
		// on each side.
		host.serverPlayer.func_70095_a(sneaking);
		host.clientPlayer.func_70095_a(sneaking);
	}

	/** The player right-clicks the block with what it holds: the game activates it on the client, then the server does. */
	static boolean activate(Host host, int x, int y, int z) {
		// The client's result is dropped. Callers learn whether the click was taken only from the
		// server's return value.
		host.clientWorld.func_147439_a(x, y, z).func_149727_a(host.clientWorld, x, y, z, host.clientPlayer, 1, 0.5F, 0.5F, 0.5F);
		return host.serverWorld.func_147439_a(x, y, z).func_149727_a(host.serverWorld, x, y, z, host.serverPlayer, 1, 0.5F, 0.5F, 0.5F);
	}

	static void placeBlock(Host host, int x, int y, int z, Block block, int meta) {
		host.serverWorld.func_147465_d(x, y, z, block, meta, 3);
	}

	static TileEntityJoint te(Host host, int x, int y, int z) {
		return (TileEntityJoint) host.serverWorld.func_147438_o(x, y, z);
	}

	/** The joints hung on the core at this place are assembled by the player into a unit with this name, ticked until its init phase is over. */
	static EntityJointed unitNamed(Host host, int x, int y, int z, String name) {
		// The cast assumes a core at this place, and it throws otherwise.
		TileEntityJointCore core = (TileEntityJointCore) host.serverWorld.func_147438_o(x, y, z);
		core.unitName = name;
		core.assemble(host.serverPlayer, false, 0);
		UnitSite.tick(host, 70);
		// The unit is found afterwards, by scanning the world's entities, rather than taken from
		// the assemble call.
		return lastUnit(host);
	}

	/** A core (facing south) with a seat on top, assembled into a unit. */
	static EntityJointed unit(Host host, int x, int y, int z) {
		place(host, x, y, z, JBModContainer.JointCoreBlock, 3);
		place(host, x, y + 1, z, JBModContainer.JointSeatBlock, 3);
		return unitNamed(host, x, y, z, "");
	}

	static EntityJointed lastUnit(Host host) {
		EntityJointed unit = null;
		// Walks the server's entity list in order and keeps the last EntityJointed whose
		// field_70128_L is false. It returns null if there is none.
		for (Object o : host.serverWorld.field_72996_f) {
			if (o instanceof EntityJointed && !((Entity) o).field_70128_L) {
				unit = (EntityJointed) o;
			}
		}
		return unit;
	}
}
