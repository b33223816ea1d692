/*
 * Pins every ServerLevel's simulation distance to 1. The value is set on the chunk source when the
 * level is constructed. Any later setSimulationDistance call on the level is cancelled after
 * setting 1 again in place of the requested distance.
 */
package sos.gvop.uo.mixin;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public class SimulationDistanceMixin {
    private static final int FIXED_SIM_DISTANCE = 1;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void forceOnInit(CallbackInfo ci) {
        setDistance((ServerLevel) (Object) this, FIXED_SIM_DISTANCE);
    }

    @Inject(method = "setSimulationDistance", at = @At("HEAD"), cancellable = true)
    private void forceSimulationDistance(int distance, CallbackInfo ci) {
        setDistance((ServerLevel) (Object) this, FIXED_SIM_DISTANCE);
        ci.cancel();
    }

    /**
     * Any exception from the chunk source is caught and dropped, so neither the level constructor
     * nor a setSimulationDistance caller sees it.
     */
    private static void setDistance(ServerLevel level, int dist) {
        try {
            level.getChunkSource().setSimulationDistance(dist);
        } catch (Exception exception) {}
    }
}
