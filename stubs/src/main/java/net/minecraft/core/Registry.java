package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

// Stand-in for Minecraft's Registry: values by key.
public class Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new HashMap<>();

    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        var holder = new Holder.Reference<>(key, value);
        // Overwrites a duplicate key; Minecraft's registries throw instead.
        this.holders.put(key, holder);
        return holder;
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return Optional.ofNullable(this.holders.get(key));
    }
}
