// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.profiler.Profiler;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.util.ForgeDirection;

public class World implements IBlockAccess {
	public boolean field_72995_K;
	public Random field_73012_v = new Random();
	public WorldProvider field_73011_w;
	public final Profiler field_72984_F = new Profiler();
	protected IChunkProvider field_73020_y;
	public List field_72996_f = new ArrayList();
	public List field_73010_i = new ArrayList();
	private final Map<ChunkPosition, Block> blocks = new HashMap<ChunkPosition, Block>();
	private final Map<ChunkPosition, Integer> metadata = new HashMap<ChunkPosition, Integer>();

	public World() {
		this.field_73020_y = this.func_72970_h();
	}

	protected IChunkProvider func_72970_h() {
		final Map<ChunkPosition, Chunk> chunks = new HashMap<ChunkPosition, Chunk>();
		return new IChunkProvider() {
			public boolean func_73149_a(int chunkX, int chunkZ) {
				return chunks.containsKey(new ChunkPosition(chunkX, 0, chunkZ));
			}

			public Chunk func_73154_d(int chunkX, int chunkZ) {
				ChunkPosition key = new ChunkPosition(chunkX, 0, chunkZ);
				Chunk chunk = chunks.get(key);
				if (chunk == null) {
					chunk = new Chunk(World.this, chunkX, chunkZ);
					chunk.field_76636_d = true;
					chunks.put(key, chunk);
				}
				return chunk;
			}
		};
	}

	public IChunkProvider func_72863_F() {
		return this.field_73020_y;
	}

	public Chunk func_72964_e(int chunkX, int chunkZ) {
		return this.field_73020_y.func_73154_d(chunkX, chunkZ);
	}

	public Chunk func_72938_d(int x, int z) {
		return this.func_72964_e(x >> 4, z >> 4);
	}

	public boolean func_72899_e(int x, int y, int z) {
		return y >= 0 && y < 256 && this.field_73020_y.func_73149_a(x >> 4, z >> 4);
	}

	public Block func_147439_a(int x, int y, int z) {
		Block block = this.blocks.get(new ChunkPosition(x, y, z));
		return block != null ? block : Blocks.field_150350_a;
	}

	public int func_72805_g(int x, int y, int z) {
		Integer meta = this.metadata.get(new ChunkPosition(x, y, z));
		return meta != null ? meta : 0;
	}

