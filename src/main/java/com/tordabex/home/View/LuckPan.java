package com.tordabex.home.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.tordabex.home.listener.LuckPanCallback;
import com.dingwei.shouji.R;

/**
 * The lottery wheel: one sector per item, the first one under the pointer at the top, the others
 * following clockwise. startRotate turns the wheel a few laps and stops it with the luck number's
 * sector (an index into the items, counted modulo their number) under the pointer; then the
 * callback gets that item, or "" when there are no items.
 */
public class LuckPan extends View {
    private static final int LAPS = 5;
    private static final long DURATION = 3000;

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private String[] items = new String[0];
    private int luckNumber;
    /** Clockwise turn of the wheel in degrees; 0 puts item 0 under the pointer. */
    private float rotation;
    private ValueAnimator animator;
    private LuckPanCallback callback;

    public LuckPan(Context context) {
        this(context, null);
    }

    public LuckPan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckPan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(getResources().getColor(R.color.luck_pan_text));
        textPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setColor(getResources().getColor(R.color.luck_pan_pointer));
    }

    public void setItems(String[] items) {
        this.items = items == null ? new String[0] : items;
        invalidate();
    }

    public void setLuckNumber(int luckNumber) {
        this.luckNumber = luckNumber;
    }

    public void setLuckPanAnimEndCallBack(LuckPanCallback callback) {
        this.callback = callback;
    }

    /**
     * Turns the wheel and stops it on the luck number. A startSlot of 0 or more first sets the
     * wheel to that slot; a negative one turns it on from where it stands. A turn still running is
     * dropped without a callback.
     */
    public void startRotate(int startSlot) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        if (startSlot >= 0) {
            rotation = slotRotation(startSlot);
        }
        final float target = rotation + LAPS * 360 + normalize(slotRotation(luckNumber) - rotation);
        animator = ValueAnimator.ofFloat(rotation, target);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotation = normalize(target);
                invalidate();
                if (callback != null) {
                    callback.onAnimEnd(items.length == 0 ? "" : items[slotIndex(luckNumber)]);
                }
            }
        });
        animator.start();
    }

    private int slotIndex(int slot) {
        return ((slot % items.length) + items.length) % items.length;
    }

    /** The rotation that puts the given slot under the pointer. */
    private float slotRotation(int slot) {
        return items.length == 0 ? 0 : normalize(-slotIndex(slot) * 360f / items.length);
    }

    private static float normalize(float degrees) {
        return ((degrees % 360) + 360) % 360;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        int count = items.length;
        canvas.save();
        canvas.rotate(rotation, cx, cy);
        if (count == 0) {
            sectorPaint.setColor(getResources().getColor(R.color.luck_pan_sector_a));
            canvas.drawOval(oval, sectorPaint);
        }
        float sweep = count == 0 ? 0 : 360f / count;
        textPaint.setTextSize(radius * 0.12f);
        for (int i = 0; i < count; i++) {
            // Two colours alternate; an odd count gives the last sector a third one, so that no
            // two neighbours match.
            int color = i % 2 == 0 ? R.color.luck_pan_sector_a : R.color.luck_pan_sector_b;
            if (count % 2 == 1 && count > 1 && i == count - 1) {
                color = R.color.luck_pan_sector_c;
            }
            sectorPaint.setColor(getResources().getColor(color));
            canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, sectorPaint);
            canvas.save();
            canvas.rotate(i * sweep, cx, cy);
            canvas.drawText(items[i], cx, cy - radius * 0.65f, textPaint);
            canvas.restore();
        }
        canvas.restore();
        // The pointer stays put at the top, its tip reaching into the wheel.
        float size = radius * 0.1f;
        pointer.reset();
        pointer.moveTo(cx - size, cy - radius - size / 2);
        pointer.lineTo(cx + size, cy - radius - size / 2);
        pointer.lineTo(cx, cy - radius + size * 1.5f);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }
}
