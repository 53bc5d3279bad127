/*
 * Caches the build's channel name for the whole process, read from the application's manifest
 * meta-data on the first call and returned from memory after that.
 */
package com.tordabex.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tordabex.AssistantApp;

public class ChannelUtil {

    private static String channel;

    /**
     * The manifest's UMENG_CHANNEL meta-data, read once; "" when it is absent.
     */
    public static synchronized String getChannel() {
        if (channel == null) {
            // This is set to "" before the lookup, so a failed or missing lookup is cached too and
            // is not tried again.
            channel = "";
            try {
                ApplicationInfo info = AssistantApp.getApp().getPackageManager()
                        .getApplicationInfo(AssistantApp.getApp().getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                    // String.valueOf also covers meta-data that is not a string, such as a channel
                    // made only of digits, which Android stores as an integer.
                    channel = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }
}
