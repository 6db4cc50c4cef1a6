package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast Utils
 */
public class ToastUtils {

    /**
     * Shows a short toast; a null context shows nothing.
     */
    public static void show(Context context, String text) {
        if (context != null) {
            // Toast needs a thread with a Looper, normally the main thread.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
