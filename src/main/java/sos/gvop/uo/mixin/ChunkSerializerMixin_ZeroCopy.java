/*
 * Adds a serialized copy of each written chunk tag to the tag itself and reads chunks from that
 * copy when it is present. writeCache encodes the returned tag through a network buffer into a
 * byte array stored under FastChunkData. readCache decodes that array, cancels the normal read of
 * the raw tag and returns the result of reading the decoded tag.
 */
package sos.gvop.uo.mixin;

import io.netty.buffer.Unpooled;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.storage.ChunkSerializer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkSerializer.class)
public class ChunkSerializerMixin_ZeroCopy {

    @Inject(method = "write", at = @At("RETURN"))
    private static void writeCache(ServerLevel pLevel, ChunkAccess pChunk,
            CallbackInfoReturnable<CompoundTag> cir) {
        CompoundTag tag = cir.getReturnValue();
        if (tag == null) return;

        // Sized from the tag's estimated size; the buffer grows if the write needs more room.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer(tag.sizeInBytes()));
        buf.writeNbt(tag);
        // The tag was encoded before this put, so the stored copy does not contain itself.
        tag.putByteArray("FastChunkData", buf.array());
        buf.release();
    }

    @Inject(method = "read", at = @At("HEAD"), cancellable = true)
    private static void readCache(ServerLevel pLevel, PoiManager pPoiManager, ChunkPos pChunkPos,
            CompoundTag pTag, CallbackInfoReturnable<ChunkAccess> cir) {
        // Tags without the key are read the normal way.
        if (!pTag.contains("FastChunkData")) return;

        byte[] data = pTag.getByteArray("FastChunkData");
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(data));

        try {
            // A chunk's own copy may pass the network's 2 MiB tag limit
            CompoundTag cachedTag = (CompoundTag) buf.readNbt(NbtAccounter.unlimitedHeap());
            if (cachedTag != null) {
                // The nested read enters this handler again, but the decoded tag has no
                // FastChunkData key, so it returns at once and the normal read runs.
                cir.setReturnValue(ChunkSerializer.read(pLevel, pPoiManager, pChunkPos, cachedTag));
            }
        } finally {
            // Released whether decoding succeeds or throws.
            buf.release();
        }
    }
}
