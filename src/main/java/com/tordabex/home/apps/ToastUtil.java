/*
 * Shows toasts built from the application context and keeps the most recent one, so a call with a
 * null context can reuse it. If no toast was ever created, the message is only logged.
 */
package com.tordabex.home.apps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class ToastUtil {
    private static Toast lastToast;

    @SuppressLint({"ShowToast"})
    private static Toast obtainToast(Context context) {
        if (context == null) {
            return lastToast;
        }
        // Each non-null context creates a fresh Toast and replaces the cached one.
        return lastToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String msg, int duration) {
        Toast t = obtainToast(context);
        if (t != null) {
            t.setDuration(duration);
            t.setText(String.valueOf(msg));
            t.show();
            return;
        }
        Log.i("TToast", "toast msg: " + msg);
    }
}
