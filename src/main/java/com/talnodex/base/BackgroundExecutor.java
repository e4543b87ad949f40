package com.talnodex.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app-wide pool for work that must stay off the main thread (database reads, synchronous
 * requests, list building). Tasks post their own results back to the main thread.
 */
public final class BackgroundExecutor {

    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static volatile ExecutorService executor;

    private BackgroundExecutor() {
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (BackgroundExecutor.class) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(POOL_SIZE, new BackgroundThreadFactory());
                }
            }
        }
        return executor;
    }

    private static class BackgroundThreadFactory implements ThreadFactory {

        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "background-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
