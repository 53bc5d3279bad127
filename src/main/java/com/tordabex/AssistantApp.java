package com.tordabex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.ArrayMap;

import com.app.lib.c.core.AppEngine;
import com.app.lib.c.usm;
import com.tordabex.config.AppSettings;
import com.tordabex.config.net.ApiClient;
import com.tordabex.engine.EngineCallback;
import com.tordabex.home.AdSdkInitializer;
import com.tordabex.home.SplashActivity;
import com.tordabex.home.apps.EventTracker;
import com.tordabex.home.keys.BaiduKeys;
import com.tordabex.home.keys.GdtKeys;
import com.tordabex.util.ChannelUtil;
import com.tordabex.util.DeviceIdManager;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobads.AdView;
import com.baidu.mobads.MobadsPermissionSettings;
import com.bun.miitmdid.core.JLibrary;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Starts the engine in attachBaseContext and wires callbacks and early setup in onCreate. Ad and
 * analytics SDKs start only when initOperation is called.
 */
public class AssistantApp extends BaseApplication {

    private static AssistantApp application;

    private boolean wasTopOnStop, trimmedInBackground;
    private static long lastAdStateChangeTime, lastResumeTime;
    private int startedActivityCount;

    /**
     * 2 = left the foreground (lastAdStateChangeTime set); 1 = resumed after that (lastResumeTime
     * set); 0 = neither.
     */
    private static int adShowState;

    private ArrayMap<String, String> map = new ArrayMap<>();

    /**
     * True only in state 1, when the time away exceeds the configured minutes. A configured 0
     * means 10 minutes, so the gap must exceed 10 * 60 * 1000 = 600000 ms.
     */
    public static boolean canShowAd() {
        int wakeUpMinutes = AppSettings.getConfig().getIsWakeUpThe();
        if (wakeUpMinutes == 0) {
            wakeUpMinutes = 10;
        }
        return adShowState == 1 && (lastResumeTime - lastAdStateChangeTime > wakeUpMinutes * 60 * 1000);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Splash activities are not counted, so the splash launched on resume does not change
            // the count.
            if (activity instanceof SplashActivity)
                return;
            startedActivityCount++;
            // Only the step from zero to one started activity is tracked, and only when the
            // preference has been set to false.
            if (startedActivityCount == 1) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApp());
                if (!preferences.getBoolean("save_use_argee_data", true)) {
                    EventTracker.track("1001002", "用户每日打开", null);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Both flags are cleared first, so one return from the background launches the splash
            // at most once.
            if (trimmedInBackground || wasTopOnStop) {
                trimmedInBackground = false;
                wasTopOnStop = false;

                // canShowAd reads both the state and the resume time, so they must be set before
                // the check.
                adShowState = 1;
                lastResumeTime = System.currentTimeMillis();
                if (canShowAd()) {
                    Intent intent = new Intent(activity, SplashActivity.class);
                    // startActivity runs on the Application here, and a non-activity context needs
                    // NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            } else {
                adShowState = 0;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity instanceof SplashActivity)
                return;
            startedActivityCount--;
            // isCurAppTop is false while the preference is unset or true; the state then drops to
            // 0 and no splash follows.
            if (isCurAppTop(activity)) {
                adShowState = 2;
                lastAdStateChangeTime = System.currentTimeMillis();
                wasTopOnStop = true;
            } else {
                adShowState = 0;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    };

    @Override
    protected void attachBaseContext(Context base) {
        // Set first so that getApp() works for the engine and for anything started below.
        application = this;
        super.attachBaseContext(base);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.N) {
            // JIT is switched off from N onward, before the engine starts.
            usm.disableJit(sdkInt);
        }

        // Engine startup failures are logged and swallowed; the application keeps starting.
        try {
            AppEngine.get().startup(base);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        AppEngine engine = AppEngine.get();
        engine.setCallback(new EngineCallback(this, engine));
        closeAndroidPDialog();
        ApiClient.initHttpClient();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Analytics is only pre-initialised here; the full init happens in initOperation.
        UMConfigure.preInit(this, getUmengAppKey(), ChannelUtil.getChannel());

        MMKV.initialize(getApp());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // BACKGROUND and UI_HIDDEN always mark the app as backgrounded, and COMPLETE does so only
        // if isCurAppTop agrees. Other levels keep the flag but still rewrite adShowState from it.
        switch (level) {
            case TRIM_MEMORY_BACKGROUND:
            case TRIM_MEMORY_UI_HIDDEN:
                trimmedInBackground = true;
                break;
            case TRIM_MEMORY_COMPLETE:
                trimmedInBackground = isCurAppTop(this);
                break;
            default:
                break;
        }
        if (trimmedInBackground) {
            lastAdStateChangeTime = System.currentTimeMillis();
            adShowState = 2;
        } else {
            adShowState = 0;
        }
    }

    /**
     * Both reflective steps are best-effort, and any failure is ignored. The second sets
     * mHiddenApiWarningShown on the current ActivityThread.
     */
    private void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Throwable ignored) {
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Throwable e) {
        }
    }

    public static Application getApp() {
        return application;
    }

    /**
     * Returns null when the process list is unavailable, when no entry has this pid, or on any
     * error.
     */
    public static String getProcessName(Context context, int pid) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
                    .getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Returns null when the meta-data entry is absent or the package lookup fails.
     */
    private static String getUmengAppKey() {
        try {
            String appkey = null;
            PackageManager packageManager = getApp().getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getApp().getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        appkey = applicationInfo.metaData.getString("UMENG_APPKEY");
                    }
                }
            }
            return appkey;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Device-id setup failures are logged and do not stop initOperation.
     */
    private static void initOAID() {
        try {
            JLibrary.InitEntry(getApp());
            DeviceIdManager.prepare();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Device-id preparation runs first and DeviceIdManager.start runs only after the ad and
     * analytics SDKs. Exceptions from the SDK calls are not caught here.
     */
    public static void initOperation() {
        initOAID();
        //广告初始化
        AdSdkInitializer.init(getApp());
        GDTADManager.getInstance().initWith(getApp().getApplicationContext(), GdtKeys.key);
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionAppList(true);
        AdView.setAppSid(getApp().getApplicationContext(), BaiduKeys.key);
        SDKInitializer.initialize(getApp());
        SDKInitializer.setCoordType(CoordType.GCJ02);
        UMConfigure.init(getApp(), null, ChannelUtil.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        DeviceIdManager.start();
        sdk.core.boot.SdkBootstrap.init(getApp());
    }

    /**
     * Null context gives false, and so does a preference that is true or unset. Above Lollipop the
     * result is true only when no listed process has foreground importance, including an empty or
     * null list. Earlier releases need both the top and base activity of the top task to belong to
     * this package.
     */
    public static boolean isCurAppTop(Context context) {
        if (context == null)
            return false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApp());
        if (preferences.getBoolean("save_use_argee_data", true))
            return false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses != null && appProcesses.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return false;
                }
            }
            return true;
        } else {
            String packageName = context.getPackageName();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                ComponentName topActivity = runningTasks.get(0).topActivity;
                String topPackage = topActivity.getPackageName();
                String basePackage = runningTasks.get(0).baseActivity.getPackageName();
                if (topPackage.equals(packageName) && basePackage.equals(packageName)) return true;
            }
            return false;
        }
    }

}
