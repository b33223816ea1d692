package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

// Stand-in for Minecraft's RecipeManager: apply keeps the recipe json it is given.
public class RecipeManager {
    public Map<ResourceLocation, JsonElement> recipes = Map.of();

    public void apply(Map<ResourceLocation, JsonElement> map, ResourceManager resourceManager, ProfilerFiller profiler) {
        this.recipes = new HashMap<>(map);
    }
}
