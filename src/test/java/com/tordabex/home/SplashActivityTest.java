/*
 * Robolectric tests for SplashActivity. A first launch is gated by a privacy dialog and then a
 * ConfirmDialog, both tracked by the "save_use_argee_data" preference. Agreeing to both starts a
 * guest login and clears the installed app's data once, recorded by "delete_app_data". Later
 * launches pick a splash ad network from the configured order "1,2,3", starting at the stored turn
 * "splash_ad_index". launchWithAds prepares such a later launch and waits for an ad or the end of
 * the splash, and adColour tells the networks apart by the colour constants. The @After method
 * resets the static noAd flags of the three ad SDK classes, because those flags outlive each test.
 */
package com.tordabex.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;

import com.app.lib.c.core.AppEngine;
import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dingwei.shouji.R;
import com.qq.e.comm.managers.GDTADManager;
import com.tordabex.TestSupport;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.TokenBean;
import com.tordabex.config.AppSettings;
import com.tordabex.util.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The stand-ins' placeholder colours: Toutiao (1), Tencent (2), Baidu (3). */
    private static final int TOUTIAO = 0xFF1565C0, TENCENT = 0xFF2E7D32, BAIDU = 0xFFE65100;

    @ClassRule
    public static final TestRule server = TestSupport.server();

    /**
     * The same default preferences store the splash reads and writes, which lets tests both preset
     * its keys and observe them.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void pointApiAtThisMachine() {
        // Runs before every test so that the splash's requests go to the address TestSupport sets
        // up.
        TestSupport.useLocalApiAddress();
    }

    @After
    public void answerAdsAgain() {
        TTAdSdk.noAd = false;
        GDTADManager.noAd = false;
        AdView.noAd = false;
    }

    @Test
    public void agreeingToBothDialogsLogsInAsGuestAndClearsTheAppsDataOnce() throws IOException {
        // Installs APP along with a data file; the file must be gone once the first-launch
        // clearing has run.
        File data = ClearAppFilesActivityTest.installWithData();
        Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.a2c).performClick();
        // Agreeing in the first dialog alone does not complete the gate: the flag stays true and
        // the ConfirmDialog follows.
        assertTrue(preferences.getBoolean("save_use_argee_data", true));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);

        confirm.findViewById(R.id.privacy_confirm_agree).performClick();
        // Only the second agreement sets the flag to false; it also starts the guest login that
        // the following waits observe.
        assertFalse(preferences.getBoolean("save_use_argee_data", true));
        TestSupport.waitFor(() -> AppSettings.getUserData() != null);
        assertFalse(AppSettings.getTokenData().getAccessToken().isEmpty());
        // delete_app_data becomes true once the clearing has run. The data file is then gone, but
        // the app itself stays installed.
        TestSupport.waitFor(() -> preferences.getBoolean("delete_app_data", false));
        assertFalse(data.exists());
        assertTrue(AppEngine.get().isAppInstalled(NewMainActivityTest.APP));

        // A later run clears nothing.
        assertTrue(data.getParentFile().mkdirs() && data.createNewFile());
        // delete_app_data is already true here, so this launch leaves the recreated file in place.
        launchWithAds(0);
        assertTrue(data.exists());
    }

    @Test
    public void decliningEitherDialogClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Declining in the privacy dialog finishes the splash at once. In the second launch the
        // user agrees there and then exits in the ConfirmDialog, which dismisses it, finishes the
        // splash and starts nothing. In both cases the flag stays true.
        ShadowDialog.getLatestDialog().findViewById(R.id.r_).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(preferences.getBoolean("save_use_argee_data", true));

        splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.a2c).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.privacy_confirm_exit).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(preferences.getBoolean("save_use_argee_data", true));
    }

    @Test
    public void guestLoginStoresTheTokenAndFetchesTheRest() {
        TestSupport.login();
        // All three pieces arrive separately after the login, so the test waits until each is
        // present before checking the token, the user id and the configured ad order.
        TestSupport.waitFor(() -> !AppSettings.getPersonList().isEmpty() && !AppSettings.getNoticeList().isEmpty()
                && ConfigStore.get("SETTING").getObject("BANNER_LIST") != null);
        assertFalse(AppSettings.getTokenData().getAccessToken().isEmpty());
        assertNotNull(AppSettings.getUserData().getId());
        assertEquals("1,2,3", AppSettings.getConfig().getMssptype());
    }

    @Test
    public void adsTakeTurnsAndTheHomeOpensWhenTheAdEnds() {
        // Turn 0 picks the first entry, "1", whose colour is TOUTIAO, and stores the next turn, 1.
        // Advancing the clock one second lets the ad end, after which the splash finishes and
        // opens the home.
        SplashActivity splash = launchWithAds(0);
        assertEquals(TOUTIAO, adColour(splash));
        assertEquals(1, preferences.getInt("splash_ad_index", -1));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertOpensHome(splash);

        // after the last network the turn wraps to the first
        assertEquals(BAIDU, adColour(launchWithAds(2)));
        assertEquals(0, preferences.getInt("splash_ad_index", -1));
        // a turn stored for a longer order starts again from the first network
        assertEquals(TOUTIAO, adColour(launchWithAds(7)));
        assertEquals(1, preferences.getInt("splash_ad_index", -1));
    }

    @Test
    public void noAdFallsBackToTheNextNetworkDroppingTheFailedOne() {
        // With "1" out of ads, the turn-0 launch falls back to "2", whose colour is TENCENT.
        TTAdSdk.noAd = true;
        assertEquals(TENCENT, adColour(launchWithAds(0)));

        // "2" fails at position 1: it is dropped, and the front of what is left ("1") comes next
        TTAdSdk.noAd = false;
        GDTADManager.noAd = true;
        assertEquals(TOUTIAO, adColour(launchWithAds(1)));
    }

    @Test
    public void whenNoNetworkHasAnAdTheHomeOpens() {
        // With every network out of ads, the splash still opens the home and nothing is ever added
        // to vu.
        TTAdSdk.noAd = true;
        GDTADManager.noAd = true;
        AdView.noAd = true;
        SplashActivity splash = launchWithAds(0);
        assertOpensHome(splash);
        assertEquals(0, ((FrameLayout) splash.findViewById(R.id.vu)).getChildCount());
    }

    @Test
    public void amOneShowsOnlyTheLogo() {
        // A false flag skips both dialogs, so the login starts as soon as the splash is created.
        preferences.edit().putBoolean("save_use_argee_data", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Runs the main looper one task at a time until the login's answer is stored, then makes
        // it an am 1 answer before the splash's next step (two seconds after its start) reads it.
        while (AppSettings.getTokenData().getAccessToken() == null) {
            if (shadowOf(getMainLooper()).isIdle()) {
                // The login's answer is stored from another thread, so an idle looper waits 10 ms
                // and checks again instead of spinning.
                sleep();
            } else {
                shadowOf(getMainLooper()).runOneTask();
            }
        }
        View logo = splash.findViewById(R.id.vv);
        // A visible logo at this point means the splash's next step has not run yet, so the am
        // change below is in time for it to read.
        assertEquals("the splash went on before the login answered", View.VISIBLE, logo.getVisibility());
        TokenBean token = AppSettings.getTokenData();
        // With am set to 1, the splash opens the home while showing only the logo, and vu stays
        // GONE.
        token.setAm(1);
        AppSettings.saveTokenData(token);

        TestSupport.waitFor(splash::isFinishing);
        assertOpensHome(splash);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.vu).getVisibility());
    }

    /**
     * Starts a later launch's splash with the order "1,2,3" configured and the given turn stored,
     * and waits until an ad shows or the splash ends.
     */
    private SplashActivity launchWithAds(int turn) {
        // Config and preferences are written before the activity is built; commit() writes
        // synchronously, so onCreate already sees them.
        ConfigBean config = new ConfigBean();
        config.setMssptype("1,2,3");
        config.setIps("127.0.0.1");
        AppSettings.saveConfig(config);
        preferences.edit().putBoolean("save_use_argee_data", false).putInt("splash_ad_index", turn).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        FrameLayout ads = splash.findViewById(R.id.vu);
        // The wait ends either on the first ad view added to vu or when the splash finishes
        // because no network had an ad.
        TestSupport.waitFor(() -> ads.getChildCount() > 0 || splash.isFinishing());
        return splash;
    }

    private static int adColour(SplashActivity splash) {
        // The first child of vu is the ad view; its ColorDrawable background is compared with the
        // colour constants above.
        View ad = ((FrameLayout) splash.findViewById(R.id.vu)).getChildAt(0);
        return ((ColorDrawable) ad.getBackground()).getColor();
    }

    private static void assertOpensHome(SplashActivity splash) {
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupted sleep is turned into an AssertionError, so the test fails instead of
            // looping on.
            throw new AssertionError(e);
        }
    }
}
