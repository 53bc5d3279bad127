// Stand-in for the Tencent GDT (com.qq.e) ad SDK: a placeholder reward video.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Every answer arrives on the main looper.
 */
public class RewardVideoAD {
    private final Context context;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * onADLoad then onVideoCached; or onError.
     */
    public void loadAD() {
        handler.post(() -> {
            if (GDTADManager.noAd) {
                listener.onError(new AdError(GDTADManager.NO_AD_CODE, "no ad"));
                return;
            }
            expireTimestamp = GDTADManager.expireTimestamp();
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /**
     * The placeholder carries no extras.
     */
    public Map<String, Object> getExts() {
        return new HashMap<>();
    }

    public void showAD() {
        showAD((Activity) context);
    }

    /**
     * Covers the activity with the placeholder: onADShow, onADExpose now; after
     * GDTADManager.SHOW_MS onReward, onVideoComplete, then the placeholder goes and onADClose.
     */
    public void showAD(Activity activity) {
        shown = true;
        View view = GDTADManager.placeholder(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(() -> {
            listener.onReward(new HashMap<>());
            listener.onVideoComplete();
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onADClose();
        }, GDTADManager.SHOW_MS);
    }
}
