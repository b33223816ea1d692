package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

// Stand-in for Minecraft's ChunkAccess: a chunk's position and status.
public class ChunkAccess {
    private final ChunkPos pos;
    public ChunkStatus status = ChunkStatus.FULL;

    public ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return this.pos;
    }

    public ChunkStatus getStatus() {
        return this.status;
    }
}
