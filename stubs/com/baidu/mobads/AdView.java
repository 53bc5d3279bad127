// Stand-in for the Baidu Mobads ad SDK: its start; no ad service is reached.
package com.baidu.mobads;

import android.content.Context;

/**
 * The SDK's app id and the switch every Baidu load reads.
 */
public class AdView {
    /**
     * Set only by tests: when true every load answers "no ad" (onAdFailed), so the app's
     * fallbacks run.
     */
    public static boolean noAd = false;

    public static void setAppSid(Context context, String appSid) {
    }
}
