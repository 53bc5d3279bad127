// Stand-in for MMKV, the key-value store: its served AAR needs a native library that can't load on
// a JVM. Only the start is called: it makes the store's root folder.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    /**
     * Makes the root folder (files/mmkv) and returns its path.
     */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
