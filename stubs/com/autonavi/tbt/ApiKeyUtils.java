package com.autonavi.tbt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the AMap navi SDK's ApiKeyUtils, which is not served: reads the AMap key from the
 * application's meta-data "com.amap.api.v2.apikey".
 */
public final class ApiKeyUtils {
    private static final String META_KEY = "com.amap.api.v2.apikey";

    private ApiKeyUtils() {
    }

    /** The key, or "" when there is no context, no meta-data or no such entry. */
    public static String getKey(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return "";
            }
            Object key = info.metaData.get(META_KEY);
            return key == null ? "" : key.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
