/*
 * Stand-in for the virtual-app engine's file helper (a host program; not rebuilt here).
 */
package com.app.lib.helper.utils;

import java.io.File;

public class FileCopier {

    /**
     * Deletes a file, or a folder with everything in it. True when nothing is left.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
