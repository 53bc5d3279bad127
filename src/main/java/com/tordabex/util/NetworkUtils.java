/*
 * Reports whether the device has a connected active network, using the application's
 * ConnectivityManager.
 */
package com.tordabex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tordabex.AssistantApp;

public class NetworkUtils {

    /**
     * True while the active network is connected.
     */
    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AssistantApp.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both read as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
