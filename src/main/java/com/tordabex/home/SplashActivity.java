/*
 * Runs the launch screen. Until the agreements are accepted it shows a dialog and waits. After
 * that it logs in as a guest on a DimensUtil task that lasts at least two seconds. If no login
 * failure was flagged, it clears virtual-space app data while the delete_app_data flag is unset,
 * then either opens the main screen directly or picks a splash ad source by rotating through a
 * comma-separated order kept in ConfigStore. Each source gets a three-second deadline through
 * delayHandler and adAnswered. A failing source hands over to nextSplashAd, which tries the
 * remaining sources from a shrinking queue; the ad paths end in finishSplash.
 */
package com.tordabex.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.app.lib.c.core.AppEngine;
import com.app.remote.InstalledPackageParcel;
import com.tordabex.AssistantApp;
import com.tordabex.bean.TokenBean;
import com.tordabex.common.task.DimensUtil;
import com.tordabex.config.AppSettings;
import com.tordabex.config.BaseActivity;
import com.tordabex.config.net.ApiClient;
import com.tordabex.config.net.ApiRequests;
import com.tordabex.config.net.ApiResponse;
import com.tordabex.config.net.JsonResponseCallback;
import com.tordabex.util.ActivityRegistry;
import com.tordabex.util.Analytics;
import com.tordabex.util.ConfigStore;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dingwei.shouji.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;


import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splash screen: shows one of the configured splash ads in turn before opening the main screen.
 */
public class SplashActivity extends BaseActivity implements WeakHandler.MessageListener, SplashADListener {
    /**
     * Tencent splash object made by loadTencentSplash; its callbacks arrive on this activity's
     * SplashADListener methods.
     */
    private SplashAD splashAd;

    /**
     * Holds the ad view while a source loads or shows; it is hidden whenever only the logo is
     * shown.
     */
    private FrameLayout splashContainer;
    /**
     * Made visible whenever no ad is shown, and hidden while an ad source is loading.
     */
    private ImageView logoImage;
    /**
     * Created with the activity on the main thread, so posts from showNetworkErrorDialog run
     * there; onSplashAdLoad and onResume drop its pending posts.
     */
    Handler handler = new Handler();
    /**
     * Delivers message 1 three seconds after selectSplashAd sends it; onMessage handles it.
     */
    private final WeakHandler delayHandler = new WeakHandler(this);
    /**
     * When true, onResume drops pending handler posts and goes straight to the main screen; onStop
     * resets it to false.
     */
    private boolean needsFinishOnResume;
    /**
     * Toutiao loader, made anew from the shared ad manager on each loadTouTiaoSplash call.
     */
    private TTAdNative ttAdNative;
    /**
     * onMessage finishes the splash only while this is false, so while it is true the three-second
     * message does nothing. selectSplashAd clears it as each ad source starts loading.
     */
    private boolean adAnswered = true;
    /**
     * When true, loadTencentSplash only fetches the Tencent ad instead of fetching it and showing
     * it in the container.
     */
    private boolean fetchOnly = false;
    /**
     * Source id last chosen by selectSplashAd, either from the stored rotation or passed in by
     * nextSplashAd.
     */
    private String currentAdId;
    /**
     * Lets nextSplashAd drop the source that failed first from adList only once; later failures
     * just take the next queue entry.
     */
    private boolean failedSourceRemoved = false;
    /**
     * Opened in WebActivity when the first link span in the agreement dialog is tapped; serviceUrl
     * below serves the second span.
     */
    private String privacyUrl = "https://api.service.example/jump?jkey=userprivacy";
    private String serviceUrl = "https://api.service.example/jump?jkey=msla";
    /**
     * Fallback queue built on the first failure from the stored order; entries are removed as they
     * are tried, and once it is empty the splash finishes.
     */
    private List<String> adList = null;
    /**
     * Set when the login failed and its ending dialog is posted.
     */
    private volatile boolean loginFailed;

    /**
     * Clears the data of the apps inside the virtual space.
     */
    private void clearVirtualApps() {
        // Apps are stopped before their data directory under this app's own dataDir is removed.
        stopVirtualApps();
        // deleteRecursive skips entries whose names contain "system", so those files and their
        // parent directories remain.
        deleteRecursive(new File(getApplicationInfo().dataDir + "/virtual/data/app"));
    }

