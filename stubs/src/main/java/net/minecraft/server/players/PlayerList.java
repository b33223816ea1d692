package net.minecraft.server.players;

// Stand-in for Minecraft's PlayerList.
public class PlayerList {
    public int viewDistance = 10;

    public int getViewDistance() {
        return this.viewDistance;
    }
}
