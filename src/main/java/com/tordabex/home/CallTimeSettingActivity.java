/*
 * Shows a fixed list of incoming-call delay choices and records the tapped one in default shared
 * preferences. initCallTimes builds the list before the adapter is created. The adapter's click
 * listener sets selectedCallTime from that same list by position. saveSelectedCallTime then writes
 * it out immediately, so the stored value follows the last tap.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.bean.CallTime;
import com.tordabex.config.BaseActivity;
import com.tordabex.home.adapter.CallTimeAdapter;
import com.tordabex.util.ActivityRegistry;
import com.dingwei.shouji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 来电时间设置界面
 */
public class CallTimeSettingActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private Toolbar toolbar;

    private List<CallTime> callTimes;

    /**
     * Set only by the click listener and null until the first tap; saveSelectedCallTime is called
     * only after it has been set.
     */
    private CallTime selectedCallTime;

    /**
     * Order matters because the adapter and the click listener index this list by position, so row
     * 3 is CallTime(1, "分钟后", 2). The third argument groups entries by unit string: 1 with 秒后, 2
     * with 分钟后 and 3 with 小时.
     */
    private void initCallTimes() {
        callTimes = new ArrayList<>();
        callTimes.add(new CallTime(5, "秒后",1));
        callTimes.add(new CallTime(10, "秒后",1));
        callTimes.add(new CallTime(30, "秒后",1));
        callTimes.add(new CallTime(1, "分钟后",2));
        callTimes.add(new CallTime(3, "分钟后",2));
        callTimes.add(new CallTime(5, "分钟后",2));
        callTimes.add(new CallTime(10, "分钟后",2));
        callTimes.add(new CallTime(20, "分钟后",2));
        callTimes.add(new CallTime(30, "分钟后",2));
        callTimes.add(new CallTime(1, "小时",3));
    }

    /**
     * Writes time, type and unit under three keys through three separate editors. Each apply is
     * asynchronous and commits its own key independently of the other two.
     */
    private void saveSelectedCallTime() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("call_time_time",
                selectedCallTime.getTime()).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("call_time_type",
                selectedCallTime.getType()).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("call_time_unit",
                selectedCallTime.getUnit()).apply();
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, CallTimeSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        setContentView(R.layout.b0);
        // Must run before the adapter is built below, because the adapter receives this list.
        initCallTimes();
        // 初始化 Toolbar
        toolbar = findViewById(R.id.yb);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.g7);
        // 设置布局管理器，竖向列表显示
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 创建适配器
        CallTimeAdapter adapter = new CallTimeAdapter(callTimes);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CallTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selection is stored before the highlight and the save because
                // saveSelectedCallTime dereferences it.
                selectedCallTime = callTimes.get(position);
                adapter.highlightSelection(position);
                saveSelectedCallTime();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled on the toolbar above arrives as android.R.id.home and only closes
        // this screen.
        if (item.getItemId() == android.R.id.home) {
            // 处理返回按钮点击事件
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
