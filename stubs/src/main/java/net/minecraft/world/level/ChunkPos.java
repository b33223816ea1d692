package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

// Stand-in for Minecraft's ChunkPos: a chunk's coordinates and their packed long.
public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public static long asLong(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    public static int getX(long packed) {
        return (int) (packed & 0xFFFFFFFFL);
    }

    public static int getZ(long packed) {
        return (int) (packed >>> 32 & 0xFFFFFFFFL);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkPos p && p.x == this.x && p.z == this.z;
    }

    /**
     * Hashes the packed long; the game mixes x and z with its own formula, so hash values differ.
     */
    @Override
    public int hashCode() {
        return Long.hashCode(asLong(this.x, this.z));
    }
}
