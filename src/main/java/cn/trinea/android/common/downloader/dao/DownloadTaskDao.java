/*
 * Stores download tasks as rows of the SQLite table "downloadtask", using the url column as the
 * key. Every method gets its database from the helper returned for the stored context and matches
 * rows with the same "url = ?" clause. addDownloadTask checks whether the url already exists and
 * hands off to updateDownloadTask if it does, otherwise it inserts a row. queryDownloadTask builds
 * a fresh DownloadTask from the first matching row. Each call assigns the shared db field before
 * using it.
 */
package cn.trinea.android.common.downloader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.trinea.android.common.downloader.DownloadTask;

import java.sql.SQLException;

/**
 * DownloadTask implementation by DownloadTaskInterface
 * 
 */
public class DownloadTaskDao implements DownloadTaskInterface {

    /**
     * Reassigned at the start of every public operation, so its value only reflects the latest
     * call.
     */
    private SQLiteDatabase db = null;
    /**
     * Used only by the insert branch of addDownloadTask; updateDownloadTask builds its own local
     * ContentValues.
     */
    private ContentValues  values = null;
    private Context        mContext   = null;

    /**
     * The url is passed as a bound argument rather than joined into the SQL text, and rows are
     * found by url, not by _id.
     */
    private static final String WHERE_CLAUSE = "url = ?";

    public DownloadTaskDao(Context context) {
        super();
        mContext = context;
    }

    /**
     * release resources
     */
    public void Release() {
        // Closes the same helper that getHelper returns for this context.
        DatabaseHelper.getInstance(mContext).close();
    }


    private DatabaseHelper getHelper() {
        return DatabaseHelper.getInstance(mContext);
    }

    /**
     * Get SQLiteDatabase
     * 
     * @return
     */
    public SQLiteDatabase getDatabase() {
        return getHelper().getWritableDatabase();
    }

    @Override
    public void addDownloadTask(DownloadTask downloadTask) throws SQLException {
        if (downloadTask != null) {
            db = getHelper().getWritableDatabase();
            // Adding the same url twice leaves a single row, whose columns are overwritten by the
            // second task's values.
            if (checkIfExist(db, downloadTask.getUrl())) {
                updateDownloadTask(downloadTask);
            } else {
                values = new ContentValues();
                values.put("finish_time", downloadTask.getFinishTime());
                values.put("mime_type", downloadTask.getMimeType());
                values.put("name", downloadTask.getName());
                values.put("path", downloadTask.getPath());
                values.put("size", downloadTask.getSize());
                values.put("start_time", downloadTask.getStartTime());
                values.put("status", downloadTask.getStatus());
                values.put("type", downloadTask.getType());
                values.put("url", downloadTask.getUrl());
                // If the database is not open, nothing is inserted and no exception is raised.
                if (db.isOpen()) {
                    db.insert("downloadtask", null, values);
                }
            }
            
        }

    }

    @Override
    public void updateDownloadTask(DownloadTask downloadTask) throws SQLException {
        if (downloadTask != null) {
            db = getHelper().getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("finish_time", downloadTask.getFinishTime());
            values.put("mime_type", downloadTask.getMimeType());
            values.put("name", downloadTask.getName());
            values.put("path", downloadTask.getPath());
            values.put("size", downloadTask.getSize());
            values.put("start_time", downloadTask.getStartTime());
            values.put("status", downloadTask.getStatus());
            values.put("type", downloadTask.getType());
            values.put("url", downloadTask.getUrl());

            // The task's url serves as both the match key and a written value, so an update never
            // changes which url the row belongs to.
            String[] whereArgs = new String[] { downloadTask.getUrl() };

            if (db.isOpen()) {
                db.update("downloadtask", values, WHERE_CLAUSE, whereArgs);
            }
        }

    }

    @Override
    public DownloadTask queryDownloadTask(DownloadTask downloadTask) throws SQLException {
        DownloadTask task = null;
        if (downloadTask != null) {
            db = getHelper().getReadableDatabase();
            if (db.isOpen()) {
                String[] selectionArgs = new String[] { downloadTask.getUrl() };
                // Passing null for the columns returns every column, including _id, which is read
                // below.
                Cursor cursor = db.query("downloadtask", null, WHERE_CLAUSE, selectionArgs, null, null,
                                         null);
                if (cursor != null) {
                    // Only the first matching row is used; with no match, task stays null and the
                    // method returns null.
                    if (cursor.moveToFirst()) {
                        task = new DownloadTask(mContext);
                        task.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                        task.setFinishTime(cursor.getLong(cursor.getColumnIndex("finish_time")));
                        task.setMimeType(cursor.getString(cursor.getColumnIndex("mime_type")));
                        task.setName(cursor.getString(cursor.getColumnIndex("name")));
                        task.setPath(cursor.getString(cursor.getColumnIndex("path")));
                        task.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                        task.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                        task.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                        task.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        task.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    }
                    // Closed whether or not a row matched, so the cursor is released on both
                    // paths.
                    cursor.close();
                }
            }
        }
        return task;
    }

    @Override
    public void deleteDownloadTask(DownloadTask downloadTask) throws SQLException {
        if (downloadTask != null) {
            db = getHelper().getWritableDatabase();
            String[] whereArgs = new String[] { downloadTask.getUrl() };

            if (db.isOpen()) {
                // Removes every row whose url matches, not just the first one.
                db.delete("downloadtask", WHERE_CLAUSE, whereArgs);
            }
        }

    }

    /**
     * check url if exist in database
     * 
     * @param url
     * @return
     */
    private boolean checkIfExist(SQLiteDatabase db, String url) {
        // Stays false when the database is closed, so addDownloadTask then takes the insert path,
        // where the same isOpen guard skips the insert.
        boolean exist = false;
        String[] selectionArgs = new String[] { url };
        if (db.isOpen()) {
            Cursor cursor = db.query("downloadtask", null, WHERE_CLAUSE, selectionArgs, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    exist = true;
                }
                cursor.close();
            }
        }

        return exist;
    }
}
