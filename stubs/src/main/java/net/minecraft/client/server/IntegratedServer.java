package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's IntegratedServer: saving is counted.
public class IntegratedServer extends MinecraftServer {
    public int saves;

    public boolean saveEverything(boolean suppressLog, boolean flush, boolean forced) {
        this.saves++;
        return true;
    }
}
