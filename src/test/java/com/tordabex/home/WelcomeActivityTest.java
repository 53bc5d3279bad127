/*
 * Tests that the guide screen's last page leads to the home. The test jumps the ViewPager inside
 * l8 to its last page and finds the single view with a click listener using clickable(). Clicking
 * it must start NewMainActivity and finish the guide.
 */
package com.tordabex.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dingwei.shouji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void theLastPagesButtonOpensTheHome() {
        WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The pager is the first child of l8.
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.l8)).getChildAt(0);
        // false jumps without animation; idle() then runs the layout that creates the last page's
        // views.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(getMainLooper()).idle();

        clickable(pager).performClick();
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /**
     * The one clickable view among the pages shown (only the last page has a button).
     */
    private static View clickable(View view) {
        // Depth-first search in child order; a view counts only if a click listener has been set
        // on it.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
