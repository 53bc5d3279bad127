package com.tordabex.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dingwei.shouji.R;

/**
 * An app icon that shows how far its app has loaded: the part not loaded yet, from the top, is
 * covered by a dark veil. At 100 the icon shows plain.
 */
public class LauncherIconView extends AppCompatImageView {
    private final Paint veilPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 100;
    private ValueAnimator animator;

    public LauncherIconView(Context context) {
        this(context, null);
    }

    public LauncherIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LauncherIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        veilPaint.setColor(getResources().getColor(R.color.launcher_icon_veil));
    }

    /**
     * Sets the progress, 0 to 100. With animate the veil moves there from the current value.
     */
    public void setProgress(int progress, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (animate) {
            animator = ValueAnimator.ofInt(this.progress, progress);
            animator.setDuration(300);
            animator.addUpdateListener(animation -> {
                this.progress = (int) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - progress) / 100f, veilPaint);
        }
    }
}
