package com.tordabex.home.keys;

/**
 * The Tencent ad network's app id (GDTADManager.initWith).
 */
public class GdtKeys {
    public static final String key = "YOUR_GDT_APP_ID";
}
