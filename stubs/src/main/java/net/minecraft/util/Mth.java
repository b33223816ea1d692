package net.minecraft.util;

// Stand-in for Minecraft's Mth: the math helpers the mod calls or overwrites.
public final class Mth {
    private Mth() {}

    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static int floorDiv(int dividend, int divisor) {
        return Math.floorDiv(dividend, divisor);
    }
}
