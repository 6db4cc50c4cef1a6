package cn.trinea.android.common.downloader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Download task runner; DownloadConfiguration takes its serial executor for the DEFAULT and SINGLE
 * modes.
 */
public class AsycDownloadTask {

    /**
     * Runs one task at a time, in the order they were handed in.
     */
    public static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();
}
