package com.amap.api.navi;

import android.content.Context;

/**
 * Stand-in for the AMap navi SDK's AMapNavi, which is not served. It holds the listener the app
 * sets but has no navigation engine, so it never calls it.
 */
public class AMapNavi {
    private static AMapNavi instance;

    private AMapNaviListener listener;

    private AMapNavi() {
    }

    /** The shared engine; a new one after {@link #destroy()}. */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public synchronized void setAMapNaviListener(AMapNaviListener listener) {
        this.listener = listener;
    }

    /** Drops the listener; the next getInstance makes a new engine. */
    public void destroy() {
        synchronized (this) {
            listener = null;
        }
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
