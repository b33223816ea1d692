package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.server.players.PlayerList;

// Stand-in for Minecraft's MinecraftServer: a queue of tasks that the server thread runs, and spawn preparation counted.
public class MinecraftServer {
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();
    private final PlayerList playerList = new PlayerList();
    public int tickCount;
    public int spawnPreparations;

    public void prepareLevels(ChunkProgressListener listener) {
        this.spawnPreparations++;
    }

    public synchronized void tell(Runnable task) {
        this.pendingTasks.add(task);
    }

    public void execute(Runnable task) {
        this.tell(task);
    }

    public <V> CompletableFuture<V> submit(Supplier<V> task) {
        return CompletableFuture.supplyAsync(task, this::tell);
    }

    /** Runs the queued tasks on the calling thread, as the server thread does each tick. */
    public void runAllTasks() {
        Runnable task;
        while ((task = this.poll()) != null) {
            task.run();
        }
    }

    private synchronized Runnable poll() {
        return this.pendingTasks.poll();
    }

    public int getTickCount() {
        return this.tickCount;
    }

    public PlayerList getPlayerList() {
        return this.playerList;
    }
}
