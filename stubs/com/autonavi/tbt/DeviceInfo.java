package com.autonavi.tbt;

import android.content.Context;

/**
 * Stand-in for the AMap navi SDK's DeviceInfo, which is not served. The requests carry it, but
 * the stand-in HttpSender sends nothing from it, so it holds no data.
 */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {
    }

    /** The shared device description; the context may be null. */
    public static DeviceInfo get(Context context) {
        return INSTANCE;
    }
}
