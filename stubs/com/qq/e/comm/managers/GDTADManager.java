// Stand-in for the Tencent GDT (com.qq.e) ad SDK: its start; no ad service is reached.
package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The SDK's start, and what its splash and reward-video ads share.
 */
public class GDTADManager {
    /**
     * Set only by tests: when true every load answers "no ad" (onNoAD / onError), so the app's
     * fallbacks run.
     */
    public static boolean noAd = false;
    /**
     * Error code of a "no ad" answer.
     */
    public static final int NO_AD_CODE = 5004;
    /**
     * How long a placeholder splash or reward video lasts before it ends.
     */
    public static final long SHOW_MS = 1000;
    /**
     * How long a loaded ad stays valid.
     */
    private static final long VALID_MS = 30 * 60 * 1000;

    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
    }

    /**
     * The expire time of an ad loaded now, on the SystemClock.elapsedRealtime clock.
     */
    public static long expireTimestamp() {
        return SystemClock.elapsedRealtime() + VALID_MS;
    }

    /**
     * The placeholder ad: the word "广告" on a solid green background.
     */
    public static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setBackgroundColor(Color.parseColor("#2E7D32"));
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
