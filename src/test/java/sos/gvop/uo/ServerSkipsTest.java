/*
 * Calls the server classes with the mod's mixins in place, then reads their counters, return
 * values and written tags. This shows which work is skipped and what the structure cache stamps
 * and restores.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.PlayerAdvancements;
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
        // Only the calls made before the setting was turned on were counted.
        assertEquals(1, advancements.loads);
        assertEquals(1, advancements.saves);
    }

    @Test
    void integratedServerSkipsOnlyThePauseSaveAndSpawnPreparation() {
        var server = new IntegratedServer();
        assertTrue(server.saveEverything(true, false, false));
        server.paused = true;
        // A paused server asked to save with false as its first argument returns false and does
        // not save, so saves stays at 1.
        assertFalse(server.saveEverything(false, false, false));
        assertEquals(1, server.saves);

        server.prepareLevels(null);
        // Spawn preparation is skipped outright.
        assertEquals(0, server.spawnPreparations);
    }

    @Test
    void structureSaveIsStampedWithItsHashAndLoadReadsTheCachedTag() {
        var saved = new CompoundTag();
        saved.putInt("ChunkX", 4);
        var unstamped = new CompoundTag();
        unstamped.merge(saved).putString("id", "village_plains");
        CompoundTag tag = new StructureStart("village_plains").save(saved);
        int hash = tag.getInt("StructureCacheHash");
        // The stamp equals the hash code of a tag holding ChunkX and id but not the stamp, so the
        // hash is taken before that key is added.
        assertEquals(unstamped.hashCode(), hash);

        // Loading a tag with that hash restores the id from the cache, although the tag itself
        // carries only ChunkX.
        assertEquals("village_plains", load(hash));
        // A hash with no entry, or no hash key at all, loads the tag as given, without an id.
        assertEquals("", load(hash + 1));
        assertEquals("", load(null));
    }

    @Test
    void unreadableCachedStructureIsDroppedAndTheTagLoadsAsGiven() throws Exception {
        // The cache is a private static map from hash to bytes, read here by reflection.
        var field = StructureStart.class.getDeclaredField("STRUCTURE_CACHE");
        field.setAccessible(true);
        @SuppressWarnings("unchecked") var cache = (Map<Integer, byte[]>) field.get(null);
        cache.put(-7, new byte[] {1, 2, 3});
        // Bytes that cannot be read back load the tag as given, and that entry is removed.
        assertEquals("", load(-7));
        assertFalse(cache.containsKey(-7));
    }

    private static String load(Integer hash) {
        var tag = new CompoundTag();
        if (hash != null) tag.putInt("StructureCacheHash", hash);
        tag.putInt("ChunkX", 4);
        return StructureStart.load(null, tag, null, null, null).save(new CompoundTag()).getString("id");
    }
}
