package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.chunk.LevelChunk;

// Stand-in for Minecraft's ChunkHolder: the future of its full chunk.
public class ChunkHolder {
    private final CompletableFuture<Either<LevelChunk, String>> fullChunkFuture = new CompletableFuture<>();

    public CompletableFuture<Either<LevelChunk, String>> getFullChunkFuture() {
        return this.fullChunkFuture;
    }
}
