package net.minecraft.world.level.chunk;

import net.minecraft.util.ThreadingDetector;

// Stand-in for Minecraft's PalettedContainer: its threading detector and the lock calls.
public class PalettedContainer<T> {
    private final ThreadingDetector threadingDetector = new ThreadingDetector("PalettedContainer");

    public void acquire() {
        this.threadingDetector.checkAndLock();
    }

    public void release() {
        this.threadingDetector.checkAndUnlock();
    }
}
