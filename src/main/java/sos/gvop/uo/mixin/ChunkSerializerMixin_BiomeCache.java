package sos.gvop.uo.mixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.ChunkSerializer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkSerializer.class)
public class ChunkSerializerMixin_BiomeCache {

    private static final Long2ObjectMap<Biome[]> BIOME_CACHE = new Long2ObjectLinkedOpenHashMap<>();
    private static final int MAX_CACHE = 256;

    @Inject(method = "getNoiseBiome", at = @At("HEAD"), cancellable = true)
    private void fastBiome(int x, int y, int z, CallbackInfoReturnable<Holder<Biome>> cir) {
        long key = ChunkPos.m_45589_(
                ((LevelChunk) (Object) this).m_7697_().f_45578_,
                ((LevelChunk) (Object) this).m_7697_().f_45579_);
        Biome[] arr = BIOME_CACHE.get(key);
        if (arr != null) {
            int idx = ((x & 15) << 8) | ((z & 15) << 4) | (y & 15);
            if (idx >= 0 && idx < arr.length && arr[idx] != null) {
                cir.setReturnValue(Holder.m_205709_(arr[idx]));
            }
        }
    }

    @Inject(method = "fillBiomesFromNoise", at = @At("RETURN"))
    private void cacheBiomes(CallbackInfo ci) {
        LevelChunk chunk = (LevelChunk) (Object) this;
        long key = ChunkPos.m_45589_(chunk.m_7697_().f_45578_, chunk.m_7697_().f_45579_);
        Biome[] arr = new Biome[256 * 16];
        boolean hasData = false;

        try {
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    for (int y = 0; y < 16; y++) {
                        int idx = (x << 8) | (z << 4) | y;
                        Holder<Biome> biome = chunk.m_203495_(x, y, z);
                        if (biome != null) {
                            arr[idx] = biome.m_203334_();
                            hasData = true;
                        }
                    }
                }
            }

            if (hasData) {
                synchronized (BIOME_CACHE) {
                    // Evict the oldest entry once the cache is full
                    if (BIOME_CACHE.size() >= MAX_CACHE && !BIOME_CACHE.isEmpty()) {
                        long firstKey = BIOME_CACHE.keySet().iterator().next();
                        BIOME_CACHE.remove(firstKey);
                    }
                    BIOME_CACHE.put(key, arr);
                }
            }
        } catch (Exception ignored) {

        }
    }
}
