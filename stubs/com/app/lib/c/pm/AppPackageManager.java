/*
 * Stand-in for the virtual-app engine's package manager (a host program; not rebuilt here): the
 * device's package facts for a package installed into the virtual space, with its data folder
 * pointed at the virtual one.
 */
package com.app.lib.c.pm;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.lib.c.core.AppEngine;
import com.app.lib.os.AppEnvironment;

public class AppPackageManager {

    private static final AppPackageManager instance = new AppPackageManager();

    public static AppPackageManager get() {
        return instance;
    }

    /**
     * Null when the package is not installed into the virtual space for the user.
     */
    public ApplicationInfo getApplicationInfo(String packageName, int flags, int userId) {
        PackageInfo packageInfo = getPackageInfo(packageName, flags, userId);
        return packageInfo == null ? null : packageInfo.applicationInfo;
    }

    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        AppEngine engine = AppEngine.get();
        if (!engine.isAppInstalledAsUser(userId, packageName)) {
            return null;
        }
        try {
            PackageInfo info = engine.getContext().getPackageManager().getPackageInfo(packageName, flags);
            if (info.applicationInfo != null) {
                info.applicationInfo = new ApplicationInfo(info.applicationInfo);
                info.applicationInfo.dataDir = AppEnvironment.getPackageDataDir(packageName).getPath();
            }
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
