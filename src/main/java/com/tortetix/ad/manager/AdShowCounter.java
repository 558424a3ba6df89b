/*
 * Counts how many times each virtual module's ad has been shown. Shows and clicks are written as
 * action records on one background thread. getShowCount rebuilds a module's count from those
 * records when its cached entry is missing or at least 24 hours old, and otherwise returns the
 * cached number. recordShow raises that cached number in place. The cache and its entries are
 * guarded by lock.
 */
package com.tortetix.ad.manager;

import android.content.Context;
import android.util.SparseArray;

import com.tortetix.ad.data.db.bean.AdActionRecord;
import com.tortetix.ad.data.db.dao.AdActionDao;
import com.tortetix.ad.utils.AdTimer;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdShowCounter {
    /**
     * Process-wide instance, created by the first getInstance call that passes a non-null context.
     */
    private static AdShowCounter instance;

    private Context context;

    private SparseArray<CountEntry> showCounts;

    /**
     * Guards showCounts and every CountEntry in it.
     */
    private byte[] lock = new byte[0];

    /**
     * A single thread keeps record inserts in the order they were requested.
     */
    private ExecutorService executor  = Executors.newSingleThreadExecutor();

    public static synchronized AdShowCounter getInstance(Context context) {
        // Returns null when no instance exists yet and the context is null.
        if (instance == null && context != null) {
            instance = new AdShowCounter(context);
        }
        return instance;
    }

    private AdShowCounter(Context context) {
        this.context = context.getApplicationContext();
        initShowCounts();
    }

    private void initShowCounts() {
        showCounts = new SparseArray<CountEntry>();
    }

    /**
     * Counts the "show" records of the module until the first "click" record.
     */
    private int countShows(int virtualModuleId) {
        // Expired records are cleared first so they are not counted.
        AdActionDao.getInstance(context).clearExpired();
        int count = 0;
        List<AdActionRecord> recordList = AdActionDao.getInstance(context).query(virtualModuleId);
        // Records are read in the order query returns them. Example: show, show, click, show gives
        // 2.
        for (AdActionRecord record : recordList) {
            String type = record.getType();
            if ("click".equals(type)) {
                break;
            } else if ("show".equals(type)){
                count ++;
            }
        }
        return count;
    }

    public int getShowCount(int virtualModuleId) {
        synchronized (lock) {
            int count;
            CountEntry entry = showCounts.get(virtualModuleId);
            // Math.abs makes a clock set backwards by a day or more also force a refresh; for
            // example, an entry 25 hours old is re-queried.
            if (entry == null || Math.abs(System.currentTimeMillis() - entry.timestamp) >= 24 * 60 * 60 * 1000L) {
                if (entry == null) {
                    entry = new CountEntry();
                }
                // The database is read on the caller's thread while the lock is held.
                count = countShows(virtualModuleId);
                entry.count = count;
                entry.timestamp = AdTimer.getCurrentTime();
                showCounts.put(virtualModuleId, entry);
            } else {
                count = entry.count;
            }
            return count;
        }
    }

    private static class CountEntry {
        public long timestamp;
        public int count;
    }

    public void recordClick(int virtualModuleId) {
        recordEvent(virtualModuleId, "click");
    }

    /**
     * Records one show of the module. The cached count, when there is one, counts it at once.
     */
    public void recordShow(int virtualModuleId) {
        recordEvent(virtualModuleId, "show");
        synchronized (lock) {
            CountEntry entry = showCounts.get(virtualModuleId);
            if (entry != null) {
                // With no cached entry nothing is raised, and the next getShowCount rebuilds the
                // count from the records.
                entry.count++;
            }
        }
    }

    private void recordEvent(final int moduleId, final String event) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AdActionRecord record = new AdActionRecord();
                record.setModuleId(moduleId);
                record.setType(event);
                record.setTime(System.currentTimeMillis());
                AdActionDao.getInstance(context).insert(record);
            }
        });
    }
}
