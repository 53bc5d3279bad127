/*
 * Configures the shared HTTP client and builds the app's API requests. Each request body is
 * wrapped together with a map of device and app details and serialised to JSON. That JSON is
 * encrypted with the ConstantProvider key and encoded into a single data field, then handed to the
 * e.j.a request chain with a vapi header. When the network is unavailable, nothing is built and
 * the callback's b is called with null instead.
 */
package com.tordabex.config.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tordabex.AssistantApp;
import com.tordabex.bean.TokenBean;
import com.tordabex.config.AppSettings;
import com.tordabex.util.AppConfig;
import com.tordabex.util.CryptoUtils;
import com.tordabex.util.NetworkUtils;
import com.tordabex.util.ResourceUtils;
import com.tordabex.util.StringUtils;
import com.tordabex.home.apps.ConstantProvider;
import com.dingwei.shouji.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiClient {
    /**
     * Builds an OkHttp client with 35-second read, write and connect timeouts, a cookie jar, and
     * SortedDnsResolver for host lookups. It passes that client and the application to the e.j.a.a
     * instance.
     */
    public static void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(35000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(35000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(35000L, TimeUnit.MILLISECONDS);
        builder.cookieJar(new e.j.a.f.a(new e.j.a.f.b.b_2()));
        builder.dns(new SortedDnsResolver());

        e.j.a.a httpClient = e.j.a.a.g();
        httpClient.j(AssistantApp.getApp());
        httpClient.l(builder.build());
    }

    /**
     * Returns {"data": encoded ciphertext}. The encrypted plaintext is {"data": body, "query":
     * ...}, where query is itself a JSON string of the device fields. ts is in whole seconds. Any
     * exception yields an empty string.
     */
    public static String buildEncryptedBody(String body) {
        try {
            HashMap<String, Object> main = new HashMap<>();
            HashMap<String, Object> params = new HashMap<>();
            params.put("av", AppConfig.getInstance().AppVersionName);
            params.put("bundleid", AppConfig.getInstance().AppPackageName);
            params.put("oaid", AppConfig.getInstance().OAID);
            params.put("imei", AppConfig.getInstance().IMEI);
            params.put("mac", AppConfig.getInstance().MacAddress);
            params.put("ai", AppConfig.getInstance().AndroidId);
            params.put("sv", AppConfig.getInstance().SDKIncremental);
            params.put("mt", AppConfig.getInstance().SystemModel);
            params.put("pid", ResourceUtils.getString(R.string.lw));
            params.put("ns", AppConfig.getInstance().APNType);
            params.put("c", AppConfig.getInstance().ChannelName);
            params.put("ts", System.currentTimeMillis() / 1000);
            params.put("n", AppConfig.getInstance().AppName);
            params.put("sng", AppConfig.getInstance().Surprise);
            params.put("vc", AppConfig.getInstance().VersionCode);
            main.put("data", body);
            main.put("query", JSON.toJSONString(params));

            // 请求体连同设备信息整体加密后放入 data 字段
            Map<String, String> request = new HashMap<>();
            request.put("data", CryptoUtils.encode(CryptoUtils.encrypt(JSON.toJSONString(main), ConstantProvider.getValue())));
            return JSON.toJSONString(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true when the network is available. Otherwise it calls the callback's b with null,
     * which JsonResponseCallback reports as error -5 or -2 with the kc message, and returns false.
     */
    public static boolean checkNetworkAndNotify(JsonResponseCallback callback) {
        if (NetworkUtils.isAvailable()) return true;
        if (StringUtils.isNotNull(callback)) {
            callback.b(null);
        }
        return false;
    }

    /**
     * Builds the request with only the vapi header and needs no stored token.
     */
    public static void getRequest(String url, String body, JsonResponseCallback callback) {
        if (!checkNetworkAndNotify(callback)) {
            return;
        }

        String postData = buildEncryptedBody(body);

        e.j.a.a.<String>k(url)
                .s(2)
                .q("vapi", "1")
                .u(postData)
                .d(callback);
    }

    public static void authorizedRequest(String url, String body, JsonResponseCallback callback) {
        if (!checkNetworkAndNotify(callback)) {
            return;
        }

        String postData = buildEncryptedBody(body);

        TokenBean tokenBean = AppSettings.getTokenData();
        // If the token type or access token is empty, no request is built and the callback is
        // never called. The header is the type and token joined by a space, for example "Bearer
        // abc".
        if (StringUtils.isNotNull(tokenBean) && !TextUtils.isEmpty(tokenBean.getTokenType()) && !TextUtils.isEmpty(tokenBean.getAccessToken())) {
            String tokenHeader = tokenBean.getTokenType() + " " + tokenBean.getAccessToken();

            e.j.a.a.<String>k(url)
                    .s(2)
                    .q("Authorization", tokenHeader)
                    .q("vapi", "1")
                    .u(postData)
                    .d(callback);
        }
    }
}
