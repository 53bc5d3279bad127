package com.tordabex.home.keys;

/**
 * The Baidu ad network's app sid (AdView.setAppSid).
 */
public class BaiduKeys {
    public static final String key = "YOUR_BAIDU_APP_SID";
}
