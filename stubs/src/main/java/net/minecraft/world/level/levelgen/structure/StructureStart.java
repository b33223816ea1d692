package net.minecraft.world.level.levelgen.structure;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

// Stand-in for Minecraft's StructureStart: saved and loaded as its id.
public class StructureStart {
    private final String id;

    public StructureStart(String id) {
        this.id = id;
    }

    /**
     * Writes only the id; the game also saves the chunk position, references and pieces.
     */
    public CompoundTag save(CompoundTag tag) {
        tag.putString("id", this.id);
        return tag;
    }

    public static StructureStart load(PiecesContainer container, CompoundTag tag, LevelHeightAccessor level,
            ChunkGenerator generator, StructureTemplateManager structureTemplateManager) {
        return new StructureStart(tag.getString("id"));
    }
}
