package com.talnodex.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app-wide worker for work that must stay off the main thread (database reads, synchronous
 * requests, list building). Tasks run one at a time, in the order they were handed in, since
 * callers hand in writes of one record one after another (a draft saved, then dropped); they
 * post their own results back to the main thread.
 */
public final class BackgroundExecutor {

    private static volatile ExecutorService executor;

    private BackgroundExecutor() {
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (BackgroundExecutor.class) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor(new BackgroundThreadFactory());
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
