package net.minecraft.world.level.levelgen.synth;

import it.unimi.dsi.fastutil.doubles.DoubleList;

// Stand-in for Minecraft's PerlinNoise: sums octaves, each amplitude times a plain deterministic
// function of the scaled position (not the game's noise).
public class PerlinNoise {
    private final DoubleList amplitudes;

    public PerlinNoise(DoubleList amplitudes) {
        this.amplitudes = amplitudes;
    }

    public double getValue(double x, double y, double z) {
        return this.getValue(x, y, z, 0.0, 0.0, false);
    }

    public double getValue(double x, double y, double z, double yScale, double yMax, boolean useFixedY) {
        double value = 0.0;
        double frequency = 1.0;
        for (int i = 0; i < this.amplitudes.size(); i++) {
            value += this.amplitudes.getDouble(i) * Math.sin(x * frequency + 2.0 * y * frequency + 3.0 * z * frequency);
            frequency *= 0.5;
        }
        return value;
    }
}