	// Setting what is there already changes nothing; a new metadata for the same block keeps its
	// tile entity; another block drops the old tile entity, and its ITileEntityProvider makes one.
	public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
		// Flags are ignored and positions are not range-checked; Minecraft returns false outside y
		// 0 to 255, and with flag 1 tells neighbouring blocks of the change.
		ChunkPosition key = new ChunkPosition(x, y, z);
		if (this.func_147439_a(x, y, z) == block) {
			if (block == Blocks.field_150350_a || this.func_72805_g(x, y, z) == meta) {
				return false;
			}
			this.metadata.put(key, meta);
			return true;
		}
		Block oldBlock = this.func_147439_a(x, y, z);
		int oldMeta = this.func_72805_g(x, y, z);
		if (block == Blocks.field_150350_a) {
			this.blocks.remove(key);
			this.metadata.remove(key);
		} else {
			this.blocks.put(key, block);
			this.metadata.put(key, meta);
		}
		// On the server the block that was there is told it is gone while its tile entity is still there.
		if (!this.field_72995_K && oldBlock != Blocks.field_150350_a) {
			oldBlock.func_149749_a(this, x, y, z, oldBlock, oldMeta);
		}
		TileEntity oldTileEntity = (TileEntity) this.func_72938_d(x, z).field_150816_i.remove(new ChunkPosition(x & 15, y, z & 15));
		if (oldTileEntity != null) {
			oldTileEntity.func_145843_s();
		}
		if (block instanceof ITileEntityProvider) {
			TileEntity tileEntity = ((ITileEntityProvider) block).func_149915_a(this, meta);
			if (tileEntity != null) {
				this.func_147455_a(x, y, z, tileEntity);
			}
		}
		return true;
	}

	public boolean func_147449_b(int x, int y, int z, Block block) {
		return this.func_147465_d(x, y, z, block, 0, 3);
	}

	public boolean func_147468_f(int x, int y, int z) {
		return this.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3);
	}

	public boolean func_72921_c(int x, int y, int z, int meta, int flags) {
		// Returns true even when the metadata is unchanged, where Minecraft returns false; flags
		// are ignored here.
		ChunkPosition key = new ChunkPosition(x, y, z);
		if (!this.blocks.containsKey(key)) {
			return false;
		}
		this.metadata.put(key, meta);
		return true;
	}

	public boolean func_147437_c(int x, int y, int z) {
		return this.func_147439_a(x, y, z) == Blocks.field_150350_a;
	}

	public TileEntity func_147438_o(int x, int y, int z) {
		return (TileEntity) this.func_72938_d(x, z).field_150816_i.get(new ChunkPosition(x & 15, y, z & 15));
	}

	public void func_147455_a(int x, int y, int z, TileEntity tileEntity) {
		tileEntity.func_145834_a(this);
		tileEntity.field_145851_c = x;
		tileEntity.field_145848_d = y;
		tileEntity.field_145849_e = z;
		this.func_72938_d(x, z).field_150816_i.put(new ChunkPosition(x & 15, y, z & 15), tileEntity);
	}

	/**
	 * Does nothing in this stub; in Minecraft the position goes to the world's listeners so the
	 * block is redrawn or resent.
	 */
	public void func_147471_g(int x, int y, int z) {
	}

	public void func_147453_f(int x, int y, int z, Block block) {
	}

	public boolean func_147472_a(Block block, int x, int y, int z, boolean skipCollisionCheck, int side, Entity entity, ItemStack itemStack) {
		return this.func_147437_c(x, y, z) || this.func_147439_a(x, y, z).isReplaceable(this, x, y, z);
	}

	public int func_72802_i(int x, int y, int z, int lightValue) {
		return 15 << 20 | lightValue << 4;
	}

	public int func_72879_k(int x, int y, int z, int side) {
		return 0;
	}

	public BiomeGenBase func_72807_a(int x, int z) {
		return BiomeGenBase.field_76772_c;
	}

	public int func_72800_K() {
		return 256;
	}

	public boolean func_72806_N() {
		return false;
	}

	/**
	 * The side and _default are ignored, so any normal cube counts as solid on every side; Forge
	 * asks the block about that side and gives _default where no chunk is loaded.
	 */
	public boolean isSideSolid(int x, int y, int z, ForgeDirection side, boolean _default) {
		return this.func_147439_a(x, y, z).func_149721_r();
	}

	public boolean func_72830_b(AxisAlignedBB box, Material material) {
		for (int x = MathHelper.func_76128_c(box.field_72340_a); x < MathHelper.func_76128_c(box.field_72336_d + 1.0D); ++x) {
			for (int y = MathHelper.func_76128_c(box.field_72338_b); y < MathHelper.func_76128_c(box.field_72337_e + 1.0D); ++y) {
				for (int z = MathHelper.func_76128_c(box.field_72339_c); z < MathHelper.func_76128_c(box.field_72334_f + 1.0D); ++z) {
					if (this.func_147439_a(x, y, z).func_149688_o() == material) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public List func_72945_a(Entity entity, AxisAlignedBB box) {
		// Only block boxes are gathered, one per block; Minecraft also adds the boxes of entities
		// near the box.
		List list = new ArrayList();
		for (int x = MathHelper.func_76128_c(box.field_72340_a); x < MathHelper.func_76128_c(box.field_72336_d + 1.0D); ++x) {
			for (int y = MathHelper.func_76128_c(box.field_72338_b) - 1; y < MathHelper.func_76128_c(box.field_72337_e + 1.0D); ++y) {
				for (int z = MathHelper.func_76128_c(box.field_72339_c); z < MathHelper.func_76128_c(box.field_72334_f + 1.0D); ++z) {
					Block block = this.func_147439_a(x, y, z);
					if (block != Blocks.field_150350_a) {
						AxisAlignedBB blockBox = block.func_149668_a(this, x, y, z);
						if (blockBox != null && blockBox.func_72326_a(box)) {
							list.add(blockBox);
						}
					}
				}
			}
		}
		return list;
	}

	public MovingObjectPosition func_72933_a(Vec3 start, Vec3 end) {
		return this.func_147447_a(start, end, false, false, false);
	}

	public MovingObjectPosition func_72901_a(Vec3 start, Vec3 end, boolean stopOnLiquid) {
		return this.func_147447_a(start, end, stopOnLiquid, false, false);
	}

	// The first block hit on the way from start to end: the blocks the segment passes through are
	// visited in order, and each one that is not air traces the segment against its own shape.
	public MovingObjectPosition func_147447_a(Vec3 start, Vec3 end, boolean stopOnLiquid, boolean ignoreBlockWithoutBoundingBox, boolean returnLastUncollidableBlock) {
		// The three flags are ignored and the path has no length limit; Minecraft asks each block
		// whether it can be hit, given stopOnLiquid, and gives up after 200 blocks.
		double[] from = {start.field_72450_a, start.field_72448_b, start.field_72449_c};
		double[] delta = {end.field_72450_a - from[0], end.field_72448_b - from[1], end.field_72449_c - from[2]};
		int[] pos = new int[3];
		int[] step = new int[3];
		double[] next = new double[3];
		double[] each = new double[3];
		for (int i = 0; i < 3; i++) {
			pos[i] = MathHelper.func_76128_c(from[i]);
			step[i] = delta[i] > 0 ? 1 : delta[i] < 0 ? -1 : 0;
			each[i] = step[i] == 0 ? Double.MAX_VALUE : Math.abs(1.0D / delta[i]);
			next[i] = step[i] > 0 ? (pos[i] + 1 - from[i]) / delta[i] : step[i] < 0 ? (from[i] - pos[i]) / -delta[i] : Double.MAX_VALUE;
		}
		while (true) {
			Block block = this.func_147439_a(pos[0], pos[1], pos[2]);
			if (block != Blocks.field_150350_a) {
				MovingObjectPosition hit = block.func_149731_a(this, pos[0], pos[1], pos[2], start, end);
				if (hit != null) {
					return hit;
				}
			}
			int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
			if (next[axis] > 1.0D) {
				return null;
			}
			pos[axis] += step[axis];
			next[axis] += each[axis];
		}
	}

	public boolean func_72838_d(Entity entity) {
		// Always adds the entity and returns true; Forge first posts a join event and returns
		// false if it is cancelled or the chunk is not loaded.
		this.func_72964_e(MathHelper.func_76128_c(entity.field_70165_t / 16.0D), MathHelper.func_76128_c(entity.field_70161_v / 16.0D)).func_76612_a(entity);
		this.field_72996_f.add(entity);
		if (entity instanceof EntityPlayer) {
			this.field_73010_i.add(entity);
		}
		return true;
	}

	// Takes the entity out of the world at once (the host marks it dead and drops it at its next update).
	public void func_72900_e(Entity entity) {
		entity.func_70106_y();
		this.field_72996_f.remove(entity);
		this.field_73010_i.remove(entity);
		if (entity.field_70175_ag) {
			this.func_72964_e(entity.field_70176_ah, entity.field_70164_aj).func_76608_a(entity, entity.field_70162_ai);
			entity.field_70175_ag = false;
		}
	}

	public List func_72910_y() {
		return this.field_72996_f;
	}

	public Entity func_73045_a(int id) {
		for (Object o : this.field_72996_f) {
			if (((Entity) o).func_145782_y() == id) {
				return (Entity) o;
			}
		}
		return null;
	}

	// The parts of a multipart entity count as entities of their own.
	public List func_72839_b(Entity exclude, AxisAlignedBB box) {
		List list = new ArrayList();
		for (Object o : this.field_72996_f) {
			Entity entity = (Entity) o;
			if (entity != exclude && entity.field_70121_D.func_72326_a(box)) {
				list.add(entity);
			}
			Entity[] parts = entity.func_70021_al();
			if (parts != null) {
				for (Entity part : parts) {
					if (part != exclude && part.field_70121_D.func_72326_a(box)) {
						list.add(part);
					}
				}
			}
		}
		return list;
	}

	public List func_72872_a(Class entityClass, AxisAlignedBB box) {
		List list = new ArrayList();
		for (Object o : this.field_72996_f) {
			Entity entity = (Entity) o;
			if (entityClass.isInstance(entity) && entity.field_70121_D.func_72326_a(box)) {
				list.add(entity);
			}
		}
		return list;
	}

	public EntityPlayer func_72977_a(double x, double y, double z, double distance) {
		EntityPlayer closest = null;
		double closestSq = -1.0D;
		for (Object o : this.field_73010_i) {
			EntityPlayer player = (EntityPlayer) o;
			double dx = player.field_70165_t - x;
			double dy = player.field_70163_u - y;
			double dz = player.field_70161_v - z;
			double sq = dx * dx + dy * dy + dz * dz;
			if ((distance < 0.0D || sq < distance * distance) && (closestSq == -1.0D || sq < closestSq)) {
				closestSq = sq;
				closest = player;
			}
		}
		return closest;
	}

	public Explosion func_72876_a(Entity exploder, double x, double y, double z, float size, boolean smoking) {
		// Only builds the explosion: no block breaks, no entity is hurt and smoking is ignored;
		// Minecraft runs the explosion before returning it.
		return new Explosion(this, exploder, x, y, z, size);
	}

	/**
	 * Sounds, particles and world events go nowhere in this stub; Minecraft passes them to its
	 * listeners.
	 */
	public void func_72956_a(Entity entity, String sound, float volume, float pitch) {
	}

	public void func_72908_a(double x, double y, double z, String sound, float volume, float pitch) {
	}

	public void func_72980_b(double x, double y, double z, String sound, float volume, float pitch, boolean distanceDelay) {
	}

	public void func_72869_a(String particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
	}

	public void func_72926_e(int type, int x, int y, int z, int data) {
	}

	public void func_147443_d(int breakerId, int x, int y, int z, int progress) {
	}
}
