/*
 * Sets up a text view in code, with no layout XML: it fills a rounded background with the
 * label_view_background colour and centres the text.
 */
package com.tordabex.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dingwei.shouji.R;

/**
 * A small badge: its text, centred on a rounded coloured background.
 */
public class LabelView extends AppCompatTextView {

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        // Passes the theme's text view style, so an inflated badge starts from the same defaults
        // as a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(R.color.label_view_background));
        // Density times 8 turns 8dp into pixels; on a screen with density 3.0 the radius is 24
        // pixels.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 8);
        setBackground(background);
        setGravity(Gravity.CENTER);
    }
}
