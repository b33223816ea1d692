package sos.gvop.uo.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public class MixinSkipSpawnPrep {
    @Inject(method = "prepareLevels", at = @At("HEAD"), cancellable = true)
    private void universal$skipSpawnChunkPrep(ChunkGenerator generator, CallbackInfo ci) {
        ci.cancel();
    }
}
