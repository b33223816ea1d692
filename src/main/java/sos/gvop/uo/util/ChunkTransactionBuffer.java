/*
 * Gathers actions per chunk position and later hands each chunk's batch to the server thread as
 * one task.
 */
package sos.gvop.uo.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkTransactionBuffer {
    private static final ConcurrentHashMap<ChunkPos, CopyOnWriteArrayList<Runnable>> PENDING_ACTIONS
            = new ConcurrentHashMap<>();

    public static void schedule(LevelChunk chunk, BlockPos pos, Runnable action) {
        PENDING_ACTIONS.computeIfAbsent(
                chunk.getPos(),
                k -> new CopyOnWriteArrayList<>()
        ).add(action);
    }

    /**
     * Removing the list first means each action runs at most once, and actions scheduled afterward
     * wait for the next flush; with nothing pending, no task is queued.
     */
    public static void flush(ServerLevel level, LevelChunk chunk) {
        CopyOnWriteArrayList<Runnable> actions =
                PENDING_ACTIONS.remove(chunk.getPos());
        if (actions != null) {
            level.getServer().execute(() -> actions.forEach(Runnable::run));
        }
    }
}
