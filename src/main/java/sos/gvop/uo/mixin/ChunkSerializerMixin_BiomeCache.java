/*
 * Caches the noise biomes of freshly filled chunks and answers biome lookups from that cache.
 * After biome filling, cacheBiomes samples a 16 × 16 × 16 grid through the chunk's own
 * getNoiseBiome and stores the resolved biomes under the chunk's packed position in a per-level
 * map. fastBiome then returns a direct holder from that array instead of running getNoiseBiome
 * when an entry exists. Both sides lock the outer map, and that lock guards the inner maps too.
 */
package sos.gvop.uo.mixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelChunk.class)
public class ChunkSerializerMixin_BiomeCache {

    // One cache a level, so chunks at the same position in other dimensions keep their own biomes
    private static final Map<Level, Long2ObjectMap<Biome[]>> BIOME_CACHE = new WeakHashMap<>();
    /**
     * Applies per level, so each level keeps up to 256 chunks' biomes.
     */
    private static final int MAX_CACHE = 256;

    /**
     * Creates the level's map on first use; callers hold the BIOME_CACHE lock because neither map
     * is thread-safe on its own.
     */
    private static Long2ObjectMap<Biome[]> biomeCacheOf(Level level) {
        return BIOME_CACHE.computeIfAbsent(level, l -> new Long2ObjectLinkedOpenHashMap<>());
    }

    @Inject(method = "getNoiseBiome", at = @At("HEAD"), cancellable = true)
    private void fastBiome(int x, int y, int z, CallbackInfoReturnable<Holder<Biome>> cir) {
        // The key comes from this chunk's position, not from the arguments, so x and z below only
        // pick a cell within the chunk.
        long key = ChunkPos.asLong(
                ((LevelChunk) (Object) this).getPos().x,
                ((LevelChunk) (Object) this).getPos().z);
        Biome[] arr;
        synchronized (BIOME_CACHE) {
            arr = biomeCacheOf(((LevelChunk) (Object) this).getLevel()).get(key);
        }
        // The cache holds the lowest sixteen quart levels only
        if (arr != null && y >= 0 && y < 16) {
            // Packs x, z and y into four bits each: x=3, z=5, y=7 gives 3·256 + 5·16 + 7 = 855,
            // inside the 4096-slot array.
            int idx = ((x & 15) << 8) | ((z & 15) << 4) | (y & 15);
            // A null slot falls through to the normal lookup.
            if (idx >= 0 && idx < arr.length && arr[idx] != null) {
                cir.setReturnValue(Holder.direct(arr[idx]));
            }
        }
    }

    @Inject(method = "fillBiomesFromNoise", at = @At("RETURN"))
    private void cacheBiomes(CallbackInfo ci) {
        LevelChunk chunk = (LevelChunk) (Object) this;
        long key = ChunkPos.asLong(chunk.getPos().x, chunk.getPos().z);
        // 16 × 16 × 16 cells, in the same layout that fastBiome reads.
        Biome[] arr = new Biome[256 * 16];
        boolean hasData = false;

        try {
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    for (int y = 0; y < 16; y++) {
                        int idx = (x << 8) | (z << 4) | y;
                        Holder<Biome> biome = chunk.getNoiseBiome(x, y, z);
                        if (biome != null) {
                            arr[idx] = biome.value();
                            hasData = true;
                        }
                    }
                }
            }

            if (hasData) {
                synchronized (BIOME_CACHE) {
                    // Evict the oldest entry once the cache is full
                    Long2ObjectMap<Biome[]> cache = biomeCacheOf(chunk.getLevel());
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
