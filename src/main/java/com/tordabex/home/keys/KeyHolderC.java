package com.tordabex.home.keys;

/**
 * The WeChat app id that payments use. AccountActivity replaces it with the server config's
 * wechatId when that is set.
 */
public class KeyHolderC {
    public static String key = "YOUR_WECHAT_APP_ID";
}
