package net.minecraft.world.level.block;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

// Stand-in for Minecraft's ChestBlock: using it unpacks the container's loot.
public class ChestBlock {
    public void use(RandomizableContainerBlockEntity container, Player player) {
        container.unpackLootTable(player);
    }
}
