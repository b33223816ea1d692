package net.minecraft.client.gui.screens;

// Stand-in for Minecraft's Overlay.
public abstract class Overlay {
}
