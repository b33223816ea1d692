package net.minecraft.client.sounds;

// Stand-in for Minecraft's SoundManager: loading the sounds is recorded.
public class SoundManager {
    public boolean soundsLoaded;

    public void loadAndPrepareSounds() {
        this.soundsLoaded = true;
    }
}
