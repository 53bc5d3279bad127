/*
 * Keeps a contact list in private shared preferences as one JSON array string, where each element
 * is an object with name, phonenumber and type keys. createDefaultContacts seeds and saves a fixed
 * list, saveContacts overwrites the stored array, and loadContacts parses it back into ContactBean
 * objects in the same order.
 */
package com.tordabex.home.apps;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactStorage {
    /**
     * Builds ten fixed entries that share the same type and saves them, replacing whatever list
     * was stored before.
     */
    public static List<ContactBean> createDefaultContacts(Context context) {
        List<ContactBean> contactBeanList = new ArrayList<>();
        contactBeanList.add(new ContactBean("颜回", "1981234567891", "手机"));
        contactBeanList.add(new ContactBean("闵子骞", "1981234567892", "手机"));
        contactBeanList.add(new ContactBean("冉伯牛", "1981234567893", "手机"));
        contactBeanList.add(new ContactBean("仲弓", "1981234567894", "手机"));
        contactBeanList.add(new ContactBean("冉有", "1981234567895", "手机"));

        contactBeanList.add(new ContactBean("子贡", "1991234567899", "手机"));
        contactBeanList.add(new ContactBean("季路", "1981234567896", "手机"));

        contactBeanList.add(new ContactBean("子我 ", "1981234567897", "手机"));

        contactBeanList.add(new ContactBean("子游", "1991234567897", "手机"));
        contactBeanList.add(new ContactBean("卜商", "1991234567898", "手机"));

        // Saved before returning so that a later loadContacts sees these same entries.
        ContactStorage.saveContacts(context, contactBeanList);

        return contactBeanList;

    }

    public static List<ContactBean> loadContacts(Context context) {
        List<ContactBean> contactBeanList = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences("contactBeanList", Context.MODE_PRIVATE);
        // When nothing is stored, the default empty string makes the JSONArray constructor throw;
        // the exception is caught below, so the result is an empty list.
        String json = pref.getString("contact_str", "");
        if (json != null) {
            try {
                JSONArray infoList = new JSONArray(json);
                for (int i = 0; i < infoList.length(); i++) {
                    JSONObject jsonObject = infoList.getJSONObject(i);
                    // A missing key makes getString throw and ends the loop, so entries already
                    // read are kept and the rest are dropped.
                    contactBeanList.add(new ContactBean(jsonObject.getString("name"),
                            jsonObject.getString("phonenumber"),
                            jsonObject.getString("type")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return contactBeanList;
    }

    public static void saveContacts(Context context, List<ContactBean> contactBeanList) {
        SharedPreferences.Editor editor = context.getSharedPreferences("contactBeanList", Context.MODE_PRIVATE).edit();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < contactBeanList.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("name", contactBeanList.get(i).getName());
                obj.put("phonenumber", contactBeanList.get(i).getPhonenumber());
                obj.put("type", contactBeanList.get(i).getType());
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Writes under the same file and key that loadContacts reads. apply updates memory at once
        // and writes to disk in the background.
        editor.putString("contact_str", jsonArray.toString());
        editor.apply();
    }
}
