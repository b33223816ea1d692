package net.minecraft.client.gui.screens;

// Stand-in for Minecraft's ProgressScreen: rendering counts its frames.
public class ProgressScreen {
    public int frames;

    public void render(int mouseX, int mouseY, float partialTick) {
        this.frames++;
    }
}
