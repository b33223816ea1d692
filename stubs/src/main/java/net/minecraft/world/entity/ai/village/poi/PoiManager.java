package net.minecraft.world.entity.ai.village.poi;

// Stand-in for Minecraft's PoiManager.
public class PoiManager {
}
