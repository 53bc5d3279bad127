/*
 * Stores a list of package names in private shared preferences as a JSON array of objects, each
 * holding one app_package field. saveThumbPackages overwrites the whole array, loadThumbPackages
 * parses it back in order, and containsPackage tests membership by reloading and scanning that
 * list.
 */
package com.tordabex.home.apps;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThumbStorage {
    public static List<String> loadThumbPackages(Context context) {
        List<String> thumbList = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences("thumbList", Context.MODE_PRIVATE);
        // When nothing is stored, parsing the empty default throws and is caught, which gives an
        // empty list.
        String json = pref.getString("thumb_str", "");
        if (json != null) {
            try {
                JSONArray infoList = new JSONArray(json);
                for (int i = 0; i < infoList.length(); i++) {
                    JSONObject jsonObject = infoList.getJSONObject(i);
                    thumbList.add(jsonObject.getString("app_package"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return thumbList;
    }

    public static boolean containsPackage(Context context, String pkgName) {
        // Reads and parses preferences on every call, then scans the list in order. pkgName must
        // not be null because equals is called on it.
        List<String> thumbList = loadThumbPackages(context);
        for (int i = 0; i < thumbList.size(); i++) {
            if (pkgName.equals(thumbList.get(i))) {
                return true;
            }
        }

        return false;
    }

    public static void saveThumbPackages(Context context, List<String> thumbList) {
        SharedPreferences.Editor editor = context.getSharedPreferences("thumbList", Context.MODE_PRIVATE).edit();
        JSONArray jsonArray = new JSONArray();
        // Duplicates and order are kept exactly as given.
        for (int i = 0; i < thumbList.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("app_package", thumbList.get(i));
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        editor.putString("thumb_str", jsonArray.toString());
        editor.apply();
    }
}
