/*
 * A ViewPager whose swipe paging can be switched off through setNoScroll. While the flag is set,
 * both touch hooks return false, so the pager neither takes nor consumes gestures, yet
 * setCurrentItem can still change pages from code.
 */
package com.tordabex.home.View;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * Starts false, so the pager swipes like a plain ViewPager until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // Logs every single-argument page change before passing it to ViewPager.
        Log.d("setCurrentItem", "setCurrentItem: " + item);
        super.setCurrentItem(item);
    }
}
