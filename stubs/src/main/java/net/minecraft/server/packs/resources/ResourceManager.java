package net.minecraft.server.packs.resources;

import java.util.stream.Stream;

import net.minecraft.server.packs.PackResources;

// Stand-in for Minecraft's ResourceManager: the packs it reads from.
public interface ResourceManager {
    Stream<PackResources> listPacks();
}
