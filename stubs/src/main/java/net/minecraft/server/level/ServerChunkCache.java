package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

// Stand-in for Minecraft's ServerChunkCache: the loaded chunks, the chunk map, the simulation distance and the generator.
public class ServerChunkCache {
    public final ChunkMap chunkMap;
    private final ChunkGenerator generator;
    private final ServerLevel level;
    public final Long2ObjectOpenHashMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();
    public int simulationDistance = 10;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
        this.chunkMap = new ChunkMap(level);
    }

    public void setSimulationDistance(int distance) {
        this.simulationDistance = distance;
    }

    public ChunkGenerator getGenerator() {
        return this.generator;
    }

    public LevelChunk getChunk(int x, int z, boolean load) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = this.chunks.get(key);
        // Loading makes a blank chunk without generation or disk reads, unlike Minecraft, which
        // loads or generates it.
        if (chunk == null && load) {
            chunk = new LevelChunk(this.level, new ChunkPos(x, z));
            this.chunks.put(key, chunk);
        }
        return chunk;
    }
}
