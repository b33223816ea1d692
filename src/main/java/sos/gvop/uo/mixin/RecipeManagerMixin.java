package sos.gvop.uo.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sos.gvop.uo.UniversalOptimization;

@Mixin(RecipeManager.class)
public abstract class RecipeManagerMixin {
    private static final Path CACHE_FILE = Path.of("config", new String[] { "universaloptimization", "recipe_cache.json" });

    @Inject(method = "apply(Ljava/util/Map;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/util/profiling/ProfilerFiller;)V", at = @At("HEAD"), cancellable = true)
    private void loadCache(Map<ResourceLocation, JsonElement> map, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
        if (!Files.exists(CACHE_FILE, new java.nio.file.LinkOption[0]))
            return;
        try (BufferedReader reader = Files.newBufferedReader(CACHE_FILE)) {
            Map<ResourceLocation, JsonElement> cached = new HashMap<>();
            JsonElement root = JsonParser.parseReader(reader);
            root.getAsJsonObject().entrySet().forEach(entry -> {
                        ResourceLocation id = new ResourceLocation(entry.getKey());
                        cached.put(id, entry.getValue());
                    });
            map.clear();
            map.putAll(cached);
            UniversalOptimization.LOGGER.info("Загружено {} рецептов из кэша", Integer.valueOf(cached.size()));
        } catch (Exception e) {
            UniversalOptimization.LOGGER.warn("Не удалось загрузить кэш рецептов: {}", e.getMessage());
        }
    }

    @Inject(method = "apply(Ljava/util/Map;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/util/profiling/ProfilerFiller;)V", at = @At("TAIL"))
    private void saveCache(Map<ResourceLocation, JsonElement> map, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
        try {
            Files.createDirectories(CACHE_FILE.getParent());
            JsonObject root = new JsonObject();
            map.forEach((id, json) -> root.add(id.toString(), json));
            try (BufferedWriter writer = Files.newBufferedWriter(CACHE_FILE)) {
                writer.write(root.toString());
            }
            UniversalOptimization.LOGGER.info("Сохранено {} рецептов в кэш", Integer.valueOf(map.size()));
        } catch (IOException e) {
            UniversalOptimization.LOGGER.error("Не удалось сохранить кэш рецептов", e);
        }
    }
}
