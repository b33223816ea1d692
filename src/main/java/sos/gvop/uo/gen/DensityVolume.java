package sos.gvop.uo.gen;

import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Geometry of a batched density query: which blocks, and the layout of the returned
 * buffer.
 *
 * <p>The requested block coordinates are the vertices of a regular grid with a per-axis
 * step.
 *
 * <p>Index layout: y varies fastest, then x, then z.
 */
public record DensityVolume(int sizeX, int sizeY, int sizeZ, int minBlockX, int minBlockY, int minBlockZ,
        int stepBlockX, int stepBlockY, int stepBlockZ) {

    /** Sentinel returned by {@link #indexOfBlock} for a block outside the grid. */
    public static final int NO_BLOCK = -1;

    public DensityVolume {
        if (sizeX <= 0 || sizeY <= 0 || sizeZ <= 0) {
            throw new IllegalArgumentException("Size must be positive, was: " + sizeX + "x" + sizeY + "x" + sizeZ);
        } else if (stepBlockX <= 0 || stepBlockY <= 0 || stepBlockZ <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: "
                    + stepBlockX + "; " + stepBlockY + "; " + stepBlockZ);
        }
    }

    public DensityVolume(int sizeX, int sizeY, int sizeZ, int minBlockX, int minBlockY, int minBlockZ) {
        this(sizeX, sizeY, sizeZ, minBlockX, minBlockY, minBlockZ, 1, 1, 1);
    }

    /**
     * @return index into the buffer for the given grid coordinates. There is no range
     *      check; out-of-range input yields a wrong index, not an exception.
     */
    public int indexUnchecked(int indexX, int indexY, int indexZ) {
        return indexY + (indexX + indexZ * this.sizeX) * this.sizeY;
    }

    /** @return the world x coordinate of grid vertex {@code x} */
    public int blockX(int x) {
        return this.minBlockX + x * this.stepBlockX;
    }

    public int blockY(int y) {
        return this.minBlockY + y * this.stepBlockY;
    }

    public int blockZ(int z) {
        return this.minBlockZ + z * this.stepBlockZ;
    }

    public int maxBlockX() {
        return this.minBlockX + this.sizeX * this.stepBlockX - 1;
    }

    public int maxBlockY() {
        return this.minBlockY + this.sizeY * this.stepBlockY - 1;
    }

    public int maxBlockZ() {
        return this.minBlockZ + this.sizeZ * this.stepBlockZ - 1;
    }

    /** @return the number of vertices, ie the required length of the output buffer */
    public int size() {
        return this.sizeX * this.sizeY * this.sizeZ;
    }

    public boolean intersects(BoundingBox box) {
        return box.intersects(new BoundingBox(
                this.minBlockX, this.minBlockY, this.minBlockZ,
                this.maxBlockX(), this.maxBlockY(), this.maxBlockZ()
        ));
    }

    /**
     * @return true if the block, given relative to the minimum corner, lies on one of this
     *      volume's grid vertices
     */
    private boolean containsBlockRelative(int relativeX, int relativeY, int relativeZ) {
        return relativeX >= 0 && relativeY >= 0 && relativeZ >= 0
                && relativeX < this.sizeX * this.stepBlockX && relativeY < this.sizeY * this.stepBlockY && relativeZ < this.sizeZ * this.stepBlockZ
                && Math.floorMod(relativeX, this.stepBlockX) == 0
                && Math.floorMod(relativeY, this.stepBlockY) == 0
                && Math.floorMod(relativeZ, this.stepBlockZ) == 0;
    }

    /**
     * @return the flat index of the grid vertex at this absolute block coordinate,
     *      or {@link #NO_BLOCK} if the coordinate is outside the grid or does not lie
     *      on one of its vertices
     */
    public int indexOfBlock(int blockX, int blockY, int blockZ) {
        int relativeX = blockX - this.minBlockX;
        int relativeY = blockY - this.minBlockY;
        int relativeZ = blockZ - this.minBlockZ;
        if (this.stepBlockX == 1 && this.stepBlockY == 1 && this.stepBlockZ == 1) {
            if (relativeX >= 0 && relativeY >= 0 && relativeZ >= 0
                    && relativeX < this.sizeX && relativeY < this.sizeY && relativeZ < this.sizeZ) {
                return indexUnchecked(relativeX, relativeY, relativeZ);
            }
        } else if (containsBlockRelative(relativeX, relativeY, relativeZ)) {
            return indexUnchecked(
                    Mth.floorDiv(relativeX, this.stepBlockX),
                    Mth.floorDiv(relativeY, this.stepBlockY),
                    Mth.floorDiv(relativeZ, this.stepBlockZ)
            );
        }
        return NO_BLOCK;
    }
}
