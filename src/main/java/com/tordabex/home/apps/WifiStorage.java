/*
 * Saves Wi-Fi records in private shared preferences as a JSON array of objects with BSSID, MAC,
 * SSID and Date string fields. saveWifiList replaces the whole stored array, and loadWifiList
 * rebuilds WifiBean objects from it in the same order.
 */
package com.tordabex.home.apps;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.bean.WifiBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiStorage {
    public static List<WifiBean> loadWifiList(Context context) {
        List<WifiBean> wifiBeanList = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences("wifiList", Context.MODE_PRIVATE);
        // When nothing is stored, the empty default fails to parse and the caught exception leaves
        // an empty list.
        String json = pref.getString("wifi_str", "");
        if (json != null) {
            try {
                JSONArray infoList = new JSONArray(json);
                for (int i = 0; i < infoList.length(); i++) {
                    JSONObject jsonObject = infoList.getJSONObject(i);
                    // Values are passed in BSSID, MAC, SSID, Date order. A missing field throws
                    // and stops the loop, keeping only the records read before it.
                    wifiBeanList.add(new WifiBean(jsonObject.getString("BSSID"),
                            jsonObject.getString("MAC"),
                            jsonObject.getString("SSID"),
                            jsonObject.getString("Date")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wifiBeanList;
    }

    public static void saveWifiList(Context context,List<WifiBean> wifiBeanList){
        SharedPreferences.Editor editor = context.getSharedPreferences("wifiList", Context.MODE_PRIVATE).edit();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < wifiBeanList.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("BSSID", wifiBeanList.get(i).getBSSID());
                obj.put("MAC", wifiBeanList.get(i).getMAC());
                obj.put("SSID", wifiBeanList.get(i).getSSID());
                obj.put("Date", wifiBeanList.get(i).getDate());
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Written under the same file and key that loadWifiList reads. apply makes the change
        // visible at once and saves it to disk in the background.
        editor.putString("wifi_str", jsonArray.toString());
        editor.apply();
    }
}
