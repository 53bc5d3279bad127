/*
 * Shows a final cleaning screen for two seconds, then closes itself. The back key is blocked
 * meanwhile, so the screen ends only through that timer.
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
 * 清理结束界面
 */
public class DeviceClearFinishActivity extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity,DeviceClearFinishActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, both press and release, so the user cannot leave early.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        // Applied before setContentView so the layout inflates with this style.
        setTheme(R.style.ot);
        setContentView(R.layout.bx);
        // A Handler on the main thread's looper finishes the screen 2000 ms after creation.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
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
