package net.minecraft.world.level.chunk;

// Stand-in for Minecraft's ChunkStatus: ordered generation steps.
public final class ChunkStatus {
    /**
     * Only two statuses exist here; the game has many between these.
     */
    public static final ChunkStatus EMPTY = new ChunkStatus(0);
    public static final ChunkStatus FULL = new ChunkStatus(1);
    private final int index;

    private ChunkStatus(int index) {
        this.index = index;
    }

    public boolean isOrAfter(ChunkStatus other) {
        return this.index >= other.index;
    }
}
