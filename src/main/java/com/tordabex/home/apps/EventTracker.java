package com.tordabex.home.apps;

import androidx.annotation.Nullable;

import com.tordabex.AssistantApp;
import com.tordabex.util.Analytics;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    /**
     * Takes a category and an action; eventLabel may be null. The category is the analytics event
     * id, and the action and label go with it as its "action" and "label" attributes.
     */
    public static void track(String eventCategory, String eventAction, @Nullable String eventLabel) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("action", eventAction);
        if (eventLabel != null) {
            attributes.put("label", eventLabel);
        }
        Analytics.onEvent(AssistantApp.getApp(), eventCategory, attributes);
    }


}
