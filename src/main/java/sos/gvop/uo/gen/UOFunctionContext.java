package sos.gvop.uo.gen;

import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Minimal immutable single-point {@link DensityFunction.FunctionContext}.
 *
 * <p>For y in [0, 4096) one instance per y is kept in a shared pool and reused whenever
 * the requested x and z match the pooled instance; otherwise a new instance is created.
 */
public final class UOFunctionContext implements DensityFunction.FunctionContext {
    /** Indexed by {@code blockY}, for y in [0, 4096). */
    private static final UOFunctionContext[] SMALL_POOL = new UOFunctionContext[4096];

    private final int x;
    private final int y;
    private final int z;

    private UOFunctionContext(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static UOFunctionContext of(int x, int y, int z) {
        if (y < 0 || y >= SMALL_POOL.length) {
            return new UOFunctionContext(x, y, z);
        }

        UOFunctionContext pooled = SMALL_POOL[y];

        if (pooled == null) {
            pooled = new UOFunctionContext(x, y, z);

            SMALL_POOL[y] = pooled;
        }

        if (pooled.x == x && pooled.z == z) {
            return pooled;
        }

        return new UOFunctionContext(x, y, z);
    }

    @Override
    public int blockX() {
        return this.x;
    }

    @Override
    public int blockY() {
        return this.y;
    }

    @Override
    public int blockZ() {
        return this.z;
    }
}
