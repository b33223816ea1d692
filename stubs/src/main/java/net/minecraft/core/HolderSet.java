package net.minecraft.core;

import java.util.List;

// Stand-in for Minecraft's HolderSet: a fixed list of holders.
public final class HolderSet<T> {
    private final List<Holder<T>> contents;

    private HolderSet(List<Holder<T>> contents) {
        this.contents = contents;
    }

    @SafeVarargs
    public static <T> HolderSet<T> direct(Holder<T>... holders) {
        return new HolderSet<>(List.of(holders));
    }

    /**
     * Record holders match by value here, not identity.
     */
    public boolean contains(Holder<T> holder) {
        return this.contents.contains(holder);
    }
}
