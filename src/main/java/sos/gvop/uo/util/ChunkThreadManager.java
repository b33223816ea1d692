/*
 * Holds one shared, bounded thread pool for background work, with a wrapper that catches task
 * exceptions and a shutdown that waits briefly before interrupting.
 */
package sos.gvop.uo.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ChunkThreadManager {

    /**
     * A ThreadPoolExecutor grows past its core size only when the queue is full. The first 4 tasks
     * start threads, the next 100 wait in the queue, and up to 4 more threads start after that;
     * beyond that, the submitting thread runs the task itself.
     */
    private static final ExecutorService chunkProcessingPool =
            new ThreadPoolExecutor(
                    4, // Core threads
                    8, // Max threads
                    60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(100),
                    new ThreadFactory() {
                        private final AtomicInteger threadNumber = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "ChunkProcessor-" + threadNumber.getAndIncrement());
                            thread.setDaemon(true);
                            thread.setPriority(Thread.NORM_PRIORITY - 1); // Lower priority
                            return thread;
                        }
                    },
                    new ThreadPoolExecutor.CallerRunsPolicy()
            );

    public static ExecutorService getChunkProcessingPool() {
        return chunkProcessingPool;
    }

    /**
     * Only Exception messages are printed, without the stack trace; an Error is captured in the
     * Future that submit returns.
     */
    public static void submitChunkTask(Runnable task) {
        chunkProcessingPool.submit(() -> {
            try {
                task.run();
            } catch (Exception e) {
                System.err.println("Chunk task error: " + e.getMessage());
            }
        });
    }

    public static void shutdown() {
        chunkProcessingPool.shutdown();
        try {
            // Waits up to 5 seconds for queued and running tasks, then interrupts them.
            if (!chunkProcessingPool.awaitTermination(5, TimeUnit.SECONDS)) {
                chunkProcessingPool.shutdownNow();
            }
        } catch (InterruptedException e) {
            chunkProcessingPool.shutdownNow();
        }
    }
}
