/*
 * Lets the user type an invite code and send it to the server in an authenticated JSON request.
 * The edit field and a separate text view share the code. Submitting moves the typed text into the
 * text view, and focusing the field moves it back for editing. useInviteCode shows a loading
 * dialog and posts the code. On success it shows a toast, logs an analytics event picked by the
 * invite type from the launching intent, resets the stored user status and closes the screen; on
 * error it only shows a toast and leaves the screen open.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.tordabex.config.BaseActivity;
import com.tordabex.config.net.ApiClient;
import com.tordabex.config.net.ApiResponse;
import com.tordabex.config.net.JsonResponseCallback;
import com.tordabex.util.ActivityRegistry;
import com.tordabex.util.Analytics;
import com.tordabex.home.apps.ToastUtil;
import com.tordabex.widgets.LoadingDialog;
import com.dingwei.shouji.R;

import java.util.HashMap;
import java.util.Map;

public class InviteInputCodeActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected TextView titleView;

    protected EditText codeInput;
    protected ImageView submitButton;
    protected TextView pendingCode;
    protected View dividerView;


    /**
     * Read from the "type" extra in onCreate; after a successful submission it is compared with
     * "0" and "1" to pick which analytics event to log.
     */
    protected String inviteType;

    /**
     * Puts the given type under the "type" extra, which onCreate reads back into inviteType.
     */
    public static void start(Activity activity, String inviteType) {
        Intent intent = new Intent(activity, InviteInputCodeActivity.class);
        intent.putExtra("type", inviteType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the registry holds this activity only
        // while it is alive.
        ActivityRegistry.register(this);
        setContentView(R.layout.z);

        toolbar = findViewById(R.id.mr);
        titleView = findViewById(R.id.mq);

        codeInput = findViewById(R.id.hk);
        submitButton = findViewById(R.id.ho);
        pendingCode = findViewById(R.id.hl);
        dividerView = findViewById(R.id.a0r);

        inviteType = getIntent().getStringExtra("type");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }

        titleView.setText("输入邀请码");
        toolbar.setNavigationOnClickListener((view) -> {
            finish();
        });

        // On focus, a code shown in pendingCode moves back into the field for editing. On blur,
        // the hint is hidden while a code is displayed, so the field and the display never both
        // show text.
        codeInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (pendingCode.getText().toString().length() > 0) {
                    codeInput.setText(pendingCode.getText());
                    pendingCode.setText("");
                }
                codeInput.requestFocus();
                codeInput.setFocusableInTouchMode(true);
                codeInput.setFocusable(true);
                codeInput.setCursorVisible(true);
            } else {
                if (pendingCode.getText().toString().length() > 0) {
                    codeInput.setHint("");
                } else {
                    codeInput.setHint("请输入邀请码");
                }
                codeInput.setCursorVisible(false);
            }
        });
        // Moves the typed code into the display view and submits it
        submitButton.setOnClickListener((view) -> {
            String code = codeInput.getText().toString();
            // Non-empty input is used and the field is cleared. Otherwise the code already
            // displayed is sent again, for example after a failed request. If both are empty, an
            // empty id is sent.
            if (code.length() > 0) {
                codeInput.setText("");
            } else {
                code = pendingCode.getText().toString();
            }
            pendingCode.setText(code);
            useInviteCode(pendingCode.getText().toString());
            // Losing focus runs the blur branch above, which hides the hint once pendingCode holds
            // a code.
            codeInput.clearFocus();
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }


    public void useInviteCode(String code) {
        // The request body is a one-field JSON object, {"id": code}.
        Map map = new HashMap();
        map.put("id", code);
        LoadingDialog loadingDialog = LoadingDialog.showLoading(this, null, null, false);
        ApiClient.authorizedRequest("https://api.app-host.example/locating/User/UseInvite", JSON.toJSONString(map), new JsonResponseCallback(new JsonResponseCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();

                // A successful response that carries a message shows that message and skips the
                // analytics event and the status reset. The screen closes in both branches.
                if (!TextUtils.isEmpty(response.getMessage())) {
                    ToastUtil.showToast(InviteInputCodeActivity.this, response.getMessage());
                } else {
                    ToastUtil.showToast(InviteInputCodeActivity.this, "提交成功");
                    // Any type other than "0" or "1", including a new one, falls to the last
                    // event.
                    if(inviteType.equals("0")) {
                        Analytics.logEvent(InviteInputCodeActivity.this, "60007");
                    }else if(inviteType.equals("1")){
                        Analytics.logEvent(InviteInputCodeActivity.this, "60009");
                    }else{
                        Analytics.logEvent(InviteInputCodeActivity.this, "60011");
                    }
                    resetUserStatus();
                }

                finish();
            }

            @Override
            public void onError(int code, String msg) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();

                // Uses a string resource when the error has no message. Unlike onSuccess, this
                // keeps the screen open so the user can try again.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(InviteInputCodeActivity.this, msg);
                } else {
                    ToastUtil.showToast(InviteInputCodeActivity.this, getString(R.string.fb));
                }
            }
        }));
    }

    /**
     * Calls the inherited refreshUserState first. It then writes false under the "userstatus" key
     * in the private preferences file of the same name. apply() saves asynchronously.
     */
    private void resetUserStatus() {
        refreshUserState();
        SharedPreferences.Editor editor = InviteInputCodeActivity.this.getSharedPreferences("userstatus", Context.MODE_PRIVATE).edit();
        editor.putBoolean("userstatus", false);
        editor.apply();
    }
}
