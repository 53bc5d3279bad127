/*
 * Null and emptiness checks for callers; isNotEmpty uses Android's TextUtils.
 */
package com.tordabex.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * False for null and for "".
     */
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
