// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.world.chunk;

public interface IChunkProvider {
	boolean func_73149_a(int chunkX, int chunkZ);

	Chunk func_73154_d(int chunkX, int chunkZ);
}
