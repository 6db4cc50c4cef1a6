package com.autonavi.tbt;

/**
 * Stand-in for the AMap navi SDK's RequestTask, which is not served: a request run on the
 * TaskExecutor's pool. run() reports the start to the listener, does the work in onPrepare() and
 * reports the end, even when onPrepare() throws.
 */
public abstract class RequestTask implements Runnable {

    /** Told when a task starts and ends. */
    public interface TaskListener2 {
        void onStart(RequestTask task);

        void onFinish(RequestTask task);
    }

    /** Set by the executor before the task is submitted; may be null. */
    TaskListener2 taskListener;

    /** The work of the task, run on the pool thread. */
    public abstract void onPrepare();

    @Override
    public void run() {
        TaskListener2 listener = taskListener;
        if (listener != null) {
            listener.onStart(this);
        }
        try {
            onPrepare();
        } finally {
            if (listener != null) {
                listener.onFinish(this);
            }
        }
    }
}
