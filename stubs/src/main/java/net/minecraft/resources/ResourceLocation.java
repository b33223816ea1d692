package net.minecraft.resources;

import java.util.Objects;

// Stand-in for Minecraft's ResourceLocation: a namespaced id.
public final class ResourceLocation {
    private final String namespace;
    private final String path;

    /**
     * Checks nothing, whereas Minecraft's constructor throws on characters outside the allowed
     * sets.
     */
    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        this.path = id.substring(colon + 1);
    }

    public static ResourceLocation tryParse(String id) {
        return id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+") ? new ResourceLocation(id) : null;
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(this.namespace) && r.path.equals(this.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.namespace, this.path);
    }
}
