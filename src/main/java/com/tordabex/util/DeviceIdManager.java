package com.tordabex.util;

import android.text.TextUtils;

import com.tordabex.config.AppSettings;

import java.util.UUID;

/**
 * Fills the device ids that AppConfig sends.
 */
public class DeviceIdManager {

    /**
     * Creates the app's IMEI once (AppSettings.getOrCreateImei) and hands it to AppConfig.
     */
    public static void prepare() {
        AppConfig.getInstance().IMEI = AppSettings.getOrCreateImei();
    }

    /**
     * Fills the OAID. No id supplier serves one here, so an anonymous id is made once and kept
     * in the "SETTING" store under "OAID".
     */
    public static void start() {
        ConfigStore store = ConfigStore.getInstance("SETTING");
        String oaid = store.getString("OAID");
        if (TextUtils.isEmpty(oaid)) {
            oaid = UUID.randomUUID().toString();
            store.putString("OAID", oaid);
        }
        AppConfig.getInstance().OAID = oaid;
    }
}
