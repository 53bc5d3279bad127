/*
 * Stand-in for the virtual-app engine's environment (a host program; not rebuilt here): where the
 * virtual space keeps each package's data, <filesDir>/virtual/data/user/0/<package>.
 */
package com.app.lib.os;

import com.app.lib.c.core.AppEngine;

import java.io.File;

public class AppEnvironment {

    public static File getPackageDataDir(String packageName) {
        File filesDir = AppEngine.get().getContext().getFilesDir();
        return new File(filesDir, "virtual/data/user/0/" + packageName);
    }
}
