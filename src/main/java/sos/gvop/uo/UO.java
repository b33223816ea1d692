package sos.gvop.uo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Shared helpers for the mixins: unboxed config reads and caches for values derived
 * from list-valued config entries.
 */
public final class UO {
    private UO() {}

    public static boolean getBoolean(ModConfigSpec.BooleanValue value) {
        return value.get();
    }

    public static int getInt(ModConfigSpec.IntValue value) {
        return value.get();
    }

    public static double getDouble(ModConfigSpec.DoubleValue value) {
        return value.get();
    }

    /**
     * Caches a value derived from a list-valued {@link ModConfigSpec.ConfigValue}; the value
     * is recomputed only when the config returns a different list instance.
     */
    public static final class ListCache<V> {
        private List<? extends String> source;
        private V value;

        public V of(ModConfigSpec.ConfigValue<List<? extends String>> config,
                    Function<List<? extends String>, V> parser) {
            var current = config.get();
            if (current != source) {
                value = parser.apply(current);
                source = current;
            }
            return value;
        }
    }

    /** Resolves an id list to entity types, dropping ids the current registries don't know. */
    public static Set<EntityType<?>> types(List<? extends String> ids) {
        var out = new HashSet<EntityType<?>>();
        for (var id : ids) {
            EntityType.byString(id).ifPresent(out::add);
        }
        return out;
    }

    public static String name(EntityType<?> type) {
        var key = EntityType.getKey(type);
        return key == null ? "" : key.toString();
    }

    /**
     * True when any entry of {@code entries} has {@code type} as its id, the id being the
     * trimmed entry up to its first space.
     */
    public static boolean hasType(List<? extends String> entries, String type) {
        for (var entry : entries) {
            var trimmed = entry.trim();
            int space = trimmed.indexOf(' ');
            var id = space < 0 ? trimmed : trimmed.substring(0, space);
            if (type.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
