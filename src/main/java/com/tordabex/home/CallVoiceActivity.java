/*
 * Lists preview ringtones, lets the user play any of them, and stores the chosen one in default
 * shared preferences. The play handler, onPause and onDestroy share one MediaPlayer field: each
 * play releases the previous player before creating a new one, onPause pauses it and onDestroy
 * releases it. Selecting a row and playing a row are separate callbacks, so previewing a sound
 * does not change the saved choice.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.bean.CallVoiceBean;
import com.tordabex.config.BaseActivity;
import com.tordabex.home.adapter.CallVoiceAdapter;
import com.tordabex.util.ActivityRegistry;
import com.dingwei.shouji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 伪装通话铃声界面
 */
public class CallVoiceActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<CallVoiceBean> voiceBeans;
    private MediaPlayer mediaPlayer;
    private CallVoiceBean selectedVoice;
    private Toolbar toolbar;

    /**
     * The first entry uses 0 as its resource id for the 无 option. The adapter reports positions in
     * the order built here.
     */
    private void initVoiceList() {
        voiceBeans = new ArrayList<>();
        voiceBeans.add(new CallVoiceBean(0, "无"));
        voiceBeans.add(new CallVoiceBean(R.raw.a, "狗丢了"));
        voiceBeans.add(new CallVoiceBean(R.raw.c, "火车开了"));
        voiceBeans.add(new CallVoiceBean(R.raw.b, "等吃饭呢"));
    }

    /**
     * Writes two keys through separate editors, each applied asynchronously. The raw resource id
     * is stored as an int, and resource ids are generated per build.
     */
    private void saveSelectedVoice() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("call_voice_resourse",
                selectedVoice.getCallVoiceResourse()).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("call_voice_title",
                selectedVoice.getCallVoiceTitle()).apply();
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, CallVoiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        setContentView(R.layout.b2);
        // 初始化 Toolbar
        toolbar = findViewById(R.id.yb);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Built after the toolbar and before the adapter, which takes this list.
        initVoiceList();
        recyclerView = findViewById(R.id.gd);
        // 设置布局管理器，竖向列表显示
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 创建适配器
        CallVoiceAdapter adapter = new CallVoiceAdapter(voiceBeans);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CallVoiceAdapter.OnVoiceItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.highlightSelection(position);
                // The position comes from the adapter, so it indexes voiceBeans in the order
                // initVoiceList built.
                selectedVoice = voiceBeans.get(position);
                if (selectedVoice != null) {
                    saveSelectedVoice();
                }
            }

            @Override
            public void onPlayClick(View view, int position) {
                // The previous player is released before a new one is created, so two previews do
                // not play over each other and no player is left behind.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }

                // Each preview gets a new player for that row's raw resource; the previous player
                // was released just above.
                mediaPlayer = MediaPlayer.create(CallVoiceActivity.this,
                        voiceBeans.get(position).getCallVoiceResourse());
                mediaPlayer.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
        // Releases the last preview player, which onPause only paused.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // 处理返回按钮点击事件
            finish();
            return true;
        }
        // Any item other than the up arrow goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Preview audio stops whenever the screen leaves the foreground. The player is paused here
        // and released in onDestroy.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

}
