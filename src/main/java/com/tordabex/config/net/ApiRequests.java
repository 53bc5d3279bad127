/*
 * Fetches menus, announcements, config, banners and user info, and stores each result through
 * AppSettings. Every onSuccess parses the response's data string with fastjson into the matching
 * bean or bean list. It saves the result only when that string is non-empty, so an empty reply
 * keeps the earlier stored value. Every onError is empty, so failures leave stored data unchanged.
 * Menus, banners and user info go through authorizedRequest and are skipped when no token is
 * stored. Notices and config use getRequest.
 */
package com.tordabex.config.net;

import com.tordabex.bean.BannerBean;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.NoticeBean;
import com.tordabex.bean.PersonBean;
import com.tordabex.bean.UserBean;
import com.tordabex.config.AppSettings;
import com.tordabex.util.StringUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class ApiRequests {
    public static void requestMenus() {
        Map<String, Object> params = new HashMap<>();
        // An empty map serialises to "{}", so this body is an empty JSON object, whereas
        // requestUserInfo sends an empty string.
        ApiClient.authorizedRequest("https://api.app.example/locating/config/appmenus", JSON.toJSONString(params), new JsonResponseCallback(new JsonResponseCallback.ResultListener() {

            @Override
            public void onSuccess(ApiResponse response) {
                if (StringUtils.isNotEmpty(response.getData())) {
                    // The menu payload is stored as the person list.
                    AppSettings.savePersonList(JSON.parseArray(response.getData(), PersonBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        }));
    }

    public static void requestNotices() {
        ApiClient.getRequest("https://api.app.example/locating/config/GetAnnouncementList", "", new JsonResponseCallback(new JsonResponseCallback.ResultListener() {

            @Override
            public void onSuccess(ApiResponse response) {
                if (StringUtils.isNotEmpty(response.getData())) {
                    // saveNoticeList sorts the parsed list by id, highest first, before storing
                    // it.
                    AppSettings.saveNoticeList(JSON.parseArray(response.getData(), NoticeBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        }));
    }

    public static void requestConfig() {
        ApiClient.getRequest("https://api.app.example/locating/Config/ConfigInfo", "", new JsonResponseCallback(new JsonResponseCallback.ResultListener() {

            @Override
            public void onSuccess(ApiResponse response) {
                if (StringUtils.isNotEmpty(response.getData())) {
                    // The saved config supplies the IP list that SortedDnsResolver adds to lookups
                    // for the API host.
                    AppSettings.saveConfig(JSON.parseObject(response.getData(), ConfigBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        }));
    }

    public static void requestBanners() {
        Map<String, Object> params = new HashMap<>();
        ApiClient.authorizedRequest("https://api.app.example/locating/config/AdBanners", JSON.toJSONString(params), new JsonResponseCallback(new JsonResponseCallback.ResultListener() {

            @Override
            public void onSuccess(ApiResponse response) {
                if (StringUtils.isNotEmpty(response.getData())) {
                    AppSettings.saveBannerList(JSON.parseArray(response.getData(), BannerBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        }));
    }

    public static void requestUserInfo() {
        ApiClient.authorizedRequest("https://api.app.example/locating/User/Info", "", new JsonResponseCallback(new JsonResponseCallback.ResultListener() {

            @Override
            public void onSuccess(ApiResponse response) {
                if (StringUtils.isNotEmpty(response.getData())) {
                    // A stored user object is replaced only when the reply carries data.
                    AppSettings.saveUserData(JSON.parseObject(response.getData(), UserBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        }));
    }
}
