package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.bean.WifiBean;
import com.tordabex.config.BaseActivity;
import com.tordabex.home.adapter.WifiAdapter;
import com.tordabex.home.apps.ToastUtil;
import com.tordabex.home.apps.WifiStorage;
import com.tordabex.util.ActivityRegistry;
import com.dingwei.shouji.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Wi-Fi列表界面: the saved networks. The button adds the current connection, a tap makes that
 * network the one the virtual apps see (wifi_ssid, wifi_bssid, wifi_modify_switch), a long press
 * removes it.
 */
public class WifiListActivity extends BaseActivity {

    private List<WifiBean> wifiList;
    private WifiAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WifiListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        setContentView(R.layout.activity_wifi_list);
        Toolbar toolbar = findViewById(R.id.wifi_list_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        wifiList = WifiStorage.loadWifiList(this);
        adapter = new WifiAdapter(wifiList);
        // The adapter wires its listeners at bind time, so they are set before binding.
        adapter.setOnItemClickListener((view, position) -> select(position));
        adapter.setOnItemLongClickListener((view, position) -> {
            adapter.removeItem(position);
            WifiStorage.saveWifiList(this, wifiList);
        });
        RecyclerView recyclerView = findViewById(R.id.wifi_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.wifi_list_add_button).setOnClickListener((view) -> addCurrent());
    }

    /**
     * Adds the network the device is connected to; the SSID comes quoted and is stored without
     * the quotes.
     */
    private void addCurrent() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getBSSID() == null) {
            ToastUtil.showToast(this, getString(R.string.wifi_not_connected));
            return;
        }
        String ssid = info.getSSID().replace("\"", "");
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        adapter.addItem(wifiList.size(), new WifiBean(info.getBSSID(), info.getMacAddress(), ssid, date));
        WifiStorage.saveWifiList(this, wifiList);
    }

    private void select(int position) {
        WifiBean wifi = wifiList.get(position);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("wifi_ssid", wifi.getSSID())
                .putString("wifi_bssid", wifi.getBSSID())
                .putBoolean("wifi_modify_switch", true).apply();
        adapter.highlight(position);
        ToastUtil.showToast(this, getString(R.string.wifi_selected, wifi.getSSID()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
