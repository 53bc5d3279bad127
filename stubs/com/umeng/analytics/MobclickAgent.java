// Stand-in for the Umeng analytics SDK's event counter: keeps the events in memory; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<Map.Entry<String, Map<String, Object>>> EVENTS = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        onEventObject(context, eventId, null);
    }

    public static synchronized void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        Map<String, Object> copy = attributes == null ? Collections.emptyMap() : new HashMap<>(attributes);
        EVENTS.add(new AbstractMap.SimpleImmutableEntry<>(eventId, copy));
    }
}
