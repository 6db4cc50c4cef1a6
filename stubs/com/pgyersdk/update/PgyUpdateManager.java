package com.pgyersdk.update;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Pgyer SDK's PgyUpdateManager, which is not served. No update is looked for:
 * the call is only recorded in the static fields below, which a test can read.
 */
public class PgyUpdateManager {
    /** How many times register was called. */
    public static volatile int registerCount;
    /** The last activity registered, held weakly so that it is not leaked. */
    public static volatile WeakReference<Activity> lastActivity;

    private PgyUpdateManager() {
    }

    public static synchronized void register(Activity activity) {
        registerCount++;
        lastActivity = new WeakReference<Activity>(activity);
    }
}
