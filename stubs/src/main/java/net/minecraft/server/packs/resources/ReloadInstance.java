package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;

// Stand-in for Minecraft's ReloadInstance: a resource reload, done when its future is.
public interface ReloadInstance {
    CompletableFuture<?> done();

    default boolean isDone() {
        return this.done().isDone();
    }

    default void checkExceptions() {
        if (this.done().isCompletedExceptionally()) {
            this.done().join();
        }
    }
}
