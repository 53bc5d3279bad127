/*
 * Drives the clear-app-files screen under Robolectric against a virtual space that holds one
 * installed device app with a file in its data folder. Each test builds the screen through
 * screen(), which idles the main looper so the list is filled before rows are looked up. The tests
 * cover four things: the confirm dialog clears only apps whose switch is on, the cancel button
 * keeps the data, a switched app's data is cleared when it stops, and the empty view shows when no
 * app is installed. A last test checks the two progress screens, which ignore back and close
 * themselves after a delay.
 */
package com.tordabex.home;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.c.core.AppEngine;
import com.app.lib.os.AppEnvironment;
import com.dingwei.shouji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClearAppFilesActivityTest {

    /**
     * Shares the package name with NewMainActivityTest, so addDeviceApp and installApp refer to
     * the same app.
     */
    private static final String APP = NewMainActivityTest.APP;

    /**
     * Installs the device app into the virtual space and puts a file into its data folder.
     */
    static File installWithData() throws IOException {
        // The app must be known to the device before AppEngine can install it into the virtual
        // space. The data folder must exist after the install for createNewFile to succeed, and
        // the assertion also fails if the file is already there.
        NewMainActivityTest.addDeviceApp();
        AppEngine.get().installApp(APP);
        File data = new File(AppEnvironment.getPackageDataDir(APP), "cache.db");
        assertTrue(data.createNewFile());
        return data;
    }

    private static ClearAppFilesActivity screen() {
        ClearAppFilesActivity screen = Robolectric.buildActivity(ClearAppFilesActivity.class).setup().get();
        // Idling the main looper lets posted work such as loading the list finish, so
        // findViewHolderForAdapterPosition can find row 0.
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    @Test
    public void confirmingClearsTheSwitchedOnAppsDataAndShowsProgress() throws IOException {
        File data = installWithData();
        ClearAppFilesActivity screen = screen();
        screen.findViewById(R.id.h9).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.a2c).performClick();
        // No row has been switched on yet, so confirming clears nothing.
        assertTrue(data.exists());

        RecyclerView list = screen.findViewById(R.id.hb);
        // Tapping row 0 switches that app on. The second confirm then deletes the file but keeps
        // its folder, dismisses the dialog and starts DeviceClearStartActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.h9).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.a2c).performClick();

        assertFalse(data.exists());
        assertTrue(data.getParentFile().isDirectory());
        assertFalse(dialog.isShowing());
        assertEquals(DeviceClearStartActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingKeepsTheData() throws IOException {
        File data = installWithData();
        screen().findViewById(R.id.h9).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.r_).performClick();
        assertTrue(data.exists());
    }

    @Test
    public void anAppsSwitchClearsItsDataWhenItStops() throws IOException {
        File data = installWithData();
        RecyclerView list = screen().findViewById(R.id.hb);
        // The switch alone clears nothing; the data only goes when the package stops after a
        // start.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppEngine.get().startPackage(APP);
        AppEngine.get().stopPackage(APP);
        assertFalse(data.exists());
    }

    @Test
    public void showsTheEmptyViewWithoutApps() {
        ClearAppFilesActivity screen = screen();
        // No app is installed in this test, so the empty view gq shows and the list is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gq).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.hb).getVisibility());
    }

    @Test
    public void progressScreensIgnoreBackAndCloseInTurn() {
        DeviceClearStartActivity start = Robolectric.buildActivity(DeviceClearStartActivity.class).setup().get();
        // Pressing back must not finish the start screen. Only 2000 ms of looper time does, and it
        // then launches DeviceClearFinishActivity.
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(start.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(start.isFinishing());
        assertEquals(DeviceClearFinishActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        DeviceClearFinishActivity finish = Robolectric.buildActivity(DeviceClearFinishActivity.class).setup().get();
        // The finish screen gets ACTION_UP instead, so releasing back is checked as ignored too
        // before its own 2000 ms delay closes it.
        finish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(finish.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(finish.isFinishing());
    }
}
