/*
 * Cancels MinecraftServer.prepareLevels before any of its body runs, so server start-up skips the
 * spawn-area chunk preparation done there, and the listener passed in is not driven by it.
 */
package sos.gvop.uo.mixin;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.progress.ChunkProgressListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class MixinSkipSpawnPrep {
    @Inject(method = "prepareLevels", at = @At("HEAD"), cancellable = true)
    private void universal$skipSpawnChunkPrep(ChunkProgressListener listener, CallbackInfo ci) {
        ci.cancel();
    }
}
