package net.minecraft.client.gui.screens;

// Stand-in for Minecraft's LevelLoadingScreen: rendering counts its frames.
public class LevelLoadingScreen {
    public int frames;

    public void render(int mouseX, int mouseY, float partialTick) {
        this.frames++;
    }
}
