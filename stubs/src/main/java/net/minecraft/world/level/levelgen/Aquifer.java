package net.minecraft.world.level.levelgen;

import org.apache.commons.lang3.mutable.MutableDouble;

import net.minecraft.world.level.block.state.BlockState;

// Stand-in for Minecraft's Aquifer: a noise-based aquifer whose substance depends on a barrier
// value computed once per call, the barrier holder kept where a caller can read it.
public interface Aquifer {
    class NoiseBasedAquifer implements Aquifer {
        private final BlockState fluid;
        private final DensityFunction barrierNoise;
        public MutableDouble barrier;

        public NoiseBasedAquifer(BlockState fluid, DensityFunction barrierNoise) {
            this.fluid = fluid;
            this.barrierNoise = barrierNoise;
        }

        public BlockState computeSubstance(DensityFunction.FunctionContext context, double density) {
            MutableDouble barrier = this.barrier = new MutableDouble(Double.NaN);
            if (density > 0.0) {
                return null;
            }
            if (Double.isNaN(barrier.doubleValue())) {
                barrier.setValue(this.barrierNoise.compute(context));
            }
            return density + barrier.doubleValue() > 0.0 ? null : this.fluid;
        }
    }
}
