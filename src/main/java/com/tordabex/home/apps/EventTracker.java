package com.tordabex.home.apps;

import androidx.annotation.Nullable;

public class EventTracker {
    /**
     * Takes a category and an action; eventLabel may be null.
     */
    public static void track(String eventCategory, String eventAction, @Nullable String eventLabel) {
    }


}
