package com.tordabex.config;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import com.tordabex.util.StringUtils;

public class SafeDialog extends Dialog {
    public SafeDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        // The dialog's own context is a theme wrapper, so the activity is kept as its owner.
        setOwnerActivity(context);
    }

    /**
     * Does nothing when the owning activity is finishing. Any exception from show is swallowed, so
     * showing a dialog never throws to the caller.
     */
    @Override
    public void show() {
        try {
            if (StringUtils.isNotNull(getOwnerActivity()) && getOwnerActivity().isFinishing()) {
                return;
            }
            super.show();
        } catch (Exception ignored) {
        }
    }
}
