/*
 * Shows a cleaning-in-progress screen for two seconds, then replaces itself with
 * DeviceClearFinishActivity. The back key is blocked, so the timed hand-off is the only way
 * forward.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.tordabex.config.BaseActivity;
import com.tordabex.util.ActivityRegistry;
import com.dingwei.shouji.R;

/**
 * 一键清理缓存垃圾界面
 */
public class DeviceClearStartActivity extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity,DeviceClearStartActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows back key events on this screen only.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        setTheme(R.style.ot);
        setContentView(R.layout.by);
        // After 2000 ms the finish screen is started before this one finishes, so the hand-off
        // leaves no gap between screens.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                DeviceClearFinishActivity.start(DeviceClearStartActivity.this);
                // Must follow startActivity to apply to that transition; zero animations make the
                // finish screen appear in place.
                overridePendingTransition(0, 0);
                finish();
                return false;
            }}).sendEmptyMessageDelayed(0,2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }
}
