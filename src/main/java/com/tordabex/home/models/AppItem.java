package com.tordabex.home.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.app.remote.InstalledPackageParcel;

/**
 * An app installed into the virtual space. Its name is the engine's label, or the package name
 * when there is none; its icon is the device app's icon.
 */
public class AppItem extends AppInfo {
    public final String packageName;

    public AppItem(Context context, InstalledPackageParcel info) {
        super(TextUtils.isEmpty(info.label) ? info.packageName : info.label, loadIcon(context, info.packageName));
        this.packageName = info.packageName;
    }

    private static Drawable loadIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }
}
