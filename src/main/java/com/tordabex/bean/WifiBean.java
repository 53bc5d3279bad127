/*
 * Immutable after construction: the four strings are stored exactly as the constructor receives
 * them and are only read back; nothing checks or normalises them.
 */
package com.tordabex.bean;

import java.io.Serializable;

/**
 * A Wi-Fi network of the Wi-Fi list.
 */
public class WifiBean implements Serializable {

    private String BSSID;
    private String MAC;
    private String SSID;
    private String date;

    public WifiBean(String BSSID, String MAC, String SSID, String date) {
        this.BSSID = BSSID;
        this.MAC = MAC;
        this.SSID = SSID;
        this.date = date;
    }

    public String getBSSID() {
        return BSSID;
    }

    public String getMAC() {
        return MAC;
    }

    public String getSSID() {
        return SSID;
    }

    public String getDate() {
        return date;
    }
}
