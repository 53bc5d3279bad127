package com.tordabex.home;

import android.app.Activity;
import android.os.Bundle;

import com.tordabex.config.SafeDialog;
import com.dingwei.shouji.R;

/**
 * Second step of the privacy flow: the user confirms the agreements once more. Agreeing runs the
 * callback set with setOnAgreed; the other button closes the owning activity, which ends the
 * flow. The dialog cannot be cancelled, so one of the two buttons has to be pressed.
 */
public class ConfirmDialog extends SafeDialog {
    private final Activity activity;
    private Runnable onAgreed;

    public ConfirmDialog(Activity activity) {
        super(activity, 0);
        this.activity = activity;
        setCancelable(false);
    }

    public void setOnAgreed(Runnable onAgreed) {
        this.onAgreed = onAgreed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_confirm);
        findViewById(R.id.privacy_confirm_agree).setOnClickListener(v -> {
            dismiss();
            if (onAgreed != null) {
                onAgreed.run();
            }
        });
        findViewById(R.id.privacy_confirm_exit).setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
    }
}
