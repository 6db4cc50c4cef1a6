package cn.trinea.android.common.downloader;

/**
 * DEFAULT and SINGLE share one serial executor; only MULTIPLE reads threadPoolSize, and UNLIMITED
 * grows threads on demand.
 */
public enum DownloadMode {
    /** The DEFAULT download mode. <br />
     * Use {@link AsycDownloadTask} SERIAL_EXECUTOR */
    DEFAULT,

    /** The SINGLE download mode. <br />
     * Use {@link AsycDownloadTask} SERIAL_EXECUTOR */
    SINGLE,

    /** The MULTIPLE download mode. <br />
     * Use {@link java.util.concurrent.ThreadPoolExecutor ThreadPool}, which can adjust size through threadPoolSize() */
    MULTIPLE,

    /** The UNLIMITED download mode. <br />
     * Use {@link java.util.concurrent.ThreadPoolExecutor ThreadPool}, use Integer.MAX_VALUE as threadPoolSize */
    UNLIMITED
}
