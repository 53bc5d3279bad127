/*
 * Tests the screen that lists launchable device apps for adding to the virtual space. The list is
 * the root view of the screen's first fragment. One test adds a device app and checks that tapping
 * its row installs it through AppEngine and closes the screen. The other checks that with no other
 * launchable app, the single row is an empty view that does nothing when tapped.
 */
package com.tordabex.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.c.core.AppEngine;
import com.dingwei.shouji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListAppActivityTest {

    private static ListAppActivity screen() {
        ListAppActivity screen = Robolectric.buildActivity(ListAppActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    private static RecyclerView appList(ListAppActivity screen) {
        // The fragment's root view is itself the RecyclerView, so this cast depends on that
        // layout.
        return (RecyclerView) screen.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void tappingADeviceAppInstallsItAndCloses() {
        NewMainActivityTest.addDeviceApp();
        ListAppActivity screen = screen();
        RecyclerView list = appList(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(NewMainActivityTest.LABEL, ((TextView) row.findViewById(R.id.file_app_label)).getText().toString());

        row.performClick();
        assertTrue(AppEngine.get().isAppInstalled(NewMainActivityTest.APP));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showsTheEmptyViewWhenOnlyThisAppIsLaunchable() {
        ListAppActivity screen = screen();
        RecyclerView list = appList(screen);
        // Even with nothing to list, the adapter reports one item: a row holding the empty message
        // inside kk.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        TextView empty = (TextView) ((ViewGroup) row.findViewById(R.id.kk)).getChildAt(0);
        assertEquals(screen.getString(R.string.file_fragment_empty), empty.getText().toString());

        row.performClick();
        assertFalse(screen.isFinishing());
        // Tapping the empty row installs nothing, so getInstalledApps(0) stays empty.
        assertTrue(AppEngine.get().getInstalledApps(0).isEmpty());
    }
}
