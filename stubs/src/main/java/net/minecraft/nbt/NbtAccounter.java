package net.minecraft.nbt;

// Stand-in for Minecraft's NbtAccounter: the read budget NbtIo takes; this one sets no limit.
public final class NbtAccounter {
    private NbtAccounter() {}

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
