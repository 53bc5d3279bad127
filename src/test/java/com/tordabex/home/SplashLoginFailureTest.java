/*
 * Checks that a failed guest login stops the splash. With the dialogs skipped, the login failure
 * shows an AlertDialog with message i5. Even after the splash's two-second step, nothing finishes
 * and nothing starts. The dialog's positive button ends the process, which ShadowProcess records.
 */
package com.tordabex.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dingwei.shouji.R;
import com.tordabex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash's login without a server (no server rule here).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginFailureTest {

    @Test
    public void aFailedLoginShowsTheEndingDialogAndGoesNoFurther() throws InterruptedException {
        // A false flag skips the privacy dialogs, so the login runs straight away.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("save_use_argee_data", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // The failure arrives asynchronously, so the test waits until the latest dialog is an
        // AlertDialog before casting it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.i5), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // past the splash's two seconds, its next step has run and stopped there
        Thread.sleep(2500);
        TestSupport.waitFor(() -> true);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // idle() runs the work posted by the click, which kills the current process as recorded by
        // ShadowProcess.wasKilled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
