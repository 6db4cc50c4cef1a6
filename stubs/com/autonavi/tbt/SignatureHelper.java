package com.autonavi.tbt;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the AMap navi SDK's SignatureHelper, which is not served. It builds the X-INFO
 * header as plain text: "sdk=name;version=v;" followed by the map's "key=value;" entries in key
 * order. Nothing is signed or encoded.
 */
public final class SignatureHelper {

    private SignatureHelper() {
    }

    /** A null info leaves out the sdk part; a null value is written as empty. */
    public static String buildXInfo(Context context, SdkInfo info, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        if (info != null) {
            text.append("sdk=").append(info.getName()).append(';');
            text.append("version=").append(info.getVersion()).append(';');
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                text.append(entry.getKey()).append('=');
                if (entry.getValue() != null) {
                    text.append(entry.getValue());
                }
                text.append(';');
            }
        }
        return text.toString();
    }
}
