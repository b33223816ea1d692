package net.minecraft.client.player;

// Stand-in for Minecraft's Input: the movement keys held.
public class Input {
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
}
