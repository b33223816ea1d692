/*
 * Sets the server level's stored spawn chunk radius to zero before every setDefaultSpawnPos call,
 * so that method always starts from a radius of 0 instead of the previous value. No config flag is
 * checked.
 */
package sos.gvop.uo.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public class ServerLevelSpawnTicketMixin {
    @Shadow private int lastSpawnChunkRadius;

    /**
     * Zero the spawn chunk radius before setDefaultSpawnPos() runs,
     * so no spawn chunk ticket is kept.
     */
    @Inject(method = "setDefaultSpawnPos", at = @At("HEAD"))
    private void uo$noSpawnTicket(BlockPos pos, float angle, CallbackInfo ci) {
        lastSpawnChunkRadius = 0;
    }
}
