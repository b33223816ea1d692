/*
 * Runs tasks on daemon threads from a shared cached pool, which creates threads on demand and
 * reuses idle ones.
 */
package sos.gvop.uo.util;

import com.mojang.brigadier.context.CommandContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

public final class AsyncExecutor {
    private static final ExecutorService SERVICE = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "AsyncCmd-" + r.hashCode());
        t.setDaemon(true);
        return t;
    });
    /**
     * Exceptions are sent to the command source as a failure message and printed; runAsync reports
     * nothing.
     */
    public static void execute(CommandContext<CommandSourceStack> ctx, Runnable task) {
        SERVICE.execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                ctx.getSource().sendFailure(Component.literal("§cОшибка: " + e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    public static void runAsync(Runnable task) {
        SERVICE.execute(task);
    }

    /**
     * Interrupts running tasks; the pool rejects any later execute or runAsync.
     */
    public static void shutdown() {
        SERVICE.shutdownNow();
    }
}
