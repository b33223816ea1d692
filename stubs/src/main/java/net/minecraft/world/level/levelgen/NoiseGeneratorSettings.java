package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.synth.PerlinNoise;

// Stand-in for Minecraft's noise settings as the mod targets them: a surface height from
// PerlinNoise, counting the runs of its body, and a chunk fill that only counts its runs.
public class NoiseGeneratorSettings {
    private final PerlinNoise surfaceNoise;
    public int fills;
    public int heights;

    public NoiseGeneratorSettings(PerlinNoise surfaceNoise) {
        this.surfaceNoise = surfaceNoise;
    }

    public int getSurfaceHeight(int x, int z) {
        this.heights++;
        return (int) (this.surface(x, z) * 64.0 + 64.0);
    }

    public double surface(double x, double z) {
        return this.surfaceNoise.getValue(x, 0.0, z);
    }

    public void fillFromNoise(ChunkAccess chunk) {
        this.fills++;
    }
}
