package net.minecraft.world.level.levelgen.structure;

// Stand-in for Minecraft's Structure.
public class Structure {
}
