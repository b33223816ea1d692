/*
 * Speeds up amplitude reads in PerlinNoise. When each instance is built, the amplitude list is
 * copied into a plain double array, and getValue's per-octave getDouble calls are routed to that
 * array. The copy is taken once and never refreshed, so it mirrors the list as it stood at
 * construction.
 */
package sos.gvop.uo.mixin;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import net.minecraft.world.level.levelgen.synth.PerlinNoise;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds per-instance unboxed double[] cache for PerlinNoise amplitudes
 * and redirects the getValue loop's DoubleList.getDouble() call
 * to read from the cached array directly.
 */
@Mixin(PerlinNoise.class)
public class PerlinNoiseMixin_UO {

    @Shadow @Final private DoubleList amplitudes;

    /**
     * Null until the constructor hook has run; while it is null, the redirect falls back to the
     * list.
     */
    @Unique private double[] uo$amplitudes;

    /**
     * Cache amplitudes as double[] after construction.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void uo$cacheAmplitudes(CallbackInfo ci) {
        this.uo$amplitudes = this.amplitudes.toDoubleArray();
    }

    /**
     * Redirect DoubleList.getDouble(int) in getValue(DDDDDZ)D to the cached
     * array. require=0 so a missing target leaves the vanilla path in place;
     * the list is used when no cache exists yet.
     */
    @Redirect(method = "getValue(DDDDDZ)D",
              at = @At(value = "INVOKE",
                       target = "Lit/unimi/dsi/fastutil/doubles/DoubleList;getDouble(I)D"),
              require = 0)
    private double uo$readAmplitude(DoubleList list, int index) {
        double[] cached = this.uo$amplitudes;
        // Reads the field once into a local, so the null check and the read see the same array.
        return cached != null ? cached[index] : list.getDouble(index);
    }
}
