/*
 * Resolves string resources through the application context, for code that has no Context of its
 * own.
 */
package com.tordabex.util;

import com.tordabex.AssistantApp;

public class ResourceUtils {

    public static String getString(int resId) {
        return AssistantApp.getApp().getString(resId);
    }
}
