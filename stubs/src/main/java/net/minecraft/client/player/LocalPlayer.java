package net.minecraft.client.player;

import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;

// Stand-in for Minecraft's LocalPlayer: the client's player and its input.
public class LocalPlayer extends Player {
    public Input input = new Input();

    public LocalPlayer(Level level) {
        super(level);
    }
}
