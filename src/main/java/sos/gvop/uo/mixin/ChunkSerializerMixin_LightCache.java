/*
 * Intercepts each DataLayer built in three light-engine methods and keeps a bounded copy of its
 * bytes in a static map keyed by a light hash. When a new array hashes to a kept copy with
 * identical contents, the layer is built over a clone of that copy. Otherwise a clone of the array
 * is stored and the layer wraps the array passed in. Each light engine's constructor seeds a
 * zero-filled and a 0xFF-filled section under fixed keys. Every access to the map takes its lock.
 */
package sos.gvop.uo.mixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongIterator;

import java.util.Arrays;

import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelLightEngine.class)
public class ChunkSerializerMixin_LightCache {

    /**
     * Shared by all light engines; its insertion order lets pruning drop the oldest keys first.
     */
    @Unique
    private static final Long2ObjectMap<byte[]> LIGHT_DATA_CACHE = new Long2ObjectLinkedOpenHashMap<>();

    @Unique
    private static final int MAX_CACHE_SIZE = 2048;

    /**
     * Replaces each new DataLayer(byte[]) in these methods, so this handler receives the
     * constructor's argument and must return the layer itself.
     */
    @Redirect(method = { "queueSectionData", "retainData", "getLightSection" }, at = @At(value = "NEW", target = "net/minecraft/world/level/chunk/DataLayer"))
    private DataLayer cacheDataLayerCreation(byte[] dataArray) {
        // A missing or empty array yields a fresh layer of 2048 zero bytes with no lookup and
        // nothing stored.
        if (dataArray == null || dataArray.length == 0) {
            return new DataLayer(new byte[2048]);
        }

        long hash = fastLightHash(dataArray);
        byte[] cached;
        synchronized (LIGHT_DATA_CACHE) {
            cached = LIGHT_DATA_CACHE.get(hash);
        }

        // A matching hash is not enough on its own; the contents are compared byte for byte before
        // reuse.
        if (cached != null && Arrays.equals(cached, dataArray)) {
            try {
                // Cloned so the returned layer does not share its bytes with the cached copy.
                return new DataLayer(cached.clone());
            } catch (Exception ignored) {

                synchronized (LIGHT_DATA_CACHE) {
                    LIGHT_DATA_CACHE.remove(hash);
                }
            }
        }

        synchronized (LIGHT_DATA_CACHE) {
            // At 2048 entries, pruneCache drops 512 before the new put.
            if (LIGHT_DATA_CACHE.size() >= MAX_CACHE_SIZE) {
                pruneCache();
            }

            // Stored as a clone, so later writes through the returned layer do not alter the
            // cached bytes.
            LIGHT_DATA_CACHE.put(hash, dataArray.clone());
        }

        return new DataLayer(dataArray);
    }

    @Unique
    private static long fastLightHash(byte[] array) {
        // For a 2048-byte section only 128 bytes feed the hash (every 16th), so sections that
        // differ only elsewhere get the same key.
        if (array.length == 2048) {
            // Sample every 16th byte of a standard light section
            long hash = 0x1L;
            for (int i = 0; i < array.length; i += 16) {
                hash = 31 * hash + array[i];
            }
            return hash;
        }

        // Any other length hashes every byte through Arrays.hashCode.
        return Arrays.hashCode(array);
    }

    @Unique
    private static void pruneCache() {
        // Drop the oldest quarter of the cache
        int toRemove = MAX_CACHE_SIZE / 4;
        LongIterator iterator = LIGHT_DATA_CACHE.keySet().iterator();

        // Stops early if the map holds fewer than toRemove keys.
        for (int i = 0; i < toRemove && iterator.hasNext(); i++) {
            iterator.next();
            iterator.remove();
        }
    }

    /**
     * Runs after every light-engine constructor, so both seeds are put again each time an engine
     * is made.
     */
    @Inject(method = "<init>*", at = @At("TAIL"))
    private void initCommonLayers(CallbackInfo ci) {

        byte[] emptyLight = new byte[2048];
        synchronized (LIGHT_DATA_CACHE) {
            LIGHT_DATA_CACHE.put(0L, emptyLight);
        }

        byte[] fullLight = new byte[2048];
        Arrays.fill(fullLight, (byte) 0xFF);
        synchronized (LIGHT_DATA_CACHE) {
            LIGHT_DATA_CACHE.put(-1L, fullLight);
        }
    }
}
