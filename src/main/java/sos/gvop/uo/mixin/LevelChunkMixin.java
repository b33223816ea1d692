/*
 * When a chunk is marked loaded, passes the chunk and its level to ChunkTransactionBuffer.flush
 * before setLoaded's own work runs.
 */
package sos.gvop.uo.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sos.gvop.uo.util.ChunkTransactionBuffer;

@Mixin(LevelChunk.class)
public class LevelChunkMixin {

    @Inject(method = "setLoaded", at = @At("HEAD"))
    private void onChunkLoad(CallbackInfo ci) {
        // The level is cast to ServerLevel before the null check because flush takes a
        // ServerLevel.
        ServerLevel level = (ServerLevel) ((LevelChunk) (Object) this).getLevel();
        if (level != null) {
            ChunkTransactionBuffer.flush(level, (LevelChunk) (Object) this);
        }
    }
}
