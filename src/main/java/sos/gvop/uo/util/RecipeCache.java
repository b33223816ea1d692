/*
 * Keeps parsed recipe JSON on disk as one object that holds a fingerprint under "fp" and an
 * id-to-JSON map under "recipes". load computes a fingerprint from the caller's pack ids, mod
 * versions and recipes, and returns the cached map only when it equals the stored one. save writes
 * a map unless its fingerprint matches the one last read or written in this run. Both methods
 * share savedFingerprint, so a save after a cache hit with the same data skips the rewrite. Errors
 * are logged, and they turn into a null result or a skipped write.
 */
package sos.gvop.uo.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

import sos.gvop.uo.UniversalOptimization;

/**
 * Дисковый кэш разобранных json рецептов. Файл кэша читается целиком вместо чтения рецептов
 * с диска. Ключ — отпечаток набора data-паков + версии модов + самих рецептов: меняется что-то
 * из них (в том числе правка файла рецепта) — берутся свежо прочитанные рецепты.
 */
public final class RecipeCache {

    /**
     * The file sits in a universaloptimization folder under the config directory, which save
     * creates on demand.
     */
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("universaloptimization").resolve("recipe_cache.json");

    /**
     * Null until the first successful load or save, so the first save in a run always writes.
     */
    private static String savedFingerprint; // что уже записано/прочитано за запуск

    private RecipeCache() {}

    /** Читает рецепты из кэша; null если кэша нет, он протух (fingerprint) или битый. */
    public static Map<ResourceLocation, JsonElement> load(ResourceManager manager, Map<ResourceLocation, JsonElement> loaded) {
        try {
            // A missing file is a plain miss with no warning logged.
            if (!Files.isRegularFile(FILE)) return null;
            JsonObject root = JsonParser.parseString(Files.readString(FILE, StandardCharsets.UTF_8)).getAsJsonObject();
            String fingerprint = fingerprint(manager, loaded);
            // The hash includes the passed recipes, so an edited recipe file changes it and the
            // stored map is ignored.
            if (!root.has("fp") || !fingerprint.equals(root.get("fp").getAsString())) return null;
            if (!root.has("recipes")) return null;
            Map<ResourceLocation, JsonElement> out = new HashMap<>();
            var recipes = root.getAsJsonObject("recipes");
            for (var entry : recipes.entrySet()) {
                // Keys that tryParse rejects are dropped instead of failing the whole load.
                ResourceLocation id = ResourceLocation.tryParse(entry.getKey());
                if (id != null) out.put(id, entry.getValue());
            }
            savedFingerprint = fingerprint; // совпадает по определению
            UniversalOptimization.LOGGER.info("[UO] recipes from cache: {}", out.size());
            return out;
        } catch (Throwable t) {
            UniversalOptimization.LOGGER.warn("[UO] recipe cache not read: {}", t.toString());
            return null;
        }
    }

    /** Пишет итоговые рецепты в кэш. Пропускает запись если уже писали с этим fingerprint. */
    public static void save(ResourceManager manager, Map<ResourceLocation, JsonElement> recipes) {
        try {
            String fingerprint = fingerprint(manager, recipes);
            if (fingerprint.equals(savedFingerprint)) return;
            JsonObject body = new JsonObject();
            recipes.forEach((id, json) -> body.add(id.toString(), json));
            JsonObject root = new JsonObject();
            root.addProperty("fp", fingerprint);
            root.add("recipes", body);
            Files.createDirectories(FILE.getParent());
            try (var writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                writer.write(root.toString());
            }
            // This is set only after the write finishes, so a failed write is retried on the next
            // save.
            savedFingerprint = fingerprint;
            UniversalOptimization.LOGGER.info("[UO] recipes cached: {}", recipes.size());
        } catch (Throwable t) {
            UniversalOptimization.LOGGER.warn("[UO] recipe cache not written: {}", t.toString());
        }
    }

    /** SHA-1 отпечаток id data-паков, версий модов и рецептов (отсортированных): меняется — кэш протух. */
    private static String fingerprint(ResourceManager manager, Map<ResourceLocation, JsonElement> recipes) throws Exception {
        List<String> parts = new ArrayList<>();
        try (Stream<PackResources> packs = manager.listPacks()) {
            // Sorting makes the hash independent of stream order: packs b and a give "a|b" either
            // way.
            packs.map(PackResources::packId).sorted().forEach(parts::add);
        }
        ModList.get().getMods().stream()
                .map(m -> m.getModId() + "@" + m.getVersion())
                .sorted().forEach(parts::add);
        // Each entry becomes an "id=json" string, and sorting removes any dependence on map
        // iteration order.
        recipes.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue())
                .sorted().forEach(parts::add);

        byte[] hash = MessageDigest.getInstance("SHA-1").digest(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(hash.length * 2);
        // Each byte becomes two lowercase hex digits, high nibble first, so 0x3F gives "3f" and
        // the 20-byte digest gives 40 characters. The & 0xF masks out sign bits, since (byte) -1
        // >> 4 is still -1.
        for (byte b : hash) sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        return sb.toString();
    }
}
