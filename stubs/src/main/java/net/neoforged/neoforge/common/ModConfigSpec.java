// Stands in for NeoForge's ModConfigSpec: typed config values that hold their default until set; no file I/O.
package net.neoforged.neoforge.common;

import java.util.List;
import java.util.function.Predicate;

public final class ModConfigSpec {
    private ModConfigSpec() {}

    public static final class Builder {
        public Builder comment(String... comment) { return this; }

        public Builder push(String path) { return this; }

        public Builder pop() { return this; }

        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            // The path, min and max are ignored, so no value is ever checked against the range.
            return new IntValue(defaultValue);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(defaultValue);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                            Predicate<Object> elementValidator) {
            return new ConfigValue<>(defaultValue);
        }

        public ModConfigSpec build() { return new ModConfigSpec(); }
    }

    public static class ConfigValue<T> {
        private final T defaultValue;
        private T value;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * This returns the default before any load, where NeoForge throws until the config is
         * loaded.
         */
        public T get() { return value; }

        public void set(T value) { this.value = value; }

        public T getDefault() { return defaultValue; }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Boolean defaultValue) { super(defaultValue); }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(Integer defaultValue) { super(defaultValue); }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Double defaultValue) { super(defaultValue); }
    }
}
