// Stand-in for the Pangle (bytedance openadsdk) ad SDK: its start; no ad service is reached.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Entry point of the ad SDK: init once, then reach the manager.
 */
public class TTAdSdk {
    /**
     * Set only by tests: when true every load answers "no ad" (onError), so the app's fallbacks run.
     */
    public static boolean noAd = false;

    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig config) {
        adManager = new TTAdManager();
    }

    /**
     * Null until init has run.
     */
    public static TTAdManager getAdManager() {
        return adManager;
    }

    /**
     * The placeholder ad: the word "广告" on a solid blue background.
     */
    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setBackgroundColor(Color.parseColor("#1565C0"));
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
