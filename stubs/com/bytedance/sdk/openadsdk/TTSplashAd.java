// Stand-in for the Pangle (bytedance openadsdk) ad SDK: a placeholder splash ad.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.view.View;

/**
 * A splash ad whose view is the placeholder: it shows, then times over after SHOW_MS.
 */
public class TTSplashAd {
    /**
     * How long the placeholder stays before onAdTimeOver.
     */
    static final long SHOW_MS = 1000;

    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The placeholder downloads nothing, so the listener is never called.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Runs after the load answer: onAdShow now, onAdTimeOver after SHOW_MS.
     */
    void play(Handler handler) {
        if (listener != null) {
            listener.onAdShow(view, getInteractionType());
        }
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }, SHOW_MS);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
