package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

// Stand-in for Minecraft's ChestBlockEntity.
public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    /**
     * Takes no block state, unlike the game's constructor.
     */
    public ChestBlockEntity(BlockPos pos) {
        super(pos);
    }
}
