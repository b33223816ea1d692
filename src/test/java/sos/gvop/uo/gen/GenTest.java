/*
 * Checks DensityVolume's grid arithmetic and index lookups, the Perlin noise adapter adding
 * weighted samples into a DensityBuffer, the DensityFunction sampler adapter, and pooling in
 * UOFunctionContext.of. Buffers fill in index order: z outermost, then x, then y.
 */
package sos.gvop.uo.gen;

import static org.junit.jupiter.api.Assertions.*;
import static sos.gvop.uo.gen.DensityVolume.NO_BLOCK;

import it.unimi.dsi.fastutil.doubles.DoubleList;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.synth.PerlinNoise;

import org.junit.jupiter.api.Test;

class GenTest {
    /**
     * Counts of 2, 3, 4 along x, y, z from origin (10, −5, 20) with steps 2, 1, 3; the
     * six-argument form uses step 1.
     */
    final DensityVolume v = new DensityVolume(2, 3, 4, 10, -5, 20, 2, 1, 3);

    @Test
    void volumeGeometry() {
        // blockX(1) = 10 + 1 × 2 = 12, blockY(2) = −5 + 2 = −3, blockZ(2) = 20 + 2 × 3 = 26.
        assertEquals(12, v.blockX(1));
        assertEquals(-3, v.blockY(2));
        assertEquals(26, v.blockZ(2));
        // The last block covers the whole last step: maxBlockX = 10 + 2 × 2 − 1 = 13, maxBlockZ =
        // 20 + 4 × 3 − 1 = 31.
        assertEquals(13, v.maxBlockX());
        assertEquals(-3, v.maxBlockY());
        assertEquals(31, v.maxBlockZ());
        assertEquals(24, v.size());
        // y varies fastest, then x, then z: index = y + (x + z × 2) × 3 = 16.
        assertEquals(1 + (1 + 2 * 2) * 3, v.indexUnchecked(1, 1, 2));
        assertThrows(IllegalArgumentException.class, () -> new DensityVolume(1, 0, 1, 0, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new DensityVolume(1, 1, 1, 0, 0, 0, 1, 1, -1));
    }

    @Test
    void volumeFindsBlocksAndBoxes() {
        assertEquals(v.indexUnchecked(1, 2, 3), v.indexOfBlock(12, -3, 29));
        // Misses: x 11 and z 28 lie between grid points, x 14 is past the last cell, and x 8 is
        // before the origin.
        for (int[] b : new int[][] {{11, -3, 29}, {14, -3, 29}, {8, -3, 29}, {12, -3, 28}}) {
            assertEquals(NO_BLOCK, v.indexOfBlock(b[0], b[1], b[2]));
        }
        var u = new DensityVolume(2, 3, 4, 10, -5, 20);
        assertEquals(u.indexUnchecked(1, 2, 3), u.indexOfBlock(11, -3, 23));
        assertEquals(NO_BLOCK, u.indexOfBlock(12, -3, 23));
        assertEquals(NO_BLOCK, u.indexOfBlock(11, -6, 23));
        // Bounds are inclusive, so a box starting at the max corner intersects.
        assertTrue(v.intersects(new BoundingBox(13, -3, 31, 40, 40, 40)));
        assertFalse(v.intersects(new BoundingBox(14, -3, 31, 40, 40, 40)));
    }

    @Test
    void perlinNoiseAddsIntoVolume() {
        var perlin = new PerlinNoise(DoubleList.of(1.0, 0.5));
        Noise noise = new PerlinNoiseAdapter(perlin);
        var buf = new DensityBuffer(v.size());
        noise.addToVolume(buf, v, 0.5, 0.25, 2f);
        // Weights 2 and 1 add up, so each cell holds 3 times the sample, with x and z scaled by
        // 0.5 and y by 0.25.
        noise.addToVolume(buf, v, 0.5, 0.25, 1f);
        int i = 0;
        for (int z = 0; z < 4; z++) for (int x = 0; x < 2; x++) for (int y = 0; y < 3; y++) {
            float n = (float) perlin.getValue(v.blockX(x) * 0.5, v.blockY(y) * 0.25, v.blockZ(z) * 0.5);
            assertEquals(3 * n, buf.get(i++), 1e-5);
        }
        assertEquals((float) perlin.getValue(1.5, 0, 2.5), noise.get(1.5, 2.5));
        assertSame(Interval.INFINITE, noise.range());
    }

    @Test
    void functionSamplerAnswersWrappedFunction() {
        DensityFunction f = c -> c.blockX() + 10 * c.blockY() + 100 * c.blockZ();
        DensitySampler s = DensityFunctionSamplerAdapter.of(f);
        // 1 + 10 × 2 + 100 × (−1) = −79.
        assertEquals(-79f, s.sampleValue(null, 1, 2, -1));
        var buf = new DensityBuffer(v.size());
        s.sampleVolume(null, buf, v);
        int i = 0;
        for (int z = 0; z < 4; z++) for (int x = 0; x < 2; x++) for (int y = 0; y < 3; y++) {
            assertEquals(v.blockX(x) + 10 * v.blockY(y) + 100 * v.blockZ(z), buf.get(i++));
        }
    }

    @Test
    void functionContextsPooledForYInRange() {
        var a = UOFunctionContext.of(7, 4095, 9);
        // The same coordinates give the same pooled object.
        assertSame(a, UOFunctionContext.of(7, 4095, 9));
        var b = UOFunctionContext.of(8, 4095, 9);
        assertNotSame(a, b);
        assertEquals(8, b.blockX());
        assertNotSame(a, UOFunctionContext.of(7, 4095, 8));
        // At y −1 and 4096 a new context is made on each call, while y 4095 is pooled.
        assertNotSame(UOFunctionContext.of(7, -1, 9), UOFunctionContext.of(7, -1, 9));
        assertNotSame(UOFunctionContext.of(7, 4096, 9), UOFunctionContext.of(7, 4096, 9));
    }
}
