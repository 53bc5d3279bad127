package com.app.remote;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.app.lib.c.core.AppEngine;
import com.app.lib.c.pm.AppPackageManager;
import com.app.lib.os.AppEnvironment;
import com.app.lib.server.pm.parser.VPackage;

import java.io.File;

/**
 * Parcelable snapshot of an installed package. The accessor methods look up current state by
 * packageName instead of reading the stored fields.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class InstalledPackageParcel implements Parcelable {

    public static final int FLAG_PRIMARY = 1 << 30;
    public static final int FLAG_SECONDARY = 1 << 28;
    public static final int FLAG_TERTIARY = 1 << 29;
    public static final Parcelable.Creator<InstalledPackageParcel> CREATOR = new Parcelable.Creator<InstalledPackageParcel>() {
        @Override
        public InstalledPackageParcel createFromParcel(Parcel source) {
            return new InstalledPackageParcel(source);
        }

        @Override
        public InstalledPackageParcel[] newArray(int size) {
            return new InstalledPackageParcel[size];
        }
    };
    public String packageName;
    public String label;
    public String codePath;
    public boolean enabled;
    public int userId;
    public VPackage.XposedModule xposedModule;
    public String[] splitCodePaths;

    public InstalledPackageParcel(String packageName, String label, String codePath, boolean enabled, boolean saved,
                                  int userId, VPackage.XposedModule xposedModule, String[] splitCodePaths) {
        this.packageName = packageName;
        this.label = label;
        this.codePath = codePath;
        this.enabled = enabled;
        this.userId = userId;
        this.xposedModule = xposedModule;
        this.splitCodePaths = splitCodePaths;
    }

    public File getDataDir() {
        return AppEnvironment.getPackageDataDir(packageName);
    }

    // The userId argument, not the stored field, selects the user here and in the methods below.
    public ApplicationInfo getApplicationInfo(int userId) {
        return AppPackageManager.get().getApplicationInfo(packageName, 0, userId);
    }

    public PackageInfo getPackageInfo(int userId) {
        return AppPackageManager.get().getPackageInfo(packageName, 0, userId);
    }

    public int[] getGids() {
        return AppEngine.get().getPackageGids(packageName);
    }

    public boolean isEnabledForUser(int userId) {
        return AppEngine.get().isPackageEnabled(userId, packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.label);
        dest.writeString(this.codePath);
        // Sent as a single byte; any non-zero byte reads back as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userId);
        dest.writeParcelable(this.xposedModule, flags);
        // A null array is written as length -1 and read back as null by createStringArray.
        dest.writeStringArray(this.splitCodePaths);
    }

    protected InstalledPackageParcel(Parcel in) {
        this.packageName = in.readString();
        this.label = in.readString();
        this.codePath = in.readString();
        this.enabled = in.readByte() != 0;
        this.userId = in.readInt();
        // XposedModule's class loader is passed so the concrete class can be resolved when
        // reading.
        this.xposedModule = in.readParcelable(VPackage.XposedModule.class.getClassLoader());
        this.splitCodePaths = in.createStringArray();
    }
}
