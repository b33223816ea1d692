/*
 * Keeps a serialized copy of each block entity's saved tag, keyed by its block position, and
 * checks it when a tag is loaded back. Saving encodes the returned tag through a network buffer
 * into a byte array and stores it in a static map shared by all block entities. Loading decodes
 * that array and merges it into the incoming tag only when the two tags are equal. The map is
 * reached from more than one thread, hence the concurrent map.
 */
package sos.gvop.uo.mixin;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockEntity.class)
public abstract class BlockEntityMixin_NbtCache {

    /**
     * Keyed by position alone, so a later save at the same position replaces the earlier bytes.
     */
    private static final Map<BlockPos, byte[]> CACHE = new ConcurrentHashMap<>();
    private static final int MAX_CACHE_SIZE = 8192;

    @Inject(method = "saveWithoutId", at = @At("RETURN"))
    private void saveCache(CompoundTag pTag, CallbackInfoReturnable<CompoundTag> cir) {
        CompoundTag ret = cir.getReturnValue();
        if (ret == null) return;

        // Both tests must hold, so the map is cleared only once it holds more than 9830 entries
        // (8192 × 1.2 = 9830.4), and then every position is dropped at once.
        if (CACHE.size() >= MAX_CACHE_SIZE && CACHE.size() > MAX_CACHE_SIZE * 1.2) {
            CACHE.clear();
        }

        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeNbt(ret);
        BlockPos pos = ((BlockEntity) (Object) this).getBlockPos();
        // The whole backing array of the heap buffer is stored, which can be longer than the
        // written tag; decoding stops at the end of the tag.
        CACHE.put(pos, buf.array());
        buf.release();
    }

    @Inject(method = "load", at = @At("HEAD"))
    private void loadCache(CompoundTag pTag, CallbackInfo ci) {
        if (pTag == null) return;
        BlockPos pos = ((BlockEntity) (Object) this).getBlockPos();
        byte[] cached = CACHE.get(pos);
        if (cached == null) return;

        try {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(cached));
            CompoundTag fast = buf.readNbt();
            // The kept copy is taken only while it still matches the tag being loaded; a newer or
            // foreign tag at the same position loads as given.
            if (fast != null && fast.equals(pTag)) {
                pTag.merge(fast);
            }
            buf.release();
        } catch (Exception e) {
            // A copy that cannot be decoded is dropped, so later loads at this position skip it.
            CACHE.remove(pos);
        }
    }
}
