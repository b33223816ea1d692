package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// Stand-in for Minecraft's RedStoneWireBlock: the signal is the wire's power; calls are counted.
public class RedStoneWireBlock {
    public int power;
    public int signalRuns;

    public int getSignalForDirection(Level level, BlockPos pos, BlockState state) {
        this.signalRuns++;
        return this.power;
    }
}
