/*
 * Lets the user switch cache clearing on or off for each app that AppEngine reports, then clears
 * the switched-on apps after confirmation. loadAppStates reads the stored JSON switches from
 * SettingsStorage, adds a false entry for any listed package without one, and turns them into
 * NamedFlag rows. Each tap flips a row and rewrites the stored JSON from those rows. On confirm,
 * clearSelectedAppCaches queries the apps again, acts on those whose stored switch is true, and
 * DeviceClearStartActivity is opened.
 */
package com.tordabex.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.c.core.AppEngine;
import com.app.remote.InstalledPackageParcel;
import com.tordabex.config.BaseActivity;
import com.tordabex.config.net.NamedFlag;
import com.tordabex.home.adapter.SwitchAdapter;
import com.tordabex.home.apps.SettingsStorage;
import com.tordabex.home.models.AppActivityItem;
import com.tordabex.home.models.AppItem;
import com.tordabex.home.models.AppListItem;
import com.tordabex.util.ActivityRegistry;
import com.dingwei.shouji.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存垃圾清理界面
 */
public class ClearAppFilesActivity extends BaseActivity {

    /**
     * Holds one NamedFlag per AppItem, with the package name and its switch. The switch adapter
     * and the toggle handler share this list.
     */
    private List<NamedFlag> appItems;
    private ActionBar actionBar;
    private Toolbar toolbar;
    private TextView hintText;
    private Button clearButton;
    private RecyclerView recyclerView;
    private View emptyView;

    /**
     * Acts on each AppItem that queryAppFiles returns whose stored switch is on. The cache is
     * cleared for user 0, then the app is killed.
     */
    private void clearSelectedAppCaches() {
        List<AppListItem> items = queryAppFiles();
        JSONObject appsState = SettingsStorage.loadSettings();
        for (int i = 0; i < items.size(); i++) {
            // optBoolean gives false for a package with no stored key, so such apps are skipped.
            // AppActivityItem entries for other ids are never acted on here.
            if (items.get(i) instanceof AppItem && appsState.optBoolean(((AppItem) items.get(i)).packageName)) {
                AppItem appItem = (AppItem) items.get(i);
                AppEngine.get().clearAppCache(appItem.packageName, 0);
                AppEngine.get().killApp(appItem.packageName);
            }
        }
    }

    /**
     * Runs once from onCreate. Example: packages a and b are listed and storage holds only
     * {a:true}; afterwards storage holds {a:true, b:false} and appItems holds (a,true),(b,false).
     * Stored keys for packages not in the list are kept.
     */
    private void loadAppStates() {
        List<AppListItem> items = queryAppFiles();
        appItems = new ArrayList<>();

        JSONObject appsState = SettingsStorage.loadSettings();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof AppItem) {
                AppItem appItem = (AppItem) items.get(i);
                try {
                    // Defaults a new package to off, so getBoolean below does not throw for a
                    // missing key.
                    if (!appsState.has(appItem.packageName)) {
                        appsState.put(appItem.packageName, false);
                    }
                    appItems.add(new NamedFlag(appItem.packageName, appsState.getBoolean(appItem.packageName)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Saved even when nothing was added, which persists the defaults filled in above.
        SettingsStorage.saveSettings(appsState);
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.b9, null);
        builder.setView(view);
        // show returns at once, so the two click handlers below must close this dialog themselves.
        AlertDialog dialog = builder.show();

        view.findViewById(R.id.a2c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs on the main thread, finishing before the dialog closes and the
                // next screen opens.
                clearSelectedAppCaches();
                dialog.dismiss();
                DeviceClearStartActivity.start(ClearAppFilesActivity.this);
            }
        });
        view.findViewById(R.id.r_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, ClearAppFilesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        setContentView(R.layout.b8);
        // 初始化 Toolbar
        toolbar = findViewById(R.id.yb);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Fills appItems before the choice below between the list and the empty view.
        loadAppStates();

        clearButton = findViewById(R.id.h9);
        clearButton.setOnClickListener((view)->{
            showConfirmDialog();
        });

        recyclerView = findViewById(R.id.hb);
        hintText = findViewById(R.id.ha);
        emptyView = findViewById(R.id.gq);

        // With no AppItem rows, the empty view is shown and no adapter is attached.
        if (appItems != null && appItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // 设置布局管理器，竖向列表显示
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // 创建适配器
            SwitchAdapter switchAdapter = new SwitchAdapter(appItems);
            recyclerView.setAdapter(switchAdapter);
            switchAdapter.setOnItemClickListener(new SwitchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                   // Flips the shared NamedFlag in place.
                   appItems.get(position).enabled = !appItems.get(position).enabled;

                   // The stored object is rebuilt from appItems alone, so keys that loadAppStates
                   // kept for unlisted packages are not carried over.
                   JSONObject appsState = new JSONObject();
                   for (int i = 0; i < appItems.size(); i++) {
                        try {
                            appsState.put(appItems.get(i).name, appItems.get(i).enabled);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                   }
                   SettingsStorage.saveSettings(appsState);
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // 处理返回按钮点击事件
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * loadAppStates and clearSelectedAppCaches both call this, and each call builds a fresh list
     * from AppEngine.
     */
    public List<AppListItem> queryAppFiles() {
        try {
            List<InstalledPackageParcel> installPackages = AppEngine.get().getInstalledApps(0);
            List<AppListItem> items = new ArrayList<>();
            for (InstalledPackageParcel info : installPackages) {
                // Packages that AppEngine reports as not installed are skipped entirely.
                if (!AppEngine.get().isAppInstalled(info.packageName)) {
                    continue;
                }

                AppItem item = new AppItem(this, info);
                // The AppItem itself is listed only when the app is installed for user 0. Its
                // nonzero ids below are added either way.
                if (AppEngine.get().isAppInstalledAsUser(0, info.packageName)) {
                    items.add(item);
                }
                // Each nonzero value from getGids adds one AppActivityItem wrapping item. Example:
                // gids {0, 10} for an app installed for user 0 yields the AppItem plus one
                // AppActivityItem for 10.
                for (int uid : info.getGids()) {
                    if (uid == 0) {
                        continue;
                    }
                    items.add(new AppActivityItem(item, uid));
                }
            }
            return items;
        } catch (Exception e) {
            // Any exception shows a non-cancelable dialog whose only button kills this process.
            // show does not block, so the method still returns an empty list right away.
            Dialog dialog =  new AlertDialog.Builder(this)
                    .setTitle("异常")
                    .setMessage("当前系统异常，请重启手机")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).create();
            dialog.setCancelable(false);
            dialog.show();

        }
        // Reached only after the catch, so callers see no apps.
        return new ArrayList<>();
    }

}
