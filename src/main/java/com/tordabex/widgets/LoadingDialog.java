package com.tordabex.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tordabex.config.BaseActivity;
import com.tordabex.config.SafeDialog;
import com.dingwei.shouji.R;

/**
 * A spinner with an optional message, shown while a request runs. The title is set only when one
 * is given; an empty message hides the text and leaves the spinner alone.
 */
public class LoadingDialog extends SafeDialog {
    private final CharSequence message;

    private LoadingDialog(Activity activity, CharSequence title, CharSequence message) {
        super(activity, 0);
        this.message = message;
        if (TextUtils.isEmpty(title)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            setTitle(title);
        }
    }

    /**
     * Creates the dialog, shows it and returns it, so the caller can dismiss it later. Over a
     * BaseActivity it is also recorded there, so that hideLoading dismisses it.
     */
    public static LoadingDialog show(Activity activity, CharSequence title, CharSequence message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(activity, title, message);
        dialog.setCancelable(cancelable);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setLoadingDialog(dialog);
        }
        dialog.show();
        return dialog;
    }

    /**
     * The same as show.
     */
    public static LoadingDialog showLoading(Activity activity, CharSequence title, CharSequence message, boolean cancelable) {
        return show(activity, title, message, cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        TextView messageView = findViewById(R.id.loading_message);
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
    }
}
