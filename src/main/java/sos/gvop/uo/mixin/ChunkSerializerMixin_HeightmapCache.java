/*
 * Caches the world-surface heights of each chunk after terrain filling and answers getHeight from
 * that cache. fillHeightmap reads the 256 column heights through getHeight and stores them under
 * the chunk's packed position in a per-level map. fastHeight then returns the stored value for
 * later WORLD_SURFACE queries. Any setBlockState removes the entry for the changed block's chunk,
 * so queries fall back to the normal heightmap until the chunk is filled again. Every access locks
 * the outer map.
 */
package sos.gvop.uo.mixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelChunk.class)
public class ChunkSerializerMixin_HeightmapCache {

    // One cache a level, so chunks at the same position in other dimensions keep their own heights
    private static final Map<Level, Long2ObjectMap<int[]>> HEIGHTMAP_CACHE = new WeakHashMap<>();
    /**
     * Applies per level, so each level keeps up to 512 chunks' height arrays.
     */
    private static final int MAX_CACHE = 512;

    /**
     * Creates the level's map on first use; callers hold the HEIGHTMAP_CACHE lock.
     */
    private static Long2ObjectMap<int[]> heightCacheOf(Level level) {
        return HEIGHTMAP_CACHE.computeIfAbsent(level, l -> new Long2ObjectLinkedOpenHashMap<>());
    }

    @Inject(method = "getHeight", at = @At("HEAD"), cancellable = true)
    private void fastHeight(Heightmap.Types pType, int x, int z, CallbackInfoReturnable<Integer> cir) {
        // The cache holds world-surface heights only
        if (pType != Heightmap.Types.WORLD_SURFACE) return;
        // Key of this chunk; the x and z arguments only pick a column within it.
        long key = ChunkPos.asLong(((LevelChunk) (Object) this).getPos().x, ((LevelChunk) (Object) this).getPos().z);
        int[] arr;
        synchronized (HEIGHTMAP_CACHE) {
            arr = heightCacheOf(((LevelChunk) (Object) this).getLevel()).get(key);
        }
        if (arr != null) {
            // Column index x + 16·z: x=3, z=5 gives 3 + 80 = 83, within the 256 entries.
            int idx = (x & 15) + ((z & 15) * 16);
            if (idx >= 0 && idx < arr.length) {
                cir.setReturnValue(arr[idx]);
            }
        }
    }

    @Inject(method = "setBlockState", at = @At("RETURN"))
    private void updateHeight(BlockPos pPos, BlockState pState, boolean pIsMoving,
            CallbackInfoReturnable<BlockState> cir) {
        if (pPos == null) return;
        // Shifting block coordinates right by four gives chunk coordinates, rounding toward
        // negative infinity: block x=-1 becomes chunk -1, which matches the key fastHeight builds.
        long key = ChunkPos.asLong(pPos.getX() >> 4, pPos.getZ() >> 4);
        synchronized (HEIGHTMAP_CACHE) {
            // The entry is removed rather than patched, since one block change can move the
            // surface of its column.
            heightCacheOf(((LevelChunk) (Object) this).getLevel()).remove(key);
        }
    }

    @Inject(method = "fillFromNoise", at = @At("RETURN"))
    private void fillHeightmap(Function<DensityFunction.SinglePointContext, Double> pSampler, CallbackInfo ci) {
        LevelChunk chunk = (LevelChunk) (Object) this;
        if (chunk == null || chunk.getPos() == null) return;

        long key = ChunkPos.asLong(chunk.getPos().x, chunk.getPos().z);
        // One height per column, laid out as x + z·16 like the lookup.
        int[] arr = new int[16 * 16];
        boolean hasData = false;

        try {
            if (Heightmap.Types.WORLD_SURFACE != null) {
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        // This read goes through getHeight and so passes through fastHeight as
                        // well.
                        int height = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                        arr[x + z * 16] = height;
                        hasData = true;
                    }
                }
            }

            if (hasData) {
                synchronized (HEIGHTMAP_CACHE) {
                    // Evict the oldest entry once the cache is full
                    Long2ObjectMap<int[]> cache = heightCacheOf(chunk.getLevel());
                    // The linked map keeps insertion order, so its first key is the chunk put in
                    // earliest.
                    if (cache.size() >= MAX_CACHE && !cache.isEmpty()) {
                        long firstKey = cache.keySet().iterator().next();
                        cache.remove(firstKey);
                    }
                    cache.put(key, arr);
                }
            }
        } catch (Exception ignored) {

        }
    }
}
