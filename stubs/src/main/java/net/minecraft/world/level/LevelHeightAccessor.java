package net.minecraft.world.level;

// Stand-in for Minecraft's LevelHeightAccessor.
public interface LevelHeightAccessor {
}
