// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.world;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityTracker;
import net.minecraft.entity.player.EntityPlayerMP;
import standin.Messages;

// The server's world tells the players' games of its changes: blocks (with flag 2) and blocks marked
// for update, and through its tracker the entities that come and go.
public class WorldServer extends World {
	private final EntityTracker field_73062_L = new EntityTracker(this);

	public EntityTracker func_73039_n() {
		return this.field_73062_L;
	}

	public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
		boolean changed = super.func_147465_d(x, y, z, block, meta, flags);
		if (changed && (flags & 2) != 0) {
			this.func_147471_g(x, y, z);
		}
		return changed;
	}

	public boolean func_72921_c(int x, int y, int z, int meta, int flags) {
		boolean changed = super.func_72921_c(x, y, z, meta, flags);
		if (changed && (flags & 2) != 0) {
			this.func_147471_g(x, y, z);
		}
		return changed;
	}

	public void func_147471_g(int x, int y, int z) {
		// Every player is sent the change wherever they are; in Minecraft only players watching
		// that chunk are told.
		for (Object player : this.field_73010_i) {
			if (player instanceof EntityPlayerMP && ((EntityPlayerMP) player).field_71135_a != null) {
				((EntityPlayerMP) player).field_71135_a.func_147359_a(new Messages.BlockChange(this, x, y, z));
			}
		}
	}

	public boolean func_72838_d(Entity entity) {
		boolean spawned = super.func_72838_d(entity);
		this.field_73062_L.func_72786_a(entity);
		return spawned;
	}

	public void func_72900_e(Entity entity) {
		super.func_72900_e(entity);
		this.field_73062_L.func_72790_b(entity);
	}
}
