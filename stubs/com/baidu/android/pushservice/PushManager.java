package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK's PushManager, which is not served. No push service is started:
 * the call is only recorded in the static fields below, which a test can read.
 */
public class PushManager {
    /** How many times startWork was called. */
    public static volatile int startWorkCount;
    public static volatile Context lastContext;
    public static volatile int lastLoginType;
    public static volatile String lastApiKey;

    private PushManager() {
    }

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        startWorkCount++;
        lastContext = context;
        lastLoginType = loginType;
        lastApiKey = apiKey;
    }
}
