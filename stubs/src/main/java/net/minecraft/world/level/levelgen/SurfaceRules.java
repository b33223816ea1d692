package net.minecraft.world.level.levelgen;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

// Stand-in for Minecraft's SurfaceRules: the context that surface rules read.
public class SurfaceRules {
    public static final class Context {
        private final Function<BlockPos, Holder<Biome>> biomeGetter;
        private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        public Supplier<Holder<Biome>> biome;
        public long lastUpdateY;
        public int blockY;
        public int waterHeight;
        public int stoneDepthBelow;
        public int stoneDepthAbove;

        public Context(Function<BlockPos, Holder<Biome>> biomeGetter) {
            this.biomeGetter = biomeGetter;
        }

        public void updateY(int stoneDepthAbove, int stoneDepthBelow, int waterHeight, int blockX, int blockY, int blockZ) {
            this.lastUpdateY++;
            // Looks the biome up at once on each call; the game defers the lookup in a memoized
            // supplier until a rule asks.
            Holder<Biome> value = this.biomeGetter.apply(this.pos.set(blockX, blockY, blockZ));
            this.biome = () -> value;
            this.blockY = blockY;
            this.waterHeight = waterHeight;
            this.stoneDepthBelow = stoneDepthBelow;
            this.stoneDepthAbove = stoneDepthAbove;
        }
    }
}
