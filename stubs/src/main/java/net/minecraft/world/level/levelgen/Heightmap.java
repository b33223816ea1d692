package net.minecraft.world.level.levelgen;

// Stand-in for Minecraft's Heightmap: its types.
public class Heightmap {
    public enum Types {
        WORLD_SURFACE, MOTION_BLOCKING
    }
}
