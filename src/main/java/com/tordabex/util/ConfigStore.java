package com.tordabex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.AssistantApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

/**
 * Named key-value stores: each name is a SharedPreferences file of the app. Objects are kept as
 * the Base64 text of their Java serialisation, so they must be Serializable.
 */
public class ConfigStore {

    private final SharedPreferences preferences;

    private ConfigStore(String name) {
        preferences = AssistantApp.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Stores of the same name share their data.
     */
    public static ConfigStore getInstance(String name) {
        return new ConfigStore(name);
    }

    /**
     * Another name for getInstance.
     */
    public static ConfigStore get(String name) {
        return getInstance(name);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    /**
     * Serialises the object; null removes the key.
     */
    public void putObject(String key, Object value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            putString(key, Base64.getEncoder().encodeToString(bytes.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored or the stored text does not read back as an object.
     */
    public Object getObject(String key) {
        String text = getString(key);
        if (text == null || text.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
