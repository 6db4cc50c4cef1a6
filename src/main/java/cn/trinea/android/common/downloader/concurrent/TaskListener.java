package cn.trinea.android.common.downloader.concurrent;

/**
 * Defines the interface to be used in the methods those are looking for
 * a task
 * 
 */
public class TaskListener<Progress, Result> {

    /**
     * define the start event
     */
    public void onStart() {
    };

    /**
     * define the update event
     * 
     * @param progress
     */
    public void onProgressUpdate(Progress... progress) {
    };

    /**
     * define the success event
     * 
     * @param t
     */
    public void onSuccess(Result t) {
    };

    /**
     * define the cancelled event
     */
    public void onCancelled() {
    };

    /**
     * define the error event
     * 
     * @param e
     */
    public void onError(Throwable e) {
    };

    /**
     * define the finish event
     */
    public void onFinish() {
    };
}
