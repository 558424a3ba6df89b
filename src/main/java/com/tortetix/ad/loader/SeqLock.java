package com.tortetix.ad.loader;

import com.tortetix.ad.utils.AdLog;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Thread lock.</br>
 * 
 * 
 */
public final class SeqLock extends ReentrantLock {

    /**
     * if need to continue for the rest modules loading.
     */
    private boolean continuing = true;

    /**
     * Set by a notify and cleared by the wait it ends, so a notify that comes before the wait
     * starts, e.g. from the loading thread itself, is not lost.
     */
    private boolean notified;

    public boolean isContinue() {
        return continuing;
    }

    /**
     * Clearing the flag makes the sequence loop stop before its next module, then wakes the loader
     * waiting on this monitor.
     */
    public synchronized void notifySuccess() {
        AdLog.d("SeqLock wait notifySuccess");
        continuing = false;
        notified = true;
        notifyAll();
    }

    /**
     * Wakes the waiting loader but leaves the flag true, so the next module is tried.
     */
    public synchronized void notifyError() {
        AdLog.w("SeqLock wait notifyError");
        notified = true;
        notifyAll();
    }

    /**
     * The caller must hold this object's monitor. An interrupt ends the wait as if notified.
     */
    public void safeWait() {
        try {
            while (!notified) {
                wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            AdLog.w("SeqLock wait error", e);
        }
        notified = false;
    }
}
