package net.minecraft.world.level.lighting;

import net.minecraft.world.level.chunk.DataLayer;

// Stand-in for Minecraft's LevelLightEngine: each method makes a DataLayer from the bytes given.
public class LevelLightEngine {
    public LevelLightEngine() {
    }

    public DataLayer queueSectionData(byte[] data) {
        return new DataLayer(data);
    }

    public DataLayer retainData(byte[] data) {
        return new DataLayer(data);
    }

    public DataLayer getLightSection(byte[] data) {
        return new DataLayer(data);
    }
}
