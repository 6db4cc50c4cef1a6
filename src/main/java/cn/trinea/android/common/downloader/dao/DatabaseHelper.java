/*
 * One SQLiteOpenHelper shared across the process. getInstance builds it on the first call and
 * returns that same helper afterwards. SQLiteOpenHelper runs onCreate when the database file is
 * first made, and onUpgrade when DownloaderConfig's version is higher than the stored one.
 */
package cn.trinea.android.common.downloader.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.trinea.android.common.downloader.DownloaderConfig;

/**
 * Opens the downloader database, named and versioned by DownloaderConfig, and creates the
 * downloadtask table that DownloadTaskDao reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DownloaderConfig.DOWNLOADER_DATABASE_NAME, null,
              DownloaderConfig.DOWNLOADER_DATABASE_VERSION);
    }

    /**
     * Synchronized so that two first calls cannot build two helpers. It keeps the application
     * context, not the caller's, so an activity passed in is not held for the life of the process.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downloadtask (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT,"
                   + " name TEXT, path TEXT, mime_type TEXT, size INTEGER, status INTEGER,"
                   + " type INTEGER, start_time INTEGER, finish_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and builds it again empty, so every stored download row is
        // gone afterwards.
        db.execSQL("DROP TABLE IF EXISTS downloadtask");
        onCreate(db);
    }
}
