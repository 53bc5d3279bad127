/*
 * Builds one process-wide object of device and app facts when getInstance is first called, read
 * from the application context: package and version data, the signing certificate's digest, the
 * Android id, the Wi-Fi MAC address and the active network type. The fields are public and
 * mutable, so other code can overwrite IMEI and OAID after construction. The constructor reads
 * these facts in two separate try blocks, so a failed package lookup still lets the network fields
 * be filled, and a failed network lookup still leaves the package fields filled.
 */
package com.tordabex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.tordabex.AssistantApp;
import com.tordabex.config.AppSettings;

import java.security.MessageDigest;

/**
 * Device and app facts that every API request carries (see ApiClient.buildEncryptedBody), read
 * once from the device. IMEI and OAID are filled by DeviceIdManager.
 */
public class AppConfig {

    /**
     * Created lazily by getInstance under the class lock and kept for the life of the process.
     */
    private static AppConfig instance;

    public String AppVersionName = "";
    /**
     * Stays 0 if the package lookup in the constructor throws.
     */
    public int VersionCode;
    public String AppPackageName;
    public String AppName = "";
    public String ChannelName;
    /**
     * Read once at construction; DeviceIdManager.prepare later writes over it.
     */
    public String IMEI;
    public String OAID = "";
    public String MacAddress = "";
    public String AndroidId;
    /**
     * These two Build values are taken when the instance is created.
     */
    public String SDKIncremental = Build.VERSION.INCREMENTAL;
    public String SystemModel = Build.MODEL;
    /**
     * The active network's type name, such as "WIFI"; "" without a network.
     */
    public String APNType = "";
    /**
     * MD5 of the app's signing certificate in hex; "" when the package has none.
     */
    public String Surprise = "";

    public static synchronized AppConfig getInstance() {
        // The first call builds the instance from AssistantApp.getApp(), so the application object
        // must exist before anything calls here.
        if (instance == null) {
            instance = new AppConfig(AssistantApp.getApp());
        }
        return instance;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private AppConfig(Context context) {
        AppPackageName = context.getPackageName();
        ChannelName = ChannelUtil.getChannel();
        IMEI = AppSettings.getImei();
        AndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        PackageManager pm = context.getPackageManager();
        try {
            // GET_SIGNATURES makes the package manager include the signing certificates, which the
            // digest below needs.
            PackageInfo info = pm.getPackageInfo(AppPackageName, PackageManager.GET_SIGNATURES);
            AppVersionName = info.versionName;
            VersionCode = info.versionCode;
            AppName = String.valueOf(context.getApplicationInfo().loadLabel(pm));
            // Only the first certificate is hashed, so a package with several signers still gives
            // one digest.
            if (info.signatures != null && info.signatures.length > 0) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                    // %02x writes each byte as two lowercase hex digits, with negative bytes read
                    // as unsigned: -1 gives "ff" and 10 gives "0a". The 16-byte MD5 digest
                    // therefore always becomes 32 characters.
                    hex.append(String.format("%02x", b));
                }
                Surprise = hex.toString();
            }
        } catch (Exception e) {
            // After a failure here, version, name and digest keep whatever was set before the
            // throw, and construction goes on.
            e.printStackTrace();
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // If the Wi-Fi service or its connection info is null, the exception is caught below.
            // The APNType line is then skipped, so both MacAddress and APNType stay "".
            MacAddress = wifi.getConnectionInfo().getMacAddress();
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            APNType = network == null ? "" : network.getTypeName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
