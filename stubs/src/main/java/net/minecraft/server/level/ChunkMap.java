package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.function.BooleanSupplier;

import net.minecraft.network.protocol.Packet;

// Stand-in for Minecraft's ChunkMap: its holders, tick, packet sending and close.
public class ChunkMap {
    private final ServerLevel level;
    public final Long2ObjectLinkedOpenHashMap<ChunkHolder> updatingChunkMap = new Long2ObjectLinkedOpenHashMap<>();
    public boolean closed;
    public int trackingUpdates;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public void tick(BooleanSupplier hasMoreTime) {
        this.processUnloads(hasMoreTime);
    }

    /**
     * Unloads nothing, unlike Minecraft's, which saves and drops chunks marked for unloading.
     */
    private boolean processUnloads(BooleanSupplier hasMoreTime) {
        return true;
    }

    public void updateChunkTracking(ServerPlayer player, Packet<?> packet) {
        player.connection.send(packet);
        this.trackingUpdates++;
    }

    public void close() {
        this.closed = true;
    }
}
