// Stand-in for the Umeng analytics SDK's start: records the app key and channel; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    /**
     * A null app key or channel keeps the one given to preInit.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (appKey != null) {
            UMConfigure.appKey = appKey;
        }
        if (channel != null) {
            UMConfigure.channel = channel;
        }
    }
}
