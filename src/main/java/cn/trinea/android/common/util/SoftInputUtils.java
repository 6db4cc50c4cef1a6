package cn.trinea.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard Utils
 */
public class SoftInputUtils {

    /**
     * Hides the soft keyboard of the view that has the focus, if any.
     */
    public static void closeSoftInput(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags of 0 ask for a plain hide, with no special conditions.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
