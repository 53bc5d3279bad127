// Stand-in for the Tencent GDT (com.qq.e) ad SDK: a placeholder splash ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/**
 * Every answer arrives on the main looper.
 */
public class SplashAD {
    private final Activity activity;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param fetchDelay unused: the answer always comes first
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Loads without showing: onADLoaded, or onNoAD.
     */
    public void fetchAdOnly() {
        handler.post(() -> {
            if (load()) {
                listener.onADLoaded(GDTADManager.expireTimestamp());
            }
        });
    }

    /**
     * Loads and shows the placeholder in the container: onADLoaded, onADPresent, onADExposure,
     * onADTick, then onADDismissed after GDTADManager.SHOW_MS; or onNoAD.
     */
    public void fetchAndShowIn(ViewGroup container) {
        handler.post(() -> {
            if (!load()) {
                return;
            }
            listener.onADLoaded(GDTADManager.expireTimestamp());
            container.addView(GDTADManager.placeholder(activity));
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(GDTADManager.SHOW_MS);
            handler.postDelayed(listener::onADDismissed, GDTADManager.SHOW_MS);
        });
    }

    /**
     * False, after onNoAD, when the switch says there is no ad.
     */
    private boolean load() {
        if (GDTADManager.noAd) {
            listener.onNoAD(new AdError(GDTADManager.NO_AD_CODE, "no ad"));
            return false;
        }
        return true;
    }
}
