/*
 * Fixed integer codes for download states: pending, running, stopped, finished, failed and
 * deleted.
 */
package cn.trinea.android.common.downloader;

/**
 * Download status
 */
public class DownloadStatus {

    public static final int STATUS_PENDING  = 1;
    public static final int STATUS_RUNNING  = 2;
    public static final int STATUS_STOPPED  = 3;
    /**
     * The codes jump from 3 to 5, so no state uses 4.
     */
    public static final int STATUS_FINISHED = 5;
    public static final int STATUS_FAILED   = 6;
    public static final int STATUS_DELETED  = 7;
}
