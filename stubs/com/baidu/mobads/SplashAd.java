// Stand-in for the Baidu Mobads ad SDK: a placeholder splash ad.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Constructing it starts the load; every answer arrives on the main looper.
 */
public class SplashAd {
    /**
     * How long the placeholder stays before onAdDismissed.
     */
    static final long SHOW_MS = 1000;

    /**
     * onADLoaded, the placeholder (the word "广告" on a solid orange background) in the container,
     * onAdPresent, then onAdDismissed after SHOW_MS; or onAdFailed.
     */
    public SplashAd(Context context, ViewGroup container, SplashLpCloseListener listener, String adPlaceId,
                    boolean canClick) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (AdView.noAd) {
                listener.onAdFailed("no ad");
                return;
            }
            listener.onADLoaded();
            TextView view = new TextView(context);
            view.setBackgroundColor(Color.parseColor("#E65100"));
            view.setText("广告");
            view.setTextColor(Color.WHITE);
            view.setTextSize(24);
            view.setGravity(Gravity.CENTER);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
            handler.postDelayed(listener::onAdDismissed, SHOW_MS);
        });
    }
}
