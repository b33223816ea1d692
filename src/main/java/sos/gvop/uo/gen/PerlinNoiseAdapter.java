package sos.gvop.uo.gen;

import net.minecraft.world.level.levelgen.synth.PerlinNoise;

/**
 * Adapts a vanilla {@link PerlinNoise} to the {@link Noise} primitive. Both query forms
 * forward to vanilla's {@code getValue}; the 2D form samples at y = 0.
 */
public final class PerlinNoiseAdapter implements Noise {
    private final PerlinNoise noise;

    public PerlinNoiseAdapter(PerlinNoise noise) {
        this.noise = noise;
    }

    /** @return the wrapped noise */
    public PerlinNoise unwrap() {
        return this.noise;
    }

    @Override
    public Interval range() {
        // No finite bound is reported for the wrapped noise.
        return Interval.INFINITE;
    }

    @Override
    public float get(double x, double y) {
        return (float) this.noise.getValue(x, 0.0D, y);
    }

    @Override
    public float get(double x, double y, double z) {
        return (float) this.noise.getValue(x, y, z);
    }
}
