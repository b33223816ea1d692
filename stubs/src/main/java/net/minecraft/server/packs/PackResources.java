package net.minecraft.server.packs;

// Stand-in for Minecraft's PackResources: a pack's id.
public interface PackResources {
    String packId();
}
