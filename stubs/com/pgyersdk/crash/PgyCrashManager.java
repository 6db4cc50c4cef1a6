package com.pgyersdk.crash;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Pgyer SDK's PgyCrashManager, which is not served. No crash handler is
 * installed: the call is only recorded in the static fields below, which a test can read.
 */
public class PgyCrashManager {
    /** How many times register was called. */
    public static volatile int registerCount;
    /** The last context registered, held weakly so that an activity is not leaked. */
    public static volatile WeakReference<Context> lastContext;

    private PgyCrashManager() {
    }

    public static synchronized void register(Context context) {
        registerCount++;
        lastContext = new WeakReference<Context>(context);
    }
}
