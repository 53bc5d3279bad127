/*
 * Initializes the ad SDK at most once and hands out its ad manager. A static flag records whether
 * init has run: init and initSdk call TTAdSdk.init only while the flag is false, and getAdManager
 * throws a RuntimeException until init has been called.
 */
package com.tordabex.home;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkInitializer {
    /**
     * Set only after TTAdSdk.init returns, so if init throws the flag stays false and a later call
     * tries again.
     */
    private static boolean initialized = false;

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName("虚拟电话神器")
                .useTextureView(true) //使用TextureView控件播放视频
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }

    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, AdSdkInitializer.buildConfig(context));
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        AdSdkInitializer.initSdk(context);
    }
}
