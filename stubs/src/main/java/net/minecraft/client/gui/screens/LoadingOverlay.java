package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

// Stand-in for Minecraft's LoadingOverlay: rendering counts its frames.
public class LoadingOverlay extends Overlay {
    private final Minecraft minecraft;
    public int frames;

    public LoadingOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(int mouseX, int mouseY, float partialTick) {
        this.frames++;
    }
}
