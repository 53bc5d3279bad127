/*
 * Takes the launch path from the package manager's launch intent, not from a named class, so it
 * follows whichever activity the manifest marks as launcher. After setup it drains the main
 * looper, so work posted during startup, such as opening a dialog, has run before anything is
 * printed. Dialog text is gathered by walking the dialog's view tree.
 */
package com.tordabex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the README's start command: starts the server stand-in, launches the
 * activity that the launcher intent names, as Android does from the home screen, and prints which
 * screen shows. Not a test: surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /**
     * A class rule wraps the whole class, so whatever TestSupport.server() sets up is in place
     * before launch runs.
     */
    @ClassRule
    public static final TestRule server = TestSupport.server();

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity has a MAIN/LAUNCHER filter, and
        // the next line would then throw a NullPointerException.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity, before
        // anything is built.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible, as a
        // real launch would.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Runs the tasks posted to the main looper during startup, so any screen or dialog they
        // open is in place before printing.
        shadowOf(getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getName());
        // getLatestDialog returns the last dialog created, which may already be dismissed; the
        // isShowing check skips that case.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder text = new StringBuilder();
            collectText(dialog.getWindow().getDecorView(), text);
            System.out.println("Dialog:" + text);
        }
    }

    private static void collectText(View view, StringBuilder out) {
        // Only text views that are shown and not empty are printed, each on its own indented line.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        // Walks the tree depth-first, visiting children in their layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
