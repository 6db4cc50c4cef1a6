package cn.trinea.android.common.downloader;

import cn.trinea.android.common.downloader.concurrent.TaskListener;

/**
 * Download listener
 */
public class DownloadListener<K, T> extends TaskListener<K, T> {

    /**
     * When a new task is add in downloader manager
     * 
     * @param task
     */
    public void onAdd(T task) {
    }

    /**
     * When a task is stopped in downloader manager
     * 
     * @param task
     */
    public void onStop(T task) {
    }

    /**
     * When a task is deleted in downloader manager
     * 
     * @param task
     */
    public void onDelete(T task) {
    }
}
