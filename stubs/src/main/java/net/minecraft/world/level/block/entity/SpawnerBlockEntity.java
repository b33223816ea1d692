package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// Stand-in for Minecraft's SpawnerBlockEntity: ticks are counted.
public class SpawnerBlockEntity extends BlockEntity {
    public int ticks;

    public SpawnerBlockEntity(BlockPos pos) {
        super(pos);
    }

    /**
     * Only counts; the game's tick runs the spawner.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, SpawnerBlockEntity spawner) {
        spawner.ticks++;
    }
}
