package net.minecraft.nbt;

// Stand-in for Minecraft's NbtAccounter: the read budget a tag reader takes; reading past it throws.
public final class NbtAccounter {
    private final long quota;

    private NbtAccounter(long quota) {
        this.quota = quota;
    }

    public static NbtAccounter create(long quota) {
        return new NbtAccounter(quota);
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE);
    }

    public void accountBytes(long bytes) {
        if (bytes > this.quota) {
            throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + bytes + " bytes where max allowed: " + this.quota);
        }
    }
}
