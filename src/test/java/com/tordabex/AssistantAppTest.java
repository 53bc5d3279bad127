package com.tordabex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.tordabex.bean.ConfigBean;
import com.tordabex.config.AppSettings;
import com.tordabex.home.AboutActivity;
import com.tordabex.home.SplashActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash shown again when the app comes back after a long time in the background. The app's
 * classes are instrumented so that the time it reads moves with the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tordabex")
public class AssistantAppTest {

    @ClassRule
    public static final TestRule server = TestSupport.server();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AboutActivity> about;

    @Before
    public void consentGivenAndAScreenOpen() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("save_use_argee_data", false).commit();
        about = Robolectric.buildActivity(AboutActivity.class).setup();
    }

    @Test
    public void aLongAbsenceShowsTheSplashOnReturn() {
        configureMinutes(1);
        leave(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        Intent splash = returnAfter(Duration.ofMinutes(2));
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // That splash brings the home below it back to the front instead of stacking a second one.
        SplashActivity shown = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        TestSupport.waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shown.isFinishing();
        });
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, shadowOf(shown).getNextStartedActivity().getFlags() & flags);
    }

    @Test
    public void aShortAbsenceOrAStopInTheForegroundShowsNoSplash() {
        // 0 configured means ten minutes
        configureMinutes(0);
        leave(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertNull(returnAfter(Duration.ofMinutes(5)));

        // another of the app's screens came to the front: the app never left
        leave(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertNull(returnAfter(Duration.ofMinutes(11)));
    }

    @Test
    public void aTrimWhileHiddenCountsAsLeaving() {
        configureMinutes(1);
        leave(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        ((AssistantApp) app).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(SplashActivity.class.getName(), returnAfter(Duration.ofMinutes(2)).getComponent().getClassName());
    }

    private void configureMinutes(int minutes) {
        ConfigBean config = new ConfigBean();
        config.setIsWakeUpThe(minutes);
        config.setIps("127.0.0.1");
        AppSettings.saveConfig(config);
    }

    /**
     * Stops the open screen while the process list shows the app with the given importance.
     */
    private void leave(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        about.pause().stop();
    }

    /**
     * Lets the time pass, brings the screen back and answers the activity the app started then.
     */
    private Intent returnAfter(Duration away) {
        shadowOf(getMainLooper()).idleFor(away);
        about.restart().resume();
        return shadowOf(app).getNextStartedActivity();
    }
}
