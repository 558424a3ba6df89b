/*
 * Lazily creates one SQLiteOpenHelper for the library's database and hands out its writable
 * database. init must run before getDatabase, because getDatabase dereferences the helper.
 */
package com.tortetix.ad.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the ad library's one SQLite database.
 */
public class LocalDataManager {

    private static final String DB_NAME = "tortetix_ad.db";
    private static final int DB_VERSION = 1;

    private static SQLiteOpenHelper sHelper;

    /**
     * Opens the database; later calls keep the first one.
     */
    public static synchronized void init(Context context) {
        if (sHelper == null) {
            // The application context is preferred, so the static helper does not hold on to an
            // Activity; the given context is used when it has none.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // Creating the helper does not open the file; onCreate builds both tables on the first
            // getWritableDatabase.
            sHelper = new SQLiteOpenHelper(appContext, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE ad_action (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " module_id INTEGER, type TEXT, time INTEGER)");
                    // url as the primary key is what lets ShownAdStore ignore duplicate inserts.
                    db.execSQL("CREATE TABLE shown_ad (url TEXT PRIMARY KEY, time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /**
     * The database, once init has run.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        // Both methods lock the class, so getDatabase waits for an init that is still running.
        return sHelper.getWritableDatabase();
    }
}
