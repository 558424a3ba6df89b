/*
 * Stores ad show and click records in the ad_action table of the database held by
 * LocalDataManager, one row per action, and reads a module's rows back newest first. getInstance
 * initialises LocalDataManager with the given context before returning the shared instance.
 * Callers must therefore obtain the DAO through it before using any other method.
 */
package com.tortetix.ad.data.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tortetix.ad.data.db.bean.AdActionRecord;
import com.tortetix.ad.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded ad actions. A record expires after a day.
 */
public class AdActionDao {

    /**
     * 24 hours in milliseconds, 86,400,000, computed as a long because the last factor is a long
     * literal.
     */
    private static final long EXPIRY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final AdActionDao INSTANCE = new AdActionDao();

    public static AdActionDao getInstance(Context context) {
        LocalDataManager.init(context);
        return INSTANCE;
    }

    public void clearExpired() {
        // Deletes rows strictly older than one day. At a current time of 100,000,000 the cutoff is
        // 13,600,000, and a row at exactly that time is kept.
        LocalDataManager.getDatabase().delete("ad_action", "time < ?",
                new String[]{String.valueOf(System.currentTimeMillis() - EXPIRY_MILLIS)});
    }

    /**
     * The module's records, newest first.
     */
    public List<AdActionRecord> query(int virtualModuleId) {
        List<AdActionRecord> records = new ArrayList<>();
        // Rows with the same time are ordered by _id descending, so the row with the higher _id
        // comes first.
        Cursor cursor = LocalDataManager.getDatabase().query("ad_action", new String[]{"module_id", "type", "time"},
                "module_id = ?", new String[]{String.valueOf(virtualModuleId)}, null, null, "time DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                AdActionRecord record = new AdActionRecord();
                record.setModuleId(cursor.getInt(0));
                record.setType(cursor.getString(1));
                record.setTime(cursor.getLong(2));
                records.add(record);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return records;
    }

    public void insert(AdActionRecord record) {
        ContentValues values = new ContentValues();
        values.put("module_id", record.getModuleId());
        values.put("type", record.getType());
        values.put("time", record.getTime());
        LocalDataManager.getDatabase().insert("ad_action", null, values);
    }
}
