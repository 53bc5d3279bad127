/*
 * Stand-in for the virtual-app engine's parsed package (a host program; not rebuilt here). Only
 * its Xposed-module record is named by the app, which never fills it: it carries nothing here.
 */
package com.app.lib.server.pm.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class VPackage {

    public static class XposedModule implements Parcelable {

        public static final Parcelable.Creator<XposedModule> CREATOR = new Parcelable.Creator<XposedModule>() {
            @Override
            public XposedModule createFromParcel(Parcel source) {
                return new XposedModule();
            }

            @Override
            public XposedModule[] newArray(int size) {
                return new XposedModule[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
