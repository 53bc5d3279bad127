/*
 * Keeps a single JSON object of settings as a string under one key in the default shared
 * preferences of the AppEngine context. loadSettings parses it, saveSettings overwrites it, and
 * removeSetting reads, edits and writes back the whole object.
 */
package com.tordabex.home.apps;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.app.lib.c.core.AppEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStorage {
    public static JSONObject loadSettings() {
        JSONObject extraSettings = null;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppEngine.get().getContext());
        String settingsJson = pref.getString("clerapp_setting", "");
        try {
            if (!TextUtils.isEmpty(settingsJson)) {
                extraSettings = new JSONObject(settingsJson);
            } else {
                extraSettings = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed stored text yields null rather than an empty object, so callers must check
            // for null.
            return null;
        }
        return extraSettings;
    }

    public static void removeSetting(String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppEngine.get().getContext());
        String settingsJson = pref.getString("clerapp_setting", "");
        JSONObject extraSettings = null;
        try {
            // An empty or malformed stored string throws here, so nothing is removed or written. A
            // key that is absent still causes the object to be rewritten.
            extraSettings = new JSONObject(settingsJson);
            extraSettings.remove(key);

            SettingsStorage.saveSettings(extraSettings);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public static void saveSettings(JSONObject json) {
        PreferenceManager.getDefaultSharedPreferences(AppEngine.get().getContext()).edit().putString("clerapp_setting", json.toString()).apply();
    }

}
