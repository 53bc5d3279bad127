// Stand-in for the Baidu Mobads ad SDK: device permissions (unused).
package com.baidu.mobads;

public class MobadsPermissionSettings {

    public static void setPermissionReadDeviceID(boolean allow) {
    }

    public static void setPermissionAppList(boolean allow) {
    }
}
