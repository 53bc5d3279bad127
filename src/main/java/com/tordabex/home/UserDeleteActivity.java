/*
 * Deletes the user's account and resets this install. The button opens a non-cancelable confirm
 * dialog, and its positive button sends the destroy request while a loading dialog is shown. On
 * success it uninstalls the virtual-space apps, empties the stored location, Wi-Fi and contact
 * lists, removes the temp image and resets the stored switches, including the agreement flag that
 * SplashActivity reads. Three seconds later every registered activity is finished and the process
 * is killed. On error the loading dialog closes and a toast shows the server message or a default
 * string.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.app.lib.c.core.AppEngine;
import com.app.lib.helper.utils.FileCopier;
import com.app.lib.helper.utils.LocationStore;
import com.app.lib.sandxposed.hook.model.LocationModel;
import com.app.remote.InstalledPackageParcel;
import com.tordabex.bean.ContactBean;
import com.tordabex.bean.WifiBean;
import com.tordabex.config.net.ApiClient;
import com.tordabex.config.net.ApiResponse;
import com.tordabex.config.net.JsonResponseCallback;
import com.tordabex.home.apps.ContactStorage;
import com.tordabex.home.apps.WifiStorage;
import com.tordabex.home.models.AppItem;
import com.tordabex.util.ActivityRegistry;
import com.tordabex.home.apps.ToastUtil;
import com.tordabex.widgets.LoadingDialog;
import com.dingwei.shouji.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserDeleteActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private LoadingDialog progressDialog;
    private ImageView mDeleteButton;
    /**
     * These start empty and are never filled, so saving them in deleteLocalData leaves the
     * location, Wi-Fi and contact stores empty.
     */
    private List<LocationModel> mTempList = new ArrayList<>();
    private List<LocationModel> locationModelList = new ArrayList<>();
    private List<WifiBean> wifiBeanList = new ArrayList<>();
    private List<ContactBean> contactBeanList = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserDeleteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that ActivityRegistry.finishAll in deleteLocalData also closes this
        // screen.
        ActivityRegistry.add(this);
        setContentView(R.layout.ae);
        mToolbar = findViewById(R.id.yb);
        mDeleteButton = findViewById(R.id.a0o);
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDeleteActivity.this.finish();
            }
        });
        // Deletion starts only from the dialog's positive button; the negative button just closes
        // the dialog.
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog dialog = new AlertDialog.Builder(UserDeleteActivity.this)
                        .setMessage(getString(R.string.y))
                        .setPositiveButton(R.string.qg, (dialog1, which) -> requestAccountDestroy())
                        .setNegativeButton(R.string.k8, null)
                        .create();
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.remove(this);
    }

    /**
     * 调用注销接口
     * API 철회 기능
     */
    private void requestAccountDestroy() {
        progressDialog = LoadingDialog.showLoading(this, null, "正在注销中....", false);
        ApiClient.authorizedRequest("https://api.service.example/locating/user/destroy", "", new JsonResponseCallback(new JsonResponseCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse result) {
                // Success ignores the response body and goes straight to local cleanup; the
                // loading dialog stays up until the delayed exit.
                deleteLocalData();

            }

            @Override
            public void onError(int code, String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(UserDeleteActivity.this, msg);
                } else {
                    ToastUtil.showToast(UserDeleteActivity.this, getString(R.string.fb));
                }
            }
        }));
    }

    /**
     * 删除本地虚拟空间数据和其他数据
     */
    private void deleteLocalData() {
        removeVirtualApps();
        // The selected location is cleared before both location lists are replaced with empty
        // ones.
        if (LocationStore.getSelected() != null) {
            LocationStore.setSelected(null);
        }
        LocationStore.setTempList(mTempList);
        LocationStore.setLocationList(locationModelList);
        // Only tempImage.jpg inside files/images is removed; any other file there stays.
        File imagesDir = new File(getFilesDir() + "/images");
        File dstFile = new File(imagesDir, "tempImage.jpg");
        if (dstFile.exists()) {
            FileCopier.deleteFile(dstFile);
        }
        // Each setting is reset with its own editor and apply. Switches become false, texts become
        // empty strings and the call time becomes 0.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("photo_modify_switch", false).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("wifi_ssid", "").apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("wifi_bssid", "").apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("wifi_modify_switch", false).apply();
        WifiStorage.saveWifiList(this, wifiBeanList);

        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("contact_modify_switch", false).apply();
        ContactStorage.saveContacts(this, contactBeanList);

        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("phone_info_modify_switch", false).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("phone_info_manufacturer", "").apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("phone_info_model", "").apply();

        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("call_time_time", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("call_time_unit", "").apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("call_ring_vibrate", false).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("call_ring_title", "").apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("call_inter_title", "").apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("call_voice_title", "").apply();
        // Setting this back to true makes SplashActivity show the agreement dialog again on the
        // next launch.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("save_use_argee_data", true).apply();
        // The exit is delayed 3000 ms, and the loading dialog stays on screen until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Registered activities are finished before the process is killed.
                ActivityRegistry.finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 3000);
    }

    private void removeVirtualApps() {
        for (InstalledPackageParcel installedModel : AppEngine.get().getInstalledApps(0)) {
            AppItem appItem = new AppItem(this, installedModel);
            // Only packages reported as installed for user 0 are uninstalled, using the package
            // name that AppItem holds.
            if (AppEngine.get().isAppInstalledAsUser(0, installedModel.packageName)) {
                AppEngine.get().uninstallApp(appItem.packageName, 0);
            }
        }
    }
}
