package net.minecraft.world.entity.ai.navigation;

// Stand-in for Minecraft's PathNavigation: whether it was told to stop.
public class PathNavigation {
    public boolean stopped;

    public void stop() {
        this.stopped = true;
    }
}
