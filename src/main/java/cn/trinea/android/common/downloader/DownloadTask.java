/*
 * Mutable holder for one download's record. Each field except the context has its own getter and
 * setter, none with checks, so any value is stored as given, including null strings or negative
 * numbers.
 */
package cn.trinea.android.common.downloader;

import android.content.Context;

/**
 * One download, as DownloadTaskDao stores it in the downloadtask table; the url is its key.
 */
public class DownloadTask {

    private Context context;
    /**
     * Row id, kept as a plain int and 0 until setId runs.
     */
    private int     id;
    private String  url;
    private String  name;
    private String  path;
    private String  mimeType;
    /**
     * Held as a long; DatabaseHelper's table keeps size, start_time and finish_time in INTEGER
     * columns.
     */
    private long    size;
    /**
     * Start and finish times are plain longs with no stated unit, and both stay 0 until set.
     */
    private long    startTime;
    private long    finishTime;
    /**
     * Kept as a raw int; setStatus stores any number without checking it against the
     * DownloadStatus constants.
     */
    private int     status;
    private int     type;

    /**
     * Only the context is set here. Every other field keeps its Java default, 0 or null, until its
     * setter runs.
     */
    public DownloadTask(Context context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * One of the DownloadStatus constants.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
