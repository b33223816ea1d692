package net.minecraft.world.level.levelgen.structure.pieces;

// Stand-in for Minecraft's PiecesContainer.
public class PiecesContainer {
}
