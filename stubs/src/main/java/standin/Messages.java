// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): the game's state for a start: what its server tells its client.
package standin;

import cpw.mods.fml.common.network.internal.FMLNetworkHandler;
import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.Entity;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

// What the server tells a player's game besides the mods' FML packets (the host's own packets and
// FML's messages), each applied to the client's world when read.
public class Messages {
	// A block and its metadata as the server holds them, then its tile entity's description.
	public static class BlockChange extends Packet {
		private final int x, y, z, meta;
		private final Block block;
		private final Packet description;

		public BlockChange(World world, int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.block = world.func_147439_a(x, y, z);
			this.meta = world.func_72805_g(x, y, z);
			TileEntity tileEntity = world.func_147438_o(x, y, z);
			this.description = tileEntity != null ? tileEntity.func_145844_m() : null;
		}

		public void func_148833_a(INetHandler handler) {
			WorldClient world = Minecraft.func_71410_x().field_71441_e;
			if (world.func_147439_a(this.x, this.y, this.z) == this.block) {
				world.func_72921_c(this.x, this.y, this.z, this.meta, 3);
			} else {
				world.func_147465_d(this.x, this.y, this.z, this.block, this.meta, 3);
			}
			if (this.description != null) {
				this.description.func_148833_a(handler);
			}
		}
	}

	// An entity of a registered class: made again by its class with the client's world, with the
	// server's id and place and the spawn data it wrote.
	public static class SpawnEntity extends Packet {
		private final Class<? extends Entity> entityClass;
		private final int id;
		private final double x, y, z;
		private final float yaw, pitch;
		private final ByteBuf spawnData = Unpooled.buffer();

		public SpawnEntity(Entity entity) {
			this.entityClass = entity.getClass();
			this.id = entity.func_145782_y();
			this.x = entity.field_70165_t;
			this.y = entity.field_70163_u;
			this.z = entity.field_70161_v;
			this.yaw = entity.field_70177_z;
			this.pitch = entity.field_70125_A;
			if (entity instanceof IEntityAdditionalSpawnData) {
				((IEntityAdditionalSpawnData) entity).writeSpawnData(this.spawnData);
			}
		}

		public void func_148833_a(INetHandler handler) {
			WorldClient world = Minecraft.func_71410_x().field_71441_e;
			Entity entity;
			try {
				entity = this.entityClass.getConstructor(World.class).newInstance(world);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			entity.func_145769_d(this.id);
			entity.func_70012_b(this.x, this.y, this.z, this.yaw, this.pitch);
			if (entity instanceof IEntityAdditionalSpawnData) {
				((IEntityAdditionalSpawnData) entity).readSpawnData(this.spawnData);
			}
			world.func_73027_a(this.id, entity);
		}
	}

	public static class DestroyEntity extends Packet {
		private final int id;

		public DestroyEntity(int id) {
			this.id = id;
		}

		public void func_148833_a(INetHandler handler) {
			Minecraft.func_71410_x().field_71441_e.func_73028_b(this.id);
		}
	}

	// The server opened a mod's GUI for the player: the client opens its screen.
	public static class OpenGui extends Packet {
		private final Object mod;
		private final int modGuiId, x, y, z;

		public OpenGui(Object mod, int modGuiId, int x, int y, int z) {
			this.mod = mod;
			this.modGuiId = modGuiId;
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public void func_148833_a(INetHandler handler) {
			Minecraft mc = Minecraft.func_71410_x();
			FMLNetworkHandler.openGui(mc.field_71439_g, this.mod, this.modGuiId, mc.field_71441_e, this.x, this.y, this.z);
		}
	}
}
