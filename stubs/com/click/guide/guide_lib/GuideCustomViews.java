// Stand-in for a guide-page library's view: a ViewPager of full-screen images whose last page has
// a button that ends the guide.
package com.click.guide.guide_lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.click.guide.guide_lib.d.a;

public class GuideCustomViews extends FrameLayout {
    private final ViewPager pager;
    private a listener;

    public GuideCustomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the page images; the last page gets a button with a word on buttonImages[0] (and
     * buttonImages[1] while pressed) that calls listener.d().
     */
    public void i(int[] pageImages, int[] buttonImages, a listener) {
        this.listener = listener;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageImages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = createPage(pageImages[position], position == pageImages.length - 1 ? buttonImages : null);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (GuideCustomViews.this.listener != null) {
                    GuideCustomViews.this.listener.c(position);
                }
            }
        });
    }

    private View createPage(int image, int[] buttonImages) {
        FrameLayout page = new FrameLayout(getContext());
        ImageView picture = new ImageView(getContext());
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setImageResource(image);
        page.addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (buttonImages != null && buttonImages.length > 0) {
            StateListDrawable look = new StateListDrawable();
            if (buttonImages.length > 1) {
                look.addState(new int[]{android.R.attr.state_pressed}, getContext().getDrawable(buttonImages[1]));
            }
            look.addState(new int[0], getContext().getDrawable(buttonImages[0]));
            TextView button = new TextView(getContext());
            button.setBackground(look);
            button.setText("立即体验");
            button.setTextColor(Color.WHITE);
            button.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            button.setPadding(padding * 2, padding, padding * 2, padding);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.d();
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (48 * getResources().getDisplayMetrics().density);
            page.addView(button, params);
        }
        return page;
    }

    /**
     * Releases the pages and the listener.
     */
    public void b() {
        listener = null;
        pager.clearOnPageChangeListeners();
        pager.setAdapter(null);
    }
}
