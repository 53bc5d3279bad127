package com.tordabex.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Counts events with the analytics SDK.
 */
public class Analytics {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * An event with attributes.
     */
    public static void onEvent(Context context, String eventId, Map<String, Object> attributes) {
        MobclickAgent.onEventObject(context, eventId, attributes);
    }

    /**
     * Another name for onEvent.
     */
    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    /**
     * Another name for onEvent.
     */
    public static void track(Context context, String eventId) {
        onEvent(context, eventId);
    }
}
