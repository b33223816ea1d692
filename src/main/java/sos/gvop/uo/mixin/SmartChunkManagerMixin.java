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

    @Shadow @Final private ServerLevel f_140133_;

    @Shadow @Final private Long2ObjectLinkedOpenHashMap<ChunkHolder> f_140130_;

    private static final AtomicInteger THREAD_COUNTER = new AtomicInteger();

    private static final ExecutorService CHUNK_EXEC = new ForkJoinPool(
            Math.max(2, Runtime.getRuntime().availableProcessors() / 2),
            pool -> {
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
        int budget = 8;
        for (var iterator = this.f_140130_.values().iterator(); iterator.hasNext() && budget > 0 && hasTime.getAsBoolean(); ) {
            var holder = iterator.next();
            if (!holder.m_140026_().isDone()) continue;

            var chunk = holder.m_140026_().join().left().orElse(null);
            if (chunk == null) continue;

            if (!chunk.m_6415_().m_62427_(ChunkStatus.f_62326_)) continue;

            budget--;
            CHUNK_EXEC.execute(() -> {
                if (this.f_140133_.m_7726_().m_62227_(
                        chunk.m_7697_().f_45578_,
                        chunk.m_7697_().f_45579_,
                        false
                ) == chunk) {
                    try {
                        chunk.m_62812_();
                        this.f_140133_.m_7654_().m_6937_(
                                new TickTask(
                                        this.f_140133_.m_7654_().m_129921_(),
                                        () -> chunk.m_8092_(true)
                                )
                        );
                    } catch (Exception e) {
                        UniversalOptimization.LOGGER.error("Chunk post-processing failed", e);
                    }
                }
            });
        }
    }

    @Inject(method = "close", at = @At("HEAD"))
    private void shutdown(CallbackInfo ci) {
        CHUNK_EXEC.shutdown();
    }
}
