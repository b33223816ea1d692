/*
 * After each unload pass of the chunk map's tick, this takes up to eight holders whose full chunk
 * is ready. For each one, a worker pool owned by this chunk map instance confirms the chunk is
 * still loaded and then queues its generation post-processing as a task on the server thread. The
 * pool is shut down when the chunk map closes.
 */
package sos.gvop.uo.mixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import net.minecraft.server.TickTask;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sos.gvop.uo.UniversalOptimization;

@Mixin(ChunkMap.class)
public abstract class SmartChunkManagerMixin {

    @Shadow @Final private ServerLevel level;

    @Shadow @Final private Long2ObjectLinkedOpenHashMap<ChunkHolder> updatingChunkMap;

    /**
     * Static, so worker names stay distinct across every chunk map's pool.
     */
    private static final AtomicInteger THREAD_COUNTER = new AtomicInteger();

    /**
     * Half the processors, with a floor of two: 8 processors give 4 workers, and 2 or 3 give 2.
     */
    private final ExecutorService chunkExecutor = new ForkJoinPool(
            Math.max(2, Runtime.getRuntime().availableProcessors() / 2),
            pool -> {
                // An empty anonymous subclass, because the ForkJoinWorkerThread constructor is
                // protected.
                final ForkJoinWorkerThread t = new ForkJoinWorkerThread(pool) {};
                t.setName("UO-Chunk-" + THREAD_COUNTER.getAndIncrement());
                return t;
            }, null, false
    );

    @Inject(
            method = "tick",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ChunkMap;processUnloads(Ljava/util/function/BooleanSupplier;)Z",
                    shift = At.Shift.AFTER)
    )
    private void onAfterProcessUnloads(BooleanSupplier hasTime, CallbackInfo ci) {
        // Only chunks that pass every check below use up the budget, so skipped holders cost
        // nothing; the loop also stops once hasTime reports the tick is out of time.
        int budget = 8;
        for (var iterator = this.updatingChunkMap.values().iterator(); iterator.hasNext() && budget > 0 && hasTime.getAsBoolean(); ) {
            var holder = iterator.next();
            // Skipping unfinished futures means the join on the next line returns at once instead
            // of blocking the tick.
            if (!holder.getFullChunkFuture().isDone()) continue;

            // A completed future that holds the failure side yields an empty left, so the chunk is
            // null and is skipped.
            var chunk = holder.getFullChunkFuture().join().left().orElse(null);
            if (chunk == null) continue;

            if (!chunk.getStatus().isOrAfter(ChunkStatus.FULL)) continue;

            budget--;
            chunkExecutor.execute(() -> {
                // getChunk with false does not load, so this matches only if the same chunk object
                // is still loaded; an unloaded or replaced chunk is dropped without
                // post-processing.
                if (this.level.getChunkSource().getChunk(
                        chunk.getPos().x,
                        chunk.getPos().z,
                        false
                ) == chunk) {
                    // Post-processing changes the world, so it runs on the server thread with the rest of the tick.
                    this.level.getServer().tell(
                            new TickTask(
                                    this.level.getServer().getTickCount(),
                                    () -> {
                                        try {
                                            chunk.postProcessGeneration();
                                            chunk.setUnsaved(true);
                                        } catch (Exception e) {
                                            UniversalOptimization.LOGGER.error("Chunk post-processing failed", e);
                                        }
                                    }
                            )
                    );
                }
            });
        }
    }

    /**
     * Runs before the chunk map's own close; shutdown lets tasks already handed over finish but
     * accepts no new ones.
     */
    @Inject(method = "close", at = @At("HEAD"))
    private void shutdown(CallbackInfo ci) {
        chunkExecutor.shutdown();
    }
}
