/*
 * Checks RecipeManager.apply together with the mod's recipe cache, a file under the config
 * directory that apply writes. Whether the packs stay the same, change, or the file is corrupt,
 * the manager ends up with exactly the recipes it was given. The file is deleted after each test
 * so no cache carries into the next.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RecipeManagerMixinTest {
    static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("universaloptimization/recipe_cache.json");

    static Map<ResourceLocation, JsonElement> apply(String pack, String id) {
        var manager = new RecipeManager();
        // The resource manager lists a single pack whose lambda answers the given string, so each
        // call names its pack set by that string.
        ResourceManager resources = () -> Stream.<PackResources>of(() -> pack);
        // A HashMap copy is passed because Map.of gives a map that cannot be changed.
        manager.apply(new HashMap<>(map(id)), resources, null);
        return manager.recipes;
    }

    static Map<ResourceLocation, JsonElement> map(String id) {
        return Map.of(ResourceLocation.tryParse(id), new JsonPrimitive(id));
    }

    @AfterEach
    void deleteCache() throws Exception {
        Files.deleteIfExists(FILE);
    }

    @Test
    void recipesEditedUnderTheSamePacksAreTakenAsLoaded() {
        assertEquals(map("a"), apply("pack:one", "a"));
        assertTrue(Files.isRegularFile(FILE));
        // Same packs but a different recipe: b comes back, not the a written before.
        assertEquals(map("b"), apply("pack:one", "b"));
        assertEquals(map("a"), apply("pack:one", "a"));
    }

    @Test
    void changedPacksOrBrokenFileKeepTheGivenRecipes() throws Exception {
        apply("pack:two", "a");
        assertEquals(map("c"), apply("pack:three", "c"));
        // A lone brace is unreadable JSON, yet d still loads as given.
        Files.writeString(FILE, "{");
        assertEquals(map("d"), apply("pack:three", "d"));
    }
}
