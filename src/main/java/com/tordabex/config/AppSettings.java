/*
 * Stores app state under keys in the "SETTING" ConfigStore, as strings, longs and whole objects,
 * and reads it back. getTokenData, getNoticeList, getConfig and getPersonList build a fresh
 * default when nothing is stored. getUserData returns whatever the store gives, which can be null.
 * ApiRequests writes server results through the save methods. SortedDnsResolver reads the saved
 * config and the stored latencies from here.
 */
package com.tordabex.config;

import android.text.TextUtils;

import com.tordabex.bean.BannerBean;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.NoticeBean;
import com.tordabex.bean.PersonBean;
import com.tordabex.bean.TokenBean;
import com.tordabex.bean.UserBean;
import com.tordabex.util.ConfigStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class AppSettings {

    /**
     * Returns the stored IMEI value, or generates and saves one on first use so that later calls
     * return the same string. The generated text is the epoch milliseconds followed by a random
     * number from 0 to 9999, with no padding. For example, 1000 ms and a random 42 give "100042".
     */
    public static String getOrCreateImei() {
        String imei = ConfigStore.getInstance("SETTING").getString("IMEI");
        if (TextUtils.isEmpty(imei)) {
            imei = String.valueOf(System.currentTimeMillis()) + new Random().nextInt(10000);
            ConfigStore.getInstance("SETTING").putString("IMEI", imei);
        }
        return imei;
    }

    /**
     * This read-only form returns an empty string when nothing is stored and never creates a
     * value.
     */
    public static String getImei() {
        return ConfigStore.getInstance("SETTING").getStringOrDefault("IMEI", "");
    }

    public static TokenBean getTokenData() {
        TokenBean bean = (TokenBean) ConfigStore.getInstance("SETTING").getObject("TOKEN_DATA");
        // With no stored token, a new TokenBean with am set to 2 is returned, but it is not saved.
        if (bean == null) {
            bean = new TokenBean();
            bean.setAm(2);
        }
        return bean;
    }

    public static void saveTokenData(TokenBean bean) {
        ConfigStore.getInstance("SETTING").putObject("TOKEN_DATA", bean);
    }

    public static UserBean getUserData() {
        return (UserBean) ConfigStore.getInstance("SETTING").getObject("USER_DATA");
    }

    public static void saveUserData(UserBean bean) {
        ConfigStore.getInstance("SETTING").putObject("USER_DATA", bean);
    }

    @SuppressWarnings("unchecked")
    public static List<NoticeBean> getNoticeList() {
        List<NoticeBean> list = (List<NoticeBean>) ConfigStore.getInstance("SETTING").getObject("NOTICE_LIST");
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Sorts the caller's list in place before storing it, numerically by id with the highest
     * first. For example, ids 3, 10, 7 are stored as 10, 7, 3.
     */
    public static void saveNoticeList(List<NoticeBean> list) {
        Collections.sort(list, new Comparator<NoticeBean>() {
            @Override
            public int compare(NoticeBean lhs, NoticeBean rhs) {
                return -Integer.valueOf(lhs.getId()).compareTo(Integer.valueOf(rhs.getId()));
            }
        });
        ConfigStore.getInstance("SETTING").putObject("NOTICE_LIST", list);
    }

    public static ConfigBean getConfig() {
        ConfigBean bean = (ConfigBean) ConfigStore.getInstance("SETTING").getObject("CONFIG");
        if (bean == null) {
            bean = new ConfigBean();
        }
        return bean;
    }

    public static void saveConfig(ConfigBean bean) {
        ConfigStore.getInstance("SETTING").putObject("CONFIG", bean);
    }

    /**
     * BANNER_LIST is only written here, and each save replaces the previous list.
     */
    public static void saveBannerList(List<BannerBean> list) {
        ConfigStore.getInstance("SETTING").putObject("BANNER_LIST", list);
    }


    @SuppressWarnings("unchecked")
    public static List<PersonBean> getPersonList() {
        List<PersonBean> list = (List<PersonBean>) ConfigStore.getInstance("SETTING").getObject("PERSON_LIST");
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static void savePersonList(List<PersonBean> list) {
        ConfigStore.getInstance("SETTING").putObject("PERSON_LIST", list);

    }

    public static long getNetTestLatency(String ip) {
        return ConfigStore.getInstance("SETTING").getLong("net_test_ip_key" + ip);
    }
}
