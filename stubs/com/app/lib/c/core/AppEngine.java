/*
 * Stand-in for the virtual-app engine's core (a host program that runs other apps inside this
 * one; not rebuilt here). It keeps a registry of the device apps installed into the virtual space
 * for user 0, each with a data folder (AppEnvironment.getPackageDataDir), persisted in
 * SharedPreferences. Starting a package launches the device app's launch intent.
 */
package com.app.lib.c.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.app.lib.helper.utils.FileCopier;
import com.app.lib.os.AppEnvironment;
import com.app.remote.InstalledPackageParcel;
import com.app.remote.PackageCommandService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppEngine extends PackageCommandService.Stub {

    /**
     * Told when a package inside the virtual space is stopped.
     */
    public interface Callback {
        void onPackageStopped(String packageName);
    }

    private static final String PREFS = "app_engine";
    private static final String KEY_PACKAGES = "installed_packages";

    private static AppEngine instance;

    private Context context;
    private Callback callback;
    private boolean started;
    /**
     * Installed packages of user 0 in install order.
     */
    private final Map<String, InstalledPackageParcel> packages = new LinkedHashMap<>();
    private final Set<String> running = new HashSet<>();

    public static synchronized AppEngine get() {
        if (instance == null) {
            instance = new AppEngine();
        }
        return instance;
    }

    /**
     * Keeps the context and loads the registry; called from Application.attachBaseContext when
     * the process starts, so nothing runs yet.
     */
    public synchronized void startup(Context context) {
        this.context = context;
        started = false;
        running.clear();
        load();
    }

    public Context getContext() {
        return context;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Installs a device app (by package name) into the virtual space for user 0 and creates its
     * data folder. Returns false when the device has no such app.
     */
    public synchronized boolean installApp(String packageName) {
        if (packages.containsKey(packageName)) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        CharSequence label = info.loadLabel(pm);
        packages.put(packageName, new InstalledPackageParcel(packageName, label == null ? packageName : label.toString(),
                info.sourceDir, true, true, 0, null, info.splitSourceDirs));
        AppEnvironment.getPackageDataDir(packageName).mkdirs();
        save();
        return true;
    }

    /**
     * Removes the package and its data folder. Only user 0 exists here.
     */
    public synchronized boolean uninstallApp(String packageName, int userId) {
        if (userId != 0 || packages.remove(packageName) == null) {
            return false;
        }
        running.remove(packageName);
        FileCopier.deleteFile(AppEnvironment.getPackageDataDir(packageName));
        save();
        return true;
    }

    public synchronized List<InstalledPackageParcel> getInstalledApps(int flags) {
        return new ArrayList<>(packages.values());
    }

    public synchronized boolean isAppInstalled(String packageName) {
        return packages.containsKey(packageName);
    }

    public synchronized boolean isAppInstalledAsUser(int userId, String packageName) {
        return userId == 0 && packages.containsKey(packageName);
    }

    /**
     * The users the package is installed for: {0}, or none.
     */
    public synchronized int[] getPackageGids(String packageName) {
        return packages.containsKey(packageName) ? new int[]{0} : new int[0];
    }

    public synchronized boolean isPackageEnabled(int userId, String packageName) {
        InstalledPackageParcel parcel = packages.get(packageName);
        return userId == 0 && parcel != null && parcel.enabled;
    }

    public synchronized boolean isAppRunning(String packageName) {
        return running.contains(packageName);
    }

    /**
     * Empties the package's data folder; the folder itself stays.
     */
    public synchronized void clearAppCache(String packageName, int userId) {
        if (!isAppInstalledAsUser(userId, packageName)) {
            return;
        }
        File[] files = AppEnvironment.getPackageDataDir(packageName).listFiles();
        if (files != null) {
            for (File file : files) {
                FileCopier.deleteFile(file);
            }
        }
    }

    public void killApp(String packageName) {
        stopPackage(packageName);
    }

    /**
     * Launches the installed package's launch intent through the host and marks it started.
     */
    @Override
    public void startPackage(String packageName) {
        Intent intent;
        synchronized (this) {
            if (!packages.containsKey(packageName)) {
                return;
            }
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return;
            }
            running.add(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void stopPackage(String packageName) {
        boolean wasRunning;
        synchronized (this) {
            wasRunning = running.remove(packageName);
        }
        if (wasRunning && callback != null) {
            callback.onPackageStopped(packageName);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void load() {
        packages.clear();
        try {
            JSONArray array = new JSONArray(prefs().getString(KEY_PACKAGES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String packageName = o.getString("packageName");
                packages.put(packageName, new InstalledPackageParcel(packageName, o.optString("label"),
                        o.optString("codePath"), o.optBoolean("enabled", true), true, 0, null, null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (InstalledPackageParcel parcel : packages.values()) {
                array.put(new JSONObject().put("packageName", parcel.packageName).put("label", parcel.label)
                        .put("codePath", parcel.codePath).put("enabled", parcel.enabled));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs().edit().putString(KEY_PACKAGES, array.toString()).apply();
    }
}
