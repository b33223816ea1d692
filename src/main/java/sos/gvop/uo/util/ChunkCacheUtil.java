/*
 * Caches chunks by position in one static map shared by all levels, guarded by locking on that
 * map. A lookup returns a cached chunk only while the given level still has it loaded; otherwise
 * it fetches the chunk from the level and caches it if room remains. A single daemon worker,
 * recreated on demand after clear stops it, periodically drops entries far from the level's
 * players.
 */
package sos.gvop.uo.util;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ChunkCacheUtil {

    private static final Long2ObjectMap<ChunkAccess> CACHE = new Long2ObjectOpenHashMap<>();
    /**
     * Once 10000 entries exist, nothing new is stored, even for a key already present, until
     * cleanup or clear removes entries.
     */
    private static final int MAX_CHUNKS = 10000;
    private static final AtomicReference<ScheduledExecutorService> WORKER = new AtomicReference<>();

    public static ChunkAccess getChunkNow(ServerLevel level, int x, int z) {
        long key = ChunkPos.asLong(x, z);
        ChunkAccess cached;
        synchronized (CACHE) {
            cached = CACHE.get(key);
        }
        // Only while this level still has that very chunk loaded: not another level's, nor an unloaded one
        if (cached != null && level.getChunkSource().getChunk(x, z, false) == cached) return cached;

        // Loads the chunk if it is not already available, so this call can block.
        LevelChunk chunk = level.getChunk(x, z);
        synchronized (CACHE) {
            if (CACHE.size() < MAX_CHUNKS) {
                CACHE.put(key, chunk);
            }
        }
        return chunk;
    }

    private static ScheduledExecutorService getOrCreateWorker() {
        ScheduledExecutorService current = WORKER.get();
        if (current == null || current.isShutdown() || current.isTerminated()) {
            synchronized (WORKER) {
                current = WORKER.get();
                // Checked again under the lock so that two callers racing here create only one
                // executor.
                if (current == null || current.isShutdown() || current.isTerminated()) {
                    current = Executors.newSingleThreadScheduledExecutor(r -> {
                        Thread t = new Thread(r, "ChunkCacheWorker");
                        t.setDaemon(true);
                        return t;
                    });
                    WORKER.set(current);
                }
            }
        }
        return current;
    }

    /**
     * Empties the cache and stops the worker, waiting up to 5 seconds before interrupting it; a
     * later runCleanup creates a new worker.
     */
    public static void clear() {
        synchronized (CACHE) {
            CACHE.clear();
        }
        ScheduledExecutorService executor = WORKER.get();
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            try {
                if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                executor.shutdownNow();
                // Restores the interrupt flag that the wait consumed.
                Thread.currentThread().interrupt();
            }
        }
    }
    /**
     * Each call adds another repeating task to the same worker; it first runs after 12 seconds,
     * then 12 seconds after each run ends.
     */
    public static void runCleanup(ServerLevel level) {
        try {
            ScheduledExecutorService worker = getOrCreateWorker();
            if (worker.isShutdown() || worker.isTerminated()) {
                return;
            }
            worker.scheduleWithFixedDelay(() -> {
                // A throw out of a fixed-delay task cancels its later runs, so every Throwable is
                // caught here.
                try {
                    if (level == null) return;

                    // Each player pass keeps only chunks within 10 of that player's chunk, a 21 by
                    // 21 square. With players at chunks (0,0) and (30,0), the second pass removes
                    // what the first kept, leaving only chunks inside both squares. With no
                    // players, nothing is removed.
                    level.players().forEach(p -> {
                        if (p == null) return;
                        int dist = 10;
                        ChunkPos center = new ChunkPos(p.blockPosition());
                        int minX = center.x - dist;
                        int maxX = center.x + dist;
                        int minZ = center.z - dist;
                        int maxZ = center.z + dist;
                        synchronized (CACHE) {
                            CACHE.long2ObjectEntrySet().removeIf(e -> {
                                long key = e.getLongKey();
                                int cx = ChunkPos.getX(key);
                                int cz = ChunkPos.getZ(key);
                                return cx < minX || cx > maxX || cz < minZ || cz > maxZ;
                            });
                        }
                    });
                } catch (Throwable t) {
                    System.err.println("Ошибка в задаче очистки кэша чанков: " + t.getMessage());
                    t.printStackTrace();

                }
            }, 12, 12, TimeUnit.SECONDS);

        } catch (RejectedExecutionException e) {
            System.err.println("Не удалось запланировать задачу очистки кэша: " + e.getMessage());
        } catch (Exception e) {
            System.err.println("Неожиданная ошибка при запуске очистки кэша: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private ChunkCacheUtil() {}
}
