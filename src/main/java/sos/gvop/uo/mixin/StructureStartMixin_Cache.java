/*
 * Keeps an in-memory, size-capped map from a saved structure tag's hash to its compressed bytes,
 * and marks each newly cached save with that hash. When such a tag is loaded again in the same
 * run, the cached compound is merged into it before the normal load reads it.
 */
package sos.gvop.uo.mixin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.checkerframework.common.aliasing.qual.Unique;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StructureStart.class)
public class StructureStartMixin_Cache {

    @Unique private static final Map<Integer, byte[]> STRUCTURE_CACHE =
            new ConcurrentHashMap<>();

    @Unique private static final int MAX_CACHE_SIZE = 512;

    @Inject(
            method = "save",
            at = @At("RETURN")
    )
    private void saveCache(CompoundTag tag, CallbackInfoReturnable<CompoundTag> cir) {
        CompoundTag result = cir.getReturnValue();
        if (result == null) return;

        int hash = result.hashCode();
        // A hash that is already cached returns early, so that save result gets no
        // StructureCacheHash field.
        if (STRUCTURE_CACHE.containsKey(hash)) return;


        // Once 512 entries are reached, 512 / 10 = 51 keys are removed in the map's iteration
        // order, which for a ConcurrentHashMap follows hashing, not age.
        if (STRUCTURE_CACHE.size() >= MAX_CACHE_SIZE) {
            int toRemove = MAX_CACHE_SIZE / 10;
            Iterator<Integer> iterator = STRUCTURE_CACHE.keySet().iterator();
            for (int i = 0; i < toRemove && iterator.hasNext(); i++) {
                iterator.next();
                iterator.remove();
            }
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The hash was taken before the field below is added, so the stored bytes do not
            // contain it; a write failure leaves no entry, yet the field is still added.
            NbtIo.writeCompressed(result, baos);
            STRUCTURE_CACHE.put(hash, baos.toByteArray());
        } catch (Exception e) {

        }

        result.putInt("StructureCacheHash", hash);
    }

    @Inject(
            method = "load",
            at = @At("HEAD")
    )
    private static void checkCache(
            PiecesContainer container,
            CompoundTag tag,
            LevelHeightAccessor level,
            ChunkGenerator generator,
            StructureTemplateManager structureTemplateManager,
            CallbackInfoReturnable<StructureStart> cir
    ) {
        // With no field or no entry, as after a restart since the map lives only in memory, the
        // tag loads unchanged.
        if (tag == null || !tag.contains("StructureCacheHash")) return;
        int hash = tag.getInt("StructureCacheHash");
        byte[] cached = STRUCTURE_CACHE.get(hash);
        if (cached == null) return;

        try {
            // merge overwrites same-named keys in tag with the cached values; on a read failure
            // the tag is left as it was and the entry is dropped.
            tag.merge(NbtIo.readCompressed(new ByteArrayInputStream(cached), NbtAccounter.unlimitedHeap()));
        } catch (Exception e) {
            STRUCTURE_CACHE.remove(hash);
        }
    }
}
