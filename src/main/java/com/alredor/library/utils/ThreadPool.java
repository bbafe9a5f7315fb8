package com.alredor.library.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small shared pool for work that must stay off the main thread.
 */
public class ThreadPool {

    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

    /**
     * Runs the task on a background thread; callers post any UI change back themselves.
     */
    public static void postWorkThread(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
