package net.minecraft.util;

// Stand-in for Minecraft's ThreadingDetector: counts the locks taken and released.
public class ThreadingDetector {
    public int locks;

    public ThreadingDetector(String name) {
    }

    public void checkAndLock() {
        this.locks++;
    }

    public void checkAndUnlock() {
        this.locks--;
    }
}
