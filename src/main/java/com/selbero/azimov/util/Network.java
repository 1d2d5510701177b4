/*
 * Checks connectivity through the ConnectivityManager of the application context.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selbero.azimov.Controller;

public class Network {

    /** True when there is an active network and it is connected. */
    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) Controller.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
