package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;

// Stand-in for Minecraft's ChunkAccess: a chunk's position and status; a bare one has no terrain, so height 0.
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

    public int getHeight(Heightmap.Types type, int x, int z) {
        return 0;
    }
}
