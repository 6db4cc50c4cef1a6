package com.solrodor.driver.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class BaiduUtil {

    /**
     * Reads a meta-data value of the application from the manifest; null when it is absent.
     */
    public static String getMetaValue(Context context, String metaKey) {
        try {
            // Without GET_META_DATA the returned info carries no metaData.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // getString gives null for a key whose value is not a string, such as a number.
            return metaData == null ? null : metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
