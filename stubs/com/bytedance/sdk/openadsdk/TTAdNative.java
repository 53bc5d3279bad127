// Stand-in for the Pangle (bytedance openadsdk) ad SDK: the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads placeholder ads, or answers "no ad" (onError) while TTAdSdk.noAd is set; every answer
 * arrives on the main looper.
 */
public class TTAdNative {
    static final int NO_AD_CODE = 20001;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Delivers a placeholder splash ad, which then shows and times over (see TTSplashAd).
     *
     * @param timeout unused: the answer always comes first
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        handler.post(() -> {
            if (TTAdSdk.noAd) {
                listener.onError(NO_AD_CODE, "no ad");
                return;
            }
            TTSplashAd ad = new TTSplashAd(TTAdSdk.placeholder(context));
            listener.onSplashAdLoad(ad);
            ad.play(handler);
        });
    }

    /**
     * Delivers a placeholder reward video, loaded and then cached.
     */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        handler.post(() -> {
            if (TTAdSdk.noAd) {
                listener.onError(NO_AD_CODE, "no ad");
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
            listener.onRewardVideoCached();
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
