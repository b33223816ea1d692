/*
 * Keeps a serialized copy of each entity's saved tag, keyed by its UUID, and checks it when a tag
 * is loaded. Saving encodes the returned tag through a network buffer into a byte array in a
 * static map. Loading looks up the UUID named in the incoming tag and merges the decoded copy into
 * that tag only when both tags are equal.
 */
package sos.gvop.uo.mixin;

import io.netty.buffer.Unpooled;

import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityMixin_NbtCache {

    /**
     * Weak keys let an entry go once nothing else holds its UUID object.
     */
    private static final WeakHashMap<UUID, byte[]> CACHE = new WeakHashMap<>();

    @Inject(method = "saveWithoutId", at = @At("RETURN"))
    private void saveCache(CompoundTag pTag, CallbackInfoReturnable<CompoundTag> cir) {
        CompoundTag ret = cir.getReturnValue();
        if (ret == null) return;

        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeNbt(ret);
        UUID uuid = ((Entity) (Object) this).getUUID();
        if (uuid != null) {
            // The whole backing array is kept, which can be longer than the written tag; decoding
            // stops at the end of the tag.
            CACHE.put(uuid, buf.array());
        }
        buf.release();
    }

    @Inject(method = "load", at = @At("HEAD"))
    private void loadCache(CompoundTag pTag, CallbackInfo ci) {
        if (pTag == null) return;
        // Without a UUID there is no key to look up, so the load runs as given.
        if (!pTag.contains("UUID")) return;

        // Any failure while reading the UUID or decoding the copy is swallowed, and the load goes
        // on with the original tag.
        try {
            UUID id = pTag.getUUID("UUID");
            byte[] cached = CACHE.get(id);
            if (cached == null) return;

            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(cached));
            CompoundTag fast = buf.readNbt();
            // The kept copy is taken only while it still matches the tag being loaded; changed data loads as given.
            if (fast != null && fast.equals(pTag)) {
                pTag.merge(fast);
            }
            buf.release();
        } catch (Exception ignored) {

        }
    }
}
