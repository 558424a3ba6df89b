// Stand-in for the commerce SDK's task executor (com.jb.ga0.commerce.util.thread): posts to the
// main thread, runs in the background, and runs later.
package com.jb.ga0.commerce.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService background = new ScheduledThreadPoolExecutor(2, r -> {
        Thread thread = new Thread(r, "TaskExecutor");
        thread.setDaemon(true);
        return thread;
    });

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /** Runs on the main thread, after what is already queued there. */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    /** Runs on the main thread: at once when called there. */
    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** Runs on a background thread. */
    public void execute(Runnable task) {
        background.execute(task);
    }

    /** Runs on a background thread, queued behind what is due there. */
    public void executeDelayed(Runnable task) {
        background.schedule(task, 0, TimeUnit.MILLISECONDS);
    }

    /** Runs on a background thread after the delay. */
    public void runDelayed(Runnable task, long delayMillis) {
        background.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
