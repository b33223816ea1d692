package sos.gvop.uo.gen;

import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Adapts a vanilla {@link DensityFunction} to the {@link DensitySampler} interface. Every
 * query is answered by the wrapped function itself.
 */
public final class DensityFunctionSamplerAdapter implements DensitySampler {
    private final DensityFunction function;

    private DensityFunctionSamplerAdapter(DensityFunction function) {
        this.function = function;
    }

    public static DensitySampler of(DensityFunction function) {
        return new DensityFunctionSamplerAdapter(function);
    }

    /** @return the wrapped function */
    public DensityFunction unwrap() {
        return function;
    }

    @Override
    public float sampleValue(SamplerContext ctx, int x, int y, int z) {
        return (float) this.function.compute(UOFunctionContext.of(x, y, z));
    }

    @Override
    public void sampleVolume(SamplerContext ctx, DensityBuffer out, DensityVolume volume) {
        // Scalar loop over the volume, one sampleValue call per vertex.
        DensitySampler.sampleVolumeNaive(ctx, out, volume, this);
    }
}
