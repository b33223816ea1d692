package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

// Stand-in for Minecraft's RandomizableContainerBlockEntity: unpacking counts its runs.
public class RandomizableContainerBlockEntity extends BlockEntity {
    public int unpacks;

    public RandomizableContainerBlockEntity(BlockPos pos) {
        super(pos);
    }

    /**
     * Only counts; the game fills the items from a set loot table.
     */
    public void unpackLootTable(Player player) {
        this.unpacks++;
    }
}
