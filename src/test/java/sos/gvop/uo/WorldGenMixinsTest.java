/*
 * Checks world-generation mixins against small fixtures: the aquifer's reused barrier holder, and
 * Perlin noise fixing its amplitudes when built. It also covers chunk-backed surface heights that
 * keep only so many chunks, a surface context that looks up its biome lazily, and table-based sine
 * and cosine in Mth.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.doubles.DoubleList;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.DensityFunction.SinglePointContext;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.synth.PerlinNoise;

import org.junit.jupiter.api.Test;

class WorldGenMixinsTest {
    @Test
    void aquiferReusesOneBarrierResetToNaN() {
        var water = new BlockState();
        var aquifer = new Aquifer.NoiseBasedAquifer(water, c -> c.blockX());
        assertNull(aquifer.computeSubstance(new SinglePointContext(1, 0, 0), -0.5));
        var barrier = aquifer.barrier;
        assertNull(aquifer.computeSubstance(new SinglePointContext(1, 0, 0), 1.0));
        // After the second call the holder is left at NaN.
        assertTrue(Double.isNaN(barrier.doubleValue()));
        assertSame(water, aquifer.computeSubstance(new SinglePointContext(0, 0, 0), -0.5));
        // It is still the same holder, reused rather than created per call.
        assertSame(barrier, aquifer.barrier);
    }

    @Test
    void perlinNoiseKeepsAmplitudesAsBuilt() {
        var amplitudes = new DoubleArrayList(new double[] {1.0, 0.5});
        var noise = new PerlinNoise(amplitudes);
        // Changing the list after construction has no effect; the expected value uses amplitudes
        // 1.0 and 0.5, not 5.0.
        amplitudes.set(0, 5.0);
        assertEquals(Math.sin(1.0) + 0.5 * Math.sin(0.5), noise.getValue(0.3, 0.2, 0.1), 1e-12);
    }

    @Test
    void filledChunkAnswersItsOwnTerrainHeights() {
        var settings = new NoiseGeneratorSettings(new PerlinNoise(DoubleList.of(1.0)));
        assertEquals(1126 / 32768.0 - 1, settings.surface(1, 0));
        var chunk = new LevelChunk(null, new ChunkPos(-300, 7));
        chunk.fillFromNoise(c -> 70.0 + c.blockX());
        settings.fillFromNoise(chunk);
        int x = -300 * 16 + 5, z = 7 * 16 + 9;
        // 75 is 70 plus 5, the column's x inside the chunk; the answer comes from the filled
        // chunk, so heights stays 0.
        assertEquals(75, settings.getSurfaceHeight(x, z));
        assertEquals(0, settings.heights);
        // A column in the next chunk along z was never filled, so its height is computed.
        settings.getSurfaceHeight(x, z + 16);
        assertEquals(1, settings.heights);
        for (int i = 0; i < 1025; i++) {
            settings.fillFromNoise(new ChunkAccess(new ChunkPos(i, 9000)));
        }
        settings.getSurfaceHeight(x, z);
        settings.getSurfaceHeight(0, 9000 * 16);
        settings.getSurfaceHeight(102 * 16, 9000 * 16);
        settings.getSurfaceHeight(1024 * 16, 9000 * 16);
        // Of the four lookups after 1025 more fills, exactly two had to be computed, which takes
        // heights from 1 to 3.
        assertEquals(3, settings.heights);
    }

    @Test
    void surfaceContextLooksUpBiomeOncePerUpdateWhenRead() {
        Holder<Biome> holder = Holder.direct(new Biome());
        List<String> looked = new ArrayList<>();
        var context = new SurfaceRules.Context(p -> {
            looked.add(p.getX() + "," + p.getY() + "," + p.getZ());
            return holder;
        });
        context.updateY(1, 2, 3, 4, 5, 6);
        // The first three arguments land in the depth and water fields, and the fifth in blockY.
        assertEquals(List.of(1, 2, 3, 5), List.of(context.stoneDepthAbove, context.stoneDepthBelow,
                context.waterHeight, context.blockY));
        var supplier = context.biome;
        context.updateY(0, 0, 0, 7, 8, 9);
        // The biome supplier is one object reused across updates, and updating alone looks nothing
        // up.
        assertSame(supplier, context.biome);
        assertEquals(List.of(), looked);
        assertSame(holder, context.biome.get());
        context.biome.get();
        context.updateY(0, 0, 0, 1, 1, 1);
        context.biome.get();
        // One lookup per update that is read: the second get after 7,8,9 needs no lookup, while
        // 1,1,1 needs a fresh one.
        assertEquals(List.of("7,8,9", "1,1,1"), looked);
    }

    @Test
    void mthSinAndCosComeFromTheTable() {
        double step = 2 * Math.PI / 4096;
        for (float a : new float[] {0.3f, 2f, 10f, -0.001f, -1f, -4f}) {
            float[] sinCos = FastMathUtil.sinAndCos(a);
            // Mth gives exactly the values of FastMathUtil.sinAndCos.
            assertEquals(sinCos[0], Mth.sin(a));
            assertEquals(sinCos[1], Mth.cos(a));
            // Each value stays within one table step, 2π/4096, of Math, including for negative
            // angles and angles past 2π.
            assertEquals(Math.sin(a), Mth.sin(a), step);
            assertEquals(Math.cos(a), Mth.cos(a), step);
        }
    }
}
