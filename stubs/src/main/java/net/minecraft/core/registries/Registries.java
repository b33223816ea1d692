package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

// Stand-in for Minecraft's Registries: the registry keys the mod names.
public final class Registries {
    public static final ResourceKey<Registry<Structure>> STRUCTURE =
            ResourceKey.createRegistryKey(ResourceLocation.tryParse("worldgen/structure"));

    private Registries() {}
}
