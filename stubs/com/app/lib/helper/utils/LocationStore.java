/*
 * Stand-in for the virtual-app engine's location store (a host program; not rebuilt here): the
 * saved, temporary and selected locations, kept as JSON in SharedPreferences.
 */
package com.app.lib.helper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.app.lib.c.core.AppEngine;
import com.app.lib.sandxposed.hook.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class LocationStore {

    private static final String PREFS = "location_store";
    private static final String KEY_LIST = "locations";
    private static final String KEY_TEMP = "temp_locations";
    private static final String KEY_SELECTED = "selected";

    private static SharedPreferences prefs() {
        return AppEngine.get().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static List<LocationModel> getList(String key) {
        String json = prefs().getString(key, null);
        List<LocationModel> list = json == null ? null : JSON.parseArray(json, LocationModel.class);
        return list == null ? new ArrayList<>() : list;
    }

    public static List<LocationModel> getLocationList() {
        return getList(KEY_LIST);
    }

    public static void setLocationList(List<LocationModel> list) {
        prefs().edit().putString(KEY_LIST, JSON.toJSONString(list)).apply();
    }

    public static void setTempList(List<LocationModel> list) {
        prefs().edit().putString(KEY_TEMP, JSON.toJSONString(list)).apply();
    }

    /**
     * Null when no location is selected.
     */
    public static LocationModel getSelected() {
        String json = prefs().getString(KEY_SELECTED, null);
        return json == null ? null : JSON.parseObject(json, LocationModel.class);
    }

    public static void setSelected(LocationModel model) {
        SharedPreferences.Editor editor = prefs().edit();
        if (model == null) {
            editor.remove(KEY_SELECTED);
        } else {
            editor.putString(KEY_SELECTED, JSON.toJSONString(model));
        }
        editor.apply();
    }
}
