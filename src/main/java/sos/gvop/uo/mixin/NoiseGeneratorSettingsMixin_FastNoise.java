/*
 * Adds a surface-height cache to each settings object and swaps Perlin noise in surface work for a
 * cheap hash. After fillFromNoise returns, the chunk's 16 by 16 WORLD_SURFACE heights are stored
 * under its chunk key. getSurfaceHeight then answers from that table when the column's chunk is
 * cached and otherwise falls through to the vanilla computation. The map is guarded by
 * synchronizing on itself and drops its earliest entries once full.
 */
package sos.gvop.uo.mixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongIterator;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.synth.PerlinNoise;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(NoiseGeneratorSettings.class)
public class NoiseGeneratorSettingsMixin_FastNoise {
    // Each settings keeps its own, so a dimension reads only the chunks it filled
    private final Long2ObjectMap<int[]> heightCache = new Long2ObjectLinkedOpenHashMap<>();

    /**
     * Upper bound on cached chunks. On reaching it, 1024 / 10 = 102 entries are removed before the
     * insert, so a full map of 1024 holds 923 after the new chunk is added.
     */
    private static final int MAX_CACHE_SIZE = 1024;

    @Inject(method = "getSurfaceHeight", at = @At("HEAD"), cancellable = true)
    private void fastHeight(int x, int z, CallbackInfoReturnable<Integer> cir) {
        // x >> 4 is floor division by 16, so block x = -1 maps to chunk -1 and x = 17 to chunk 1,
        // matching the keys that buildHeightCache writes.
        long chunkKey = ChunkPos.asLong(x >> 4, z >> 4);
        int[] cache;
        synchronized (heightCache) {
            cache = heightCache.get(chunkKey);
        }
        if (cache != null) {
            // The index is local x times 16 plus local z, the layout buildHeightCache writes; for
            // x = 35 and z = -2 the locals are 3 and 14, giving 62.
            int idx = (x & 0xF) << 4 | z & 0xF;
            if (idx >= 0 && idx < cache.length)
                cir.setReturnValue(cache[idx]);
        }
    }

    @Inject(method = "fillFromNoise", at = @At("RETURN"))
    private void buildHeightCache(ChunkAccess chunk, CallbackInfo ci) {
        if (chunk == null || chunk.getPos() == null)
            return;
        long chunkKey = ChunkPos.asLong(chunk.getPos().x, chunk.getPos().z);
        int[] heightMap = new int[256];
        // The heights of the terrain just filled in
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Local column coordinates 0 to 15 are passed, and column (x, z) lands at x * 16 +
                // z, the slot fastHeight reads.
                heightMap[(x << 4) + z] = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
            }
        }
        synchronized (heightCache) {
            // Evict the oldest tenth of entries once the cache is full
            if (heightCache.size() >= MAX_CACHE_SIZE) {
                int removeCount = MAX_CACHE_SIZE / 10;
                // The linked map iterates in insertion order, so removing from the front of its
                // key iterator drops the chunks that were cached earliest.
                LongIterator iterator = heightCache.keySet().iterator();
                for (int i = 0; i < removeCount && iterator.hasNext(); i++) {
                    iterator.next();
                    iterator.remove();
                }
            }
            heightCache.put(chunkKey, heightMap);
        }
    }

    @Redirect(method = "surface", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/levelgen/synth/PerlinNoise;getValue(DDD)D"))
    private double cheapNoise(PerlinNoise noise, double x, double y, double z) {
        // Each coordinate is scaled by a constant and truncated to long, then the three are XORed
        // together; the noise object itself is not consulted.
        long hash = (long)(x * 73856093.0D) ^ (long)(y * 19349663.0D) ^ (long)(z * 83492791.0D);
        // Bits 16 to 31 of the hash give 0 to 65535, which map to -1.0 for 0, 0.0 for 32768 and
        // about 0.99997 for 65535.
        return (hash >> 16 & 0xFFFF) / 32768.0D - 1.0D;
    }
}
