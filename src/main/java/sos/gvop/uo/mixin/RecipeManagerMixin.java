/*
 * Wraps RecipeManager.apply with RecipeCache. Before the recipes are read, a map from
 * RecipeCache.load, if one is returned, replaces the contents of the incoming JSON map. After
 * apply finishes, the map is passed to RecipeCache.save.
 */
package sos.gvop.uo.mixin;

import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sos.gvop.uo.util.RecipeCache;

@Mixin(RecipeManager.class)
public abstract class RecipeManagerMixin {
    @Inject(method = "apply(Ljava/util/Map;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/util/profiling/ProfilerFiller;)V", at = @At("HEAD"), cancellable = true)
    private void loadCache(Map<ResourceLocation, JsonElement> map, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
        Map<ResourceLocation, JsonElement> cached = RecipeCache.load(resourceManager, map);
        // A null result leaves the incoming map as it was, so apply reads the JSON from the
        // resource manager unchanged.
        if (cached == null)
            return;
        // The map is changed in place, since apply goes on with the same object it was passed.
        // Clearing first keeps entries that are absent from the cached map from surviving.
        map.clear();
        map.putAll(cached);
    }

    @Inject(method = "apply(Ljava/util/Map;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/util/profiling/ProfilerFiller;)V", at = @At("TAIL"))
    private void saveCache(Map<ResourceLocation, JsonElement> map, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
        // Runs at the end of every apply, including one that used the cached map, so save receives
        // whatever the map holds at that point.
        RecipeCache.save(resourceManager, map);
    }
}
