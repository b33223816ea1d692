package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.junit.jupiter.api.Test;

/** The mixins that skip or stamp server work: advancements, saving, spawn preparation, structure saves. */
class ServerSkipsTest {
    @Test
    void advancementsLoadAndSaveOnlyWhileEnabled() {
        var advancements = new PlayerAdvancements();
        advancements.load();
        advancements.save();
        UOConfig.disableAdvancements.set(true);
        try {
            advancements.load();
            advancements.save();
        } finally {
            UOConfig.disableAdvancements.set(false);
        }
        assertEquals(1, advancements.loads);
        assertEquals(1, advancements.saves);
    }

    @Test
    void integratedServerSkipsSavingAndLevelsSkipSpawnPreparation() {
        var server = new IntegratedServer();
        assertFalse(server.saveEverything(false, true, false));
        assertEquals(0, server.saves);

        var generator = new ChunkGenerator();
        var level = new ServerLevel(new MinecraftServer(), generator);
        level.prepareLevels(generator);
        assertEquals(0, level.spawnPreparations);
    }

    @Test
    void structureSaveIsStampedWithItsHash() {
        CompoundTag tag = new StructureStart("village").save(new CompoundTag());
        assertTrue(tag.contains("StructureCacheHash"));
        var unstamped = new CompoundTag();
        unstamped.putString("id", "village");
        assertEquals(unstamped.hashCode(), tag.getInt("StructureCacheHash"));
    }
}
