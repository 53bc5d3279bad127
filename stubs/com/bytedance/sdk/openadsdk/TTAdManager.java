// Stand-in for the Pangle (bytedance openadsdk) ad SDK: the loader factory.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
