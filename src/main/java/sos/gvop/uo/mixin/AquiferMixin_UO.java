package sos.gvop.uo.mixin;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.DensityFunction;

import org.apache.commons.lang3.mutable.MutableDouble;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Vanilla allocates a new {@link MutableDouble} in every {@code computeSubstance} call. This
 * mixin reuses one instance per aquifer instead, resetting it to NaN at the start of each call.
 */
@Mixin(targets = "net.minecraft.world.level.levelgen.Aquifer$NoiseBasedAquifer")
public class AquiferMixin_UO {
    @Unique
    private final MutableDouble uo$barrierNoise = new MutableDouble(Double.NaN);

    @Inject(method = "computeSubstance", at = @At("HEAD"))
    private void uo$resetBarrierCache(DensityFunction.FunctionContext context, double density,
            CallbackInfoReturnable<BlockState> cir) {
        this.uo$barrierNoise.setValue(Double.NaN);
    }

    @Redirect(method = "computeSubstance", at = @At(value = "NEW", target = "Lorg/apache/commons/lang3/mutable/MutableDouble;"))
    private MutableDouble uo$reuseBarrierCache(double initialValue) {
        return this.uo$barrierNoise;
    }
}
