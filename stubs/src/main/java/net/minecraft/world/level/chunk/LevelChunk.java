package net.minecraft.world.level.chunk;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.Heightmap;

// Stand-in for Minecraft's LevelChunk: one biome, a column height map, and the flags the mod sets.
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final int[] heights = new int[256];
    private Holder<Biome> biome;
    public boolean loaded;
    public boolean unsaved;
    public int postProcessings;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    public Level getLevel() {
        return this.level;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }

    public void postProcessGeneration() {
        this.postProcessings++;
    }

    public void fillBiomesFromNoise(Holder<Biome> biome) {
        this.biome = biome;
    }

    /**
     * Ignores the position: one biome serves the whole chunk.
     */
    public Holder<Biome> getNoiseBiome(int x, int y, int z) {
        return this.biome;
    }

    public void fillFromNoise(Function<DensityFunction.SinglePointContext, Double> sampler) {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                this.heights[x + z * 16] = sampler.apply(new DensityFunction.SinglePointContext(x, 0, z)).intValue();
            }
        }
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return this.heights[(x & 15) + (z & 15) * 16];
    }

    /**
     * Only raises the column height and always returns null; the game changes the block and
     * returns the previous state, or null when it was unchanged.
     */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int i = (pos.getX() & 15) + (pos.getZ() & 15) * 16;
        this.heights[i] = Math.max(this.heights[i], pos.getY() + 1);
        return null;
    }
}
