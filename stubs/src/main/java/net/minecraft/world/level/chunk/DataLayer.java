package net.minecraft.world.level.chunk;

// Stand-in for Minecraft's DataLayer: a section's light nibbles.
public class DataLayer {
    private final byte[] data;

    public DataLayer(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }
}
