package com.calriza.freecallpro;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work off the main thread.
 */
public class ThreadExecutor {
    private static final ExecutorService NORMAL = Executors.newCachedThreadPool();

    public static void executeNormal(Runnable runnable) {
        NORMAL.execute(runnable);
    }
}
