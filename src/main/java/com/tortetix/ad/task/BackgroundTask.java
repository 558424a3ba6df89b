/*
 * Runs a Runnable on its own named thread once start() is called; the one-argument form names the
 * thread BackgroundTask.
 */
package com.tortetix.ad.task;

/**
 * Work that runs on a thread of its own once started.
 */
public class BackgroundTask extends Thread {

    public BackgroundTask(String name, Runnable runnable) {
        super(runnable, name);
    }

    public BackgroundTask(Runnable runnable) {
        super(runnable, "BackgroundTask");
    }
}
