/*
 * Small helpers that read device state: the screen width and whether a network is connected.
 */
package com.selveno.callahandyman_u.utills;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utility {

    public static int getScreenWidth(Context context) {
        // Physical pixels, not density-independent units.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** True when the active network is connected. */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no active network, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
