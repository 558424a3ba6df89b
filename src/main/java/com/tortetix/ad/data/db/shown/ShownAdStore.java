/*
 * Keeps ad URLs in the shown_ad table of the shared database and reads them back. getInstance must
 * run first, because it initialises LocalDataManager, and both other methods take their database
 * from it. addShownAdUrl stores each URL once, with the time it was first added. getShownAdUrls
 * returns every stored URL in the table's own order.
 */
package com.tortetix.ad.data.db.shown;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortetix.ad.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The URLs of the self-served ads already shown, each kept once.
 */
public class ShownAdStore {

    private static final ShownAdStore INSTANCE = new ShownAdStore();

    /**
     * Every call passes the context to LocalDataManager.init, which acts only on the first call;
     * the same instance is always returned.
     */
    public static ShownAdStore getInstance(Context context) {
        LocalDataManager.init(context);
        return INSTANCE;
    }

    public List<String> getShownAdUrls() {
        List<String> urls = new ArrayList<>();
        Cursor cursor = LocalDataManager.getDatabase().query("shown_ad", new String[]{"url"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                urls.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return urls;
    }

    public void addShownAdUrl(String url) {
        if (url == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("time", System.currentTimeMillis());
        // url is the table's primary key, so CONFLICT_IGNORE leaves a URL that is already stored
        // untouched, keeps its first time and raises no error.
        LocalDataManager.getDatabase().insertWithOnConflict("shown_ad", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
