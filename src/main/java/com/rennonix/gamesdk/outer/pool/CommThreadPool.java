package com.rennonix.gamesdk.outer.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool for the SDK's background work. Its threads are daemons, so they never keep the
 * process alive.
 */
public class CommThreadPool {
    private static final CommThreadPool INSTANCE = new CommThreadPool();
    private final ExecutorService executor;

    private CommThreadPool() {
        final AtomicInteger count = new AtomicInteger();
        // A cached pool reuses idle threads and creates new ones without a bound, so a task never
        // waits behind another.
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // The counter only numbers the thread names, e.g. sdk-pool-1, sdk-pool-2.
                Thread thread = new Thread(r, "sdk-pool-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static CommThreadPool getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the runnable on a pool thread. An exception it throws ends that task only.
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
