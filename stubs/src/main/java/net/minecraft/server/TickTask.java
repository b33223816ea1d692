package net.minecraft.server;

// Stand-in for Minecraft's TickTask: a task stamped with the tick it was made on.
public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.tick = tick;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        this.runnable.run();
    }
}
