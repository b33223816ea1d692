package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's SynchedEntityData: keeps each value set and counts the sets.
public class SynchedEntityData {
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();
    public int sets;

    public <T> void set(EntityDataAccessor<T> key, T value) {
        this.sets++;
        this.values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        return (T) this.values.get(key);
    }
}
