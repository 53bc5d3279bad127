/*
 * Stand-in for the virtual-app engine's environment (a host program; not rebuilt here): where the
 * virtual space keeps each package's data, <the app's data folder>/virtual/data/app/<package>.
 */
package com.app.lib.os;

import com.app.lib.c.core.AppEngine;

import java.io.File;

public class AppEnvironment {

    public static File getPackageDataDir(String packageName) {
        File dataDir = new File(AppEngine.get().getContext().getApplicationInfo().dataDir);
        return new File(dataDir, "virtual/data/app/" + packageName);
    }
}
