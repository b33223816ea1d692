package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

// Stand-in for Minecraft's BlockEntity: position, level, and a custom name it saves and loads.
public class BlockEntity {
    private final BlockPos pos;
    private Level level;
    public String customName = "";

    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return this.pos;
    }

    public Level getLevel() {
        return this.level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Always writes the name, even empty; the game's base BlockEntity keeps no custom name.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putString("CustomName", this.customName);
        return tag;
    }

    public void load(CompoundTag tag) {
        this.customName = tag.getString("CustomName");
    }
}
