package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

// Stand-in for Minecraft's ItemEntity.
public class ItemEntity extends Entity {
    /**
     * Takes no position or item stack, unlike the game.
     */
    public ItemEntity(Level level) {
        super(EntityType.ITEM, level);
    }
}
