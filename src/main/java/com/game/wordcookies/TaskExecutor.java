/*
 * Provides one process-wide thread pool as an enum singleton. With an unbounded queue, no more
 * than three threads run; further tasks wait in FIFO order.
 */
package com.game.wordcookies;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public enum TaskExecutor {
    INSTANCE;

    private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 60, TimeUnit.SECONDS, queue);

    public void execute(Runnable task) {
        executor.execute(task);
    }

}
