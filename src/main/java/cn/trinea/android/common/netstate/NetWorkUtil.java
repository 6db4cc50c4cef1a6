package cn.trinea.android.common.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state read from ConnectivityManager.
 */
public class NetWorkUtil {

    public static enum netType {
        wifi, CMNET, CMWAP, noneNet
    }

    /**
     * @return true when there is an active network that is connected
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no manager, or no active network, info is null and the method answers false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // isConnected() is false while a network is still connecting.
        return info != null && info.isConnected();
    }
}
