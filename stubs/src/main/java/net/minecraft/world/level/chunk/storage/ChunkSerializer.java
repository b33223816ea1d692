package net.minecraft.world.level.chunk.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

// Stand-in for Minecraft's ChunkSerializer: a chunk is saved and read as its position.
public class ChunkSerializer {
    /**
     * Saves only xPos and zPos; the game also writes sections, heightmaps and block entities.
     */
    public static CompoundTag write(ServerLevel level, ChunkAccess chunk) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("xPos", chunk.getPos().x);
        tag.putInt("zPos", chunk.getPos().z);
        return tag;
    }

    public static ChunkAccess read(ServerLevel level, PoiManager poiManager, ChunkPos pos, CompoundTag tag) {
        return new LevelChunk(level, new ChunkPos(tag.getInt("xPos"), tag.getInt("zPos")));
    }
}
