/*
 * Filters the entity data writes made during an entity's tick, so a value reaches
 * SynchedEntityData only when it differs from the last value this handler passed for the same
 * accessor. The last values live in a per-entity map that is locked for each write.
 */
package sos.gvop.uo.mixin;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Entity.class)
public class EntityMixin_DataWatcherDeduplication {

    /**
     * Weak keys let an entry go once nothing else holds its accessor.
     */
    private final Map<EntityDataAccessor<?>, Object> prevValues = new WeakHashMap<>();

    private static final int MAX_CACHE_SIZE = 64;

    @Redirect(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/network/syncher/SynchedEntityData;set(Lnet/minecraft/network/syncher/EntityDataAccessor;Ljava/lang/Object;)V"))
    private <T> void setIfDirty(SynchedEntityData data, EntityDataAccessor<T> key, T value) {
        synchronized (prevValues) {
            Object prev = prevValues.get(key);
            // Objects.equals treats two nulls as equal, so a repeated null is skipped too.
            if (!Objects.equals(prev, value)) {
                // At 64 accessors the map is emptied, so the next value for each key is written
                // even if it has not changed.
                if (prevValues.size() >= MAX_CACHE_SIZE) {
                    prevValues.clear();
                }
                prevValues.put(key, value);
                data.set(key, value);
            }
        }
    }
}