    /**
     * Stops every app running in the virtual space.
     */
    private void stopVirtualApps() {
        for (InstalledPackageParcel app : AppEngine.get().getInstalledApps(0)) {
            AppEngine.get().killApp(app.packageName);
        }
    }

    /**
     * Guest login.
     */
    private void login() {
        // start the virtual space
        if (!AppEngine.get().isStarted()) {
            AppEngine.get().start();
        }
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("type", 4);
            // The request body is the JSON form of the map. Every branch except a saved token,
            // including a thrown exception, ends in the network-error dialog.
            ApiClient.getRequest("https://api.service.example/locating/User/login", JSON.toJSONString(map), new JsonResponseCallback(new JsonResponseCallback.ResultListener() {
                @Override
                public void onSuccess(ApiResponse result) {
                    // A missing response, empty data, an unparsable token or an empty access token
                    // are all handled as a network failure.
                    if (result == null || TextUtils.isEmpty(result.getData())) {
                        showNetworkErrorDialog();
                    } else {
                        TokenBean tokenBean = JSON.parseObject(result.getData(), TokenBean.class);
                        if (tokenBean == null || TextUtils.isEmpty(tokenBean.getAccessToken())) {
                            showNetworkErrorDialog();
                        } else {
                            // The token is saved first, so the follow-up requests below are issued
                            // with it already in AppSettings.
                            AppSettings.saveTokenData(tokenBean);
                            // after login, fetch the remaining data
                            ApiRequests.requestUserInfo();
                            ApiRequests.requestConfig();
                            ApiRequests.requestMenus();
                            ApiRequests.requestNotices();
                            ApiRequests.requestBanners();
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    showNetworkErrorDialog();
                }
            }));
        } catch (Throwable e) {
            // Errors thrown while building or sending the request end the same way as a failed
            // response.
            showNetworkErrorDialog();
            Log.v("LogHelper", e.getMessage());
        }
    }

    /**
     * Back and home keys are ignored on the splash screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so super never handles back or home here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.add(this);
        setContentView(R.layout.ac);
        logoImage = findViewById(R.id.vv);
        splashContainer = findViewById(R.id.vu);

        // The flag defaults to true, so a fresh install shows the dialog. It is stored false only
        // after the confirm step, and UserDeleteActivity sets it back to true.
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("save_use_argee_data", true)) {
            showPrivacyDialog();
        } else {
            logoImage.setVisibility(View.VISIBLE);
            startAfterPrivacy();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.remove(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on each stop, so onResume finishes the splash only if the flag was set again
        // after the last onStop.
        needsFinishOnResume = false;
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume; pending handler posts are dropped before leaving for the
        // main screen.
        if (needsFinishOnResume) {
            handler.removeCallbacksAndMessages(null);
            finishSplash();
        }
        super.onResume();
    }

    /**
     * Shows the privacy and service agreement dialog.
     */
    private void showPrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.ao, null);
        TextView content = view.findViewById(R.id.cs);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(getResources().getString(R.string.bj));
        ClickableSpan userPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(SplashActivity.this, "隐私协议", privacyUrl);
            }
        };
        ClickableSpan userService = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(SplashActivity.this, "服务协议", serviceUrl);
            }
        };
        // Offsets 12–18 and 19–25 are character ranges in string R.string.bj that become the two
        // links. If that string changes, these offsets must follow, and a range past its end makes
        // setSpan throw.
        spannableString.setSpan(userPrivacy, 12, 18, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(userService, 19, 25, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Two span objects are used because one span instance covers only one range; setting it
        // again would move it.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0066ff"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#0066ff"));
        spannableString.setSpan(colorSpan, 12, 18, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, 19, 25, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets taps reach the ClickableSpans; without it the colored text would
        // not open WebActivity.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannableString);
        builder.setView(view);
        // Not cancelable, so the two buttons are the only way out of the dialog.
        builder.setCancelable(false);
        AlertDialog dialog = builder.show();
        view.findViewById(R.id.a2c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored as false only when the confirm dialog is agreed to, so an
                // exit at that step asks again on the next launch.
                dialog.dismiss();
                ConfirmDialog confirmDialog = new ConfirmDialog(SplashActivity.this);
                confirmDialog.setOnAgreed(() -> {
                    PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit()
                            .putBoolean("save_use_argee_data", false).apply();
                    startAfterPrivacy();
                });
                confirmDialog.show();
            }
        });
        view.findViewById(R.id.r_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the splash without logging in or storing the agreement flag.
                finish();
            }
        });
    }

    /**
     * Runs once the agreements have been accepted.
     */
    private void startAfterPrivacy() {
        // initOperation runs only after acceptance, before the login task starts.
        AssistantApp.initOperation();
        // The when block pads its own run time to at least 2000 ms. If login returns after 300 ms,
        // offsetTime is 1700 and the task sleeps that long; after 2500 ms, offsetTime is -500 and
        // there is no sleep. done runs after the block.
        DimensUtil.get().when(() -> {
            long startTime = System.currentTimeMillis();
            login();
            // keep the splash visible for at least two seconds
            long offsetTime = 2000L - (System.currentTimeMillis() - startTime);
            if (offsetTime > 0) {
                DimensUtil.sleep(offsetTime);
            }
        }).done(result -> {
            // loginFailed is set by showNetworkErrorDialog; when it is true, the error dialog is
            // left on screen and nothing below runs.
            if (loginFailed) {
                return;
            }
            Analytics.onEvent(SplashActivity.this, "welcome");
            // delete_app_data defaults to false, so clearVirtualApps runs on the first pass, and
            // the stored true then skips it on later launches.
            if (!PreferenceManager.getDefaultSharedPreferences
                    (SplashActivity.this).getBoolean("delete_app_data", false)) {
                clearVirtualApps();
                PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit()
                        .putBoolean("delete_app_data", true).apply();
            }
            if (AppSettings.getTokenData().getAm() == 1) {// am 为 1 时只显示 logo
                logoImage.setVisibility(View.VISIBLE);
                splashContainer.setVisibility(View.GONE);
                finishSplash();
            } else {
                // The order is refreshed before selectSplashAd(null) reads it back from
                // ConfigStore.
                updateSplashAdList();
                selectSplashAd(null);
            }
        });
    }

    /**
     * Shows a blocking dialog that ends the app after a network failure.
     */
    private void showNetworkErrorDialog() {
        // Reads the field into a local, so the null check and the post use the same handler.
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        // Posting through the main-thread handler builds the dialog there whichever thread reports
        // the failure. The dialog's only button kills the process.
        handler.post(() -> new AlertDialog.Builder(this).setMessage(getString(R.string.i5))
                .setPositiveButton(getString(R.string.gc),
                        (dialog, which) -> android.os.Process.killProcess(android.os.Process.myPid()))
                .setCancelable(false).create()
                .show());
        // The splash then goes no further (startAfterPrivacy checks the flag). The process ends
        // through the dialog button.
        loginFailed = true;
    }

    /**
     * Takes the splash ad order from the server config when the last login date is not today.
     */
    private void updateSplashAdList() {
        // LoginTime is compared as yyyy-MM-dd text by string equality, so any stored day other
        // than today refreshes the order.
        SharedPreferences sharedPreferences = getSharedPreferences("LastLoginTime", MODE_PRIVATE);
        String lastLoginTime = sharedPreferences.getString("LoginTime", "2017-04-08");
        String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!lastLoginTime.equals(currentTime)) {
            if (!TextUtils.isEmpty(AppSettings.getConfig().getMssptype())) {
                String mssptype = AppSettings.getConfig().getMssptype();
                // mssptype is a comma-separated list of source ids, for example "1,3,2" splits
                // into ["1","3","2"], the order selectSplashAd rotates through.
                ConfigStore.get("SETTING").putObject("splash_ad_array", mssptype.split(","));
            }

        }
    }

    /**
     * Picks the splash ad source: 1 Toutiao, 2 Tencent, 3 Baidu.
     *
     * @param adId the source to use, or null to take the next one in turn
     */
    private void selectSplashAd(String adId) {
        // Example: with order ["1","3","2"] and a stored index of 2, source "2" is picked, the
        // index wraps to 0 for the next launch, and 2 is stored as splash_ad_error_index so
        // nextSplashAd can find the failed entry.
        if (adId == null) {
            int splashIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("splash_ad_index", 0);
            String[] adArray = (String[]) ConfigStore.get("SETTING").getObject("splash_ad_array");
            if (adArray == null) {
                finishSplash();
                return;
            }
            // A stored index that is not below the array length (the order got shorter) starts
            // again from the first entry.
            if (splashIndex >= adArray.length) {
                splashIndex = 0;
            }
            for (int i = 0; i < adArray.length; i++) {
                if (splashIndex == i) {
                    currentAdId = adArray[i];
                    if ((i + 1) == adArray.length) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit()
                                .putInt("splash_ad_index", 0).apply();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(this).edit()
                                .putInt("splash_ad_index", i + 1).apply();
                    }
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putInt("splash_ad_error_index", i).apply();
                }
            }
        } else {
            // Ids passed in by nextSplashAd leave the stored rotation index untouched.
            currentAdId = adId;
        }
        // Each source gets three seconds to answer: onMessage opens the main screen if no answer
        // has set adAnswered by then.
        adAnswered = false;
        // Any deadline still pending from an earlier source is removed first, so each attempt gets
        // a fresh three seconds.
        delayHandler.removeMessages(1);
        delayHandler.sendEmptyMessageDelayed(1, 3000);
        showSplashByType(currentAdId);
    }

    /**
     * Shows the splash ad of the given source.
     *
     * @param adid source id
     */
    private void showSplashByType(String adid) {
        // Empty or unknown ids fall back to showing only the logo and go straight to the main
        // screen.
        if (!TextUtils.isEmpty(adid)) {
            if (adid.equals("1")) {
                showTouTiaoSplash();
            } else if (adid.equals("2")) {
                showTencentSplash();
            } else if (adid.equals("3")) {
                showBaiduSplash();
            } else {
                logoImage.setVisibility(View.VISIBLE);
                splashContainer.setVisibility(View.GONE);
                finishSplash();
            }
        } else {
            logoImage.setVisibility(View.VISIBLE);
            splashContainer.setVisibility(View.GONE);
            finishSplash();
        }
    }

    private void showBaiduSplash() {
        logoImage.setVisibility(View.GONE);
        splashContainer.setVisibility(View.VISIBLE);
        loadBaiduSplash();
    }

    private void showTencentSplash() {
        logoImage.setVisibility(View.GONE);
        splashContainer.setVisibility(View.VISIBLE);
        // Passing this activity as listener routes the Tencent callbacks to the onAD* and onNoAD
        // methods below; fetchDelay 0 is passed through to the SDK.
        loadTencentSplash(this, splashContainer, "YOUR_TENCENT_SPLASH_POS_ID", this, 0);
        Analytics.onEvent(SplashActivity.this, "TenxunloadingSplashAdvert");
    }

    private void showTouTiaoSplash() {
        logoImage.setVisibility(View.GONE);
        splashContainer.setVisibility(View.VISIBLE);
        loadTouTiaoSplash();
    }

    /**
     * Loads the Toutiao splash ad.
     */
    private void loadTouTiaoSplash() {
        ttAdNative = AdSdkInitializer.getAdManager().createAdNative(this);

        // Asks the SDK for a 1080x1920 image with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TOUTIAO_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        Analytics.onEvent(SplashActivity.this, "loadingSplashAdvert");
        // 3000 ms timeout
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            @MainThread
            public void onError(int errorCode, String message) {
                // Each Toutiao callback sets adAnswered before falling back, so the pending
                // three-second message no longer finishes the splash. selectSplashAd clears the
                // flag again when it starts the next source.
                adAnswered = true;
                Analytics.onEvent(SplashActivity.this, "FailSplashAD");
                nextSplashAd();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                adAnswered = true;
                // Drops anything still queued on handler, which in this class holds only the
                // posted network-error dialog.
                handler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    nextSplashAd();
                    return;
                }

                View view = ad.getSplashView();
                if (view != null) {
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                    Analytics.onEvent(SplashActivity.this, "ShowSplashAd");
                } else {
                    Analytics.onEvent(SplashActivity.this, "FailSplashAD");
                    nextSplashAd();
                }
                // Skipping the ad or reaching the end of its countdown both open the main screen;
                // clicks and shows are not acted on.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        finishSplash();
                    }

                    @Override
                    public void onAdTimeOver() {
                        finishSplash();
                    }
                });

                // download ads get a download listener
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;

                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                                     String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                                     String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }

            @Override
            @MainThread
            public void onTimeout() {
                // The 3000 ms timeout passed to loadSplashAd lands here and is treated like a load
                // failure.
                adAnswered = true;
                Analytics.onEvent(SplashActivity.this, "FailSplashAD");
                nextSplashAd();
            }
        }, 3000);
    }

    /**
     * Falls back to the next ad source after a failure.
     */
    private void nextSplashAd() {
        // Example: with order ["1","3","2"] and error index 0, adList starts with all three and
        // "1" is removed as the failed source. Then "3" is selected and removed. If "3" fails too,
        // "2" is tried, and after that the empty queue finishes the splash.
        String[] adArray = (String[]) ConfigStore.get("SETTING").getObject("splash_ad_array");
        int splashIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("splash_ad_error_index", 0);
        if (adArray == null) {
            return;
        }
        if (adList == null) {
            adList = new ArrayList<>(Arrays.asList(adArray));
        }
        if (!failedSourceRemoved) {
            failedSourceRemoved = true;
            // Removal is by value, so it drops the first entry equal to the one at
            // splash_ad_error_index.
            adList.remove(adList.get(splashIndex));
        }
        if (adList.size() > 0) {
            selectSplashAd(adList.get(0));
            adList.remove(adList.get(0));
        } else {
            finishSplash();
        }
    }

    /**
     * Loads the Tencent splash ad.
     *
     * @param activity
     * @param splashContainer
     * @param posId
     * @param adListener
     * @param fetchDelay
     */
    private void loadTencentSplash(Activity activity, ViewGroup splashContainer, String posId,
                                   SplashADListener adListener, int fetchDelay) {
        // fetchAdOnly only loads the ad, while fetchAndShowIn loads it and shows it in the
        // container.
        splashAd = new SplashAD(activity, posId, adListener, fetchDelay);
        if (fetchOnly) {
            splashAd.fetchAdOnly();
        } else {
            splashAd.fetchAndShowIn(splashContainer);
        }
    }


    private void finishSplash() {
        // Cancelling message 1 first stops the three-second deadline from calling this again after
        // the activity is finishing.
        delayHandler.removeMessages(1);
        startMainActivity();
        splashContainer.removeAllViews();
        finish();
    }

    private void startMainActivity() {
        NewMainActivity.start(this);
    }

    /**
     * Deletes depth-first: children go before their directory, because File.delete removes only
     * empty directories. A skipped "system" entry therefore leaves its parents in place.
     */
    public void deleteRecursive(File fileOrDirectory) {

        if (!fileOrDirectory.exists()) {
            return;
        }

        if (fileOrDirectory.isDirectory()) {

            File[] files = fileOrDirectory.listFiles();

            for (int i = 0; i < files.length; i++) {
                if (!files[i].getName().contains("system")) {
                    deleteRecursive(files[i]);
                }
            }
        }
        fileOrDirectory.delete();
    }

    @Override
    public void onMessage(Message msg) {
        // Only message 1, sent from selectSplashAd, is handled.
        if (msg.what != 1) return;
        // Fires three seconds after a source started loading. If no callback set adAnswered in
        // that time, the splash ends and the main screen opens.
        if (!adAnswered) finishSplash();
    }

    @Override
    public void onADDismissed() {
        // The Tencent ad has closed, so the main screen opens.
        finishSplash();
    }

    @Override
    public void onNoAD(AdError error) {
        // adAnswered is set after nextSplashAd returns, so it ends true even when a next source
        // has just been started.
        Analytics.onEvent(SplashActivity.this, "TenxunFailSplashAD");
        nextSplashAd();
        adAnswered = true;
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long l) {
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long l) {
        // Counted and marked as answered here; closing the ad is handled by onADDismissed.
        adAnswered = true;
        Analytics.onEvent(SplashActivity.this, "TenxunShowSplashAd");
    }

    /**
     * Loads the Baidu splash ad.
     */
    private void loadBaiduSplash() {
        // Dismissal opens the main screen; a failure marks the source answered and falls back; a
        // load only marks it answered.
        SplashLpCloseListener adListener = new SplashLpCloseListener() {
            @Override
            public void onAdDismissed() {
                finishSplash();
            }

            @Override
            public void onAdFailed(String reason) {
                adAnswered = true;
                nextSplashAd();
            }

            @Override
            public void onAdPresent() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onADLoaded() {
                adAnswered = true;
            }
        };
        // No reference is kept; the constructor is given the container and this listener, and
        // results arrive only through the listener.
        new SplashAd(this, splashContainer, adListener, "YOUR_BAIDU_SPLASH_AD_PLACE_ID", true);
    }
}
