package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's IntegratedServer: whether the game is paused; saving is counted.
public class IntegratedServer extends MinecraftServer {
    public boolean paused;
    public int saves;

    public boolean isPaused() {
        return this.paused;
    }

    public boolean saveEverything(boolean suppressLog, boolean flush, boolean forced) {
        this.saves++;
        return true;
    }
}
