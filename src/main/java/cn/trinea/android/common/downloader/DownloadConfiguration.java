package cn.trinea.android.common.downloader;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloader manager configuration
 */
public class DownloadConfiguration {

    private static final Logger logger = LoggerFactory.getLogger(DownloadConfiguration.class);
    final Context               context;
    final int                   threadPoolSize;
    final DownloadMode          mode;
    final String                storePath;

    /** the executor for download task in download manager */
    final Executor              taskExecutor;

    /**
     * Copies the builder's fields once, so later builder calls do not change a built
     * configuration.
     */
    private DownloadConfiguration(Builder builder) {
        context = builder.context;
        threadPoolSize = builder.threadPoolSize;
        mode = builder.mode;
        storePath = builder.storePath;
        taskExecutor = builder.taskExecutor;
    }

    /**
     * Uses the application context, default mode, a pool size of 3 and the default store path.
     */
    public static DownloadConfiguration createDefault(Context context) {
        return new Builder(context).build();
    }

    public static class Builder {

        private static final String WARNING_OVERLAP_EXECUTOR   = "threadPoolSize() can overlap taskExecutor() calls.";
        public static final int     DEFAULT_THREAD_POOL_SIZE   = 3;
        private static final int    DEFAULT_MIN_THREAD_POOL    = 1;

        private Context             context;
        private Executor            taskExecutor               = null;
        private String              storePath                  = null;
        private int                 threadPoolSize             = DEFAULT_THREAD_POOL_SIZE;
        private DownloadMode        mode                       = DownloadMode.DEFAULT;

        public Builder(Context context) {
            // Keeps the application context rather than the caller's, so an activity passed in is
            // not held by the configuration.
            this.context = context.getApplicationContext();
        }

        /**
         * Sets custom {@link java.util.concurrent.Executor Executor} for performing download task in download manager.
         * <p/>
         * Without one, {@link #build()} takes the one chosen for the {@link #mode(DownloadMode) download mode}.
         * 
         * @param executor the {@link java.util.concurrent.Executor Executor} for performing tasks in download manager
         * @return Builder
         */
        public Builder taskExecutor(Executor executor) {
            // Warns only when a pool size other than the default was set first; either order of
            // the two calls logs the same warning.
            if (threadPoolSize != DEFAULT_THREAD_POOL_SIZE) {
                logger.warn(WARNING_OVERLAP_EXECUTOR);
            }
            this.taskExecutor = executor;
            return this;
        }

        /**
         * Set download mode
         * 
         * @param mode
         * @return Builder
         */
        public Builder mode(DownloadMode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Sets thread pool size for performing download task at same time in download manager.<br />
         * Default value - {@link #DEFAULT_THREAD_POOL_SIZE this}
         * 
         * @param threadPoolSize thread pool size for performing download task at same time
         * @return Builder
         */
        public Builder threadPoolSize(int threadPoolSize) {
            if (taskExecutor != null) {
                logger.warn(WARNING_OVERLAP_EXECUTOR);
            }
            // Values below 1, including zero and negatives, are raised to 1, so the fixed pool in
            // MULTIPLE mode is never created empty.
            this.threadPoolSize = threadPoolSize < DEFAULT_MIN_THREAD_POOL ? DEFAULT_MIN_THREAD_POOL : threadPoolSize;
            return this;
        }

        public Builder storePath(String storePath) {
            // Null or empty paths are ignored and keep the previous value.
            if (!TextUtils.isEmpty(storePath)) {
                this.storePath = storePath;
            }
            return this;
        }

        public DownloadConfiguration build() {
            // Order matters: a custom executor is kept, else the mode picks one, and the default
            // single-thread executor is left for the unmatched default branch.
            if (taskExecutor == null) {
                initTaskExecutor();
            }
            initEmptyFieldsWithDefaultValues();
            return new DownloadConfiguration(this);
        }

        private void initEmptyFieldsWithDefaultValues() {
            if (taskExecutor == null) {
                taskExecutor = Executors.newSingleThreadExecutor();
            }
            if (TextUtils.isEmpty(storePath)) {
                storePath = DownloaderConfig.DOWNLOADER_STORE_PATH;
            }
        }

        private void initTaskExecutor() {
            // A null mode throws NullPointerException here, since switching on an enum reads its
            // ordinal.
            switch (mode) {
            case DEFAULT:
                // default is AsycDownloadTask.SERIAL_EXECUTOR
                taskExecutor = AsycDownloadTask.SERIAL_EXECUTOR;
                break;
            case SINGLE:
                taskExecutor = AsycDownloadTask.SERIAL_EXECUTOR;
                break;
            case MULTIPLE:
                // A new pool is created on each build, so two builds give two independent pools.
                taskExecutor = Executors.newFixedThreadPool(threadPoolSize);
                break;
            case UNLIMITED:
                taskExecutor = Executors.newCachedThreadPool();
                break;
            default:
                break;
            }
        }
    }
}
