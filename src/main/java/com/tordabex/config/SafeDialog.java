package com.tordabex.config;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import com.tordabex.util.StringUtils;

public class SafeDialog extends Dialog {
    public SafeDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Does nothing when the owning activity is finishing. Any exception from show is swallowed, so
     * showing a dialog never throws to the caller.
     */
    @Override
    public void show() {
        try {
            if (StringUtils.isNotNull(getContext()) && getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                return;
            }
            super.show();
        } catch (Exception ignored) {
        }
    }
}
