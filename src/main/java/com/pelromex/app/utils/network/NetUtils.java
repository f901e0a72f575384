/*
 * Classifies the active network from ConnectivityManager's NetworkInfo. Both public methods go
 * through activeInfo, so a missing service or no active network counts as disconnected.
 */
package com.pelromex.app.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public enum NetType {
        WIFI, MOBILE, OTHER, NONE
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static NetType getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        // The connected check comes first, so a network that is still connecting reports NONE
        // rather than its type.
        if (info == null || !info.isConnected()) return NetType.NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NetType.WIFI;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return NetType.MOBILE;
        // Any connected type other than Wi-Fi or mobile, such as Ethernet, falls through to OTHER.
        return NetType.OTHER;
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
