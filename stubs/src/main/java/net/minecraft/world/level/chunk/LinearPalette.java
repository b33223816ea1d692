package net.minecraft.world.level.chunk;

// Stand-in for Minecraft's LinearPalette: values by index.
public class LinearPalette<T> {
    private final T[] values;

    public LinearPalette(T[] values) {
        this.values = values;
    }

    public T valueFor(int index) {
        return index >= 0 && index < this.values.length ? this.values[index] : null;
    }
}
