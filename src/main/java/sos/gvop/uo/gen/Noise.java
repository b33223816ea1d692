package sos.gvop.uo.gen;

/**
 * A noise primitive: a function of position in two or three dimensions.
 */
public interface Noise {
    /**
     * @return a bound on every value this noise can return
     */
    Interval range();

    /** The 2D query form. */
    float get(double x, double y);

    /** @return noise value at (x, y, z) */
    float get(double x, double y, double z);

    /**
     * Evaluates this noise over a block-coordinate grid, accumulating
     * {@code amplitude * get(blockX * xzScale, blockY * yScale, blockZ * xzScale)} into the
     * buffer at each grid vertex, in the volume's index order.
     *
     * @param buffer the output buffer, indexed like the volume
     * @param volume the grid to evaluate over
     * @param xzScale multiplied into the x and z block coordinates before sampling
     * @param yScale multiplied into the y block coordinate before sampling
     * @param amplitude multiplied into each accumulated value
     */
    default void addToVolume(DensityBuffer buffer, DensityVolume volume, double xzScale, double yScale, float amplitude) {
        int index = 0;

        for (int indexZ = 0; indexZ < volume.sizeZ(); indexZ++) {
            double z = volume.blockZ(indexZ) * xzScale;

            for (int indexX = 0; indexX < volume.sizeX(); indexX++) {
                double x = volume.blockX(indexX) * xzScale;

                for (int indexY = 0; indexY < volume.sizeY(); indexY++) {
                    double y = volume.blockY(indexY) * yScale;

                    buffer.addTo(index, amplitude * get(x, y, z));
                    index++;
                }
            }
        }
    }
}
