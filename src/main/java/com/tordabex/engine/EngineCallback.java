package com.tordabex.engine;

import android.content.Context;

import com.app.lib.c.core.AppEngine;
import com.tordabex.home.apps.SettingsStorage;

import org.json.JSONObject;

/**
 * The engine's callback, registered in AssistantApp.onCreate. When a virtual app stops, its cache
 * is cleared if its switch on the cache-cleaning screen (ClearAppFilesActivity, stored through
 * SettingsStorage) is on.
 */
public class EngineCallback implements AppEngine.Callback {

    private final AppEngine engine;

    /**
     * @param context the application that registers this callback
     * @param engine  the engine that reports to it
     */
    public EngineCallback(Context context, AppEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onPackageStopped(String packageName) {
        JSONObject switches = SettingsStorage.loadSettings();
        if (switches != null && switches.optBoolean(packageName)) {
            engine.clearAppCache(packageName, 0);
        }
    }
}
