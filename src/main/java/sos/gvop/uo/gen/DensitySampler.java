package sos.gvop.uo.gen;

/**
 * A source of density values, queried one block at a time or over a grid.
 */
public interface DensitySampler {
    /** @return the density at block (x, y, z) */
    float sampleValue(SamplerContext ctx, int x, int y, int z);

    /** Writes the density at each vertex of {@code volume} into {@code out}, in the volume's index order. */
    void sampleVolume(SamplerContext ctx, DensityBuffer out, DensityVolume volume);

    /** Fills {@code out} with one {@link #sampleValue} call per grid vertex, in the volume's index order. */
    static void sampleVolumeNaive(SamplerContext ctx, DensityBuffer out, DensityVolume volume, DensitySampler sampler) {
        int index = 0;
        for (int indexZ = 0; indexZ < volume.sizeZ(); indexZ++) {
            for (int indexX = 0; indexX < volume.sizeX(); indexX++) {
                for (int indexY = 0; indexY < volume.sizeY(); indexY++) {
                    out.set(index++, sampler.sampleValue(ctx,
                            volume.blockX(indexX), volume.blockY(indexY), volume.blockZ(indexZ)));
                }
            }
        }
    }
}
