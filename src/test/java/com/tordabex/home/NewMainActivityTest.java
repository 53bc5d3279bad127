/*
 * Robolectric tests for the home screen: a grid of app tiles backed by AppEngine, followed by
 * tiles tied to the LocationStore selection, plus fixed entry views and server-fed menu buttons.
 * Each test builds the screen through home(), which runs pending main-looper work and empties the
 * started-activity queue, so getNextStartedActivity returns only intents caused by the test's own
 * clicks. addDeviceApp registers a package with a launcher activity in the shadow package manager
 * so that AppEngine.installApp has a device app to install. The server class rule answers the
 * login and list requests that entriesOpenTheirScreens waits for.
 */
package com.tordabex.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.c.core.AppEngine;
import com.app.lib.helper.utils.LocationStore;
import com.app.lib.sandxposed.hook.model.LocationModel;
import com.dingwei.shouji.R;
import com.tordabex.TestSupport;
import com.tordabex.bean.PersonBean;
import com.tordabex.config.AppSettings;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    @ClassRule
    public static final TestRule server = TestSupport.server();

    /**
     * Package-private so that SplashActivityTest can check that this package stays installed.
     */
    static final String APP = "com.example.notes";
    static final String LABEL = "便签";

    /**
     * Makes a device app with a launcher activity known to the package manager.
     */
    static void addDeviceApp() {
        // This is the package manager of the Robolectric application, so any code that asks the
        // same application for its package manager sees these changes.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = APP;
        // ApplicationInfo.loadLabel returns nonLocalizedLabel when it is set, so the tile text can
        // be compared with LABEL without a string resource.
        info.applicationInfo.nonLocalizedLabel = LABEL;
        pm.installPackage(info);
        // A MAIN plus LAUNCHER filter makes MainActivity the launchable activity of APP; the first
        // test checks that a tile click starts exactly this component.
        ComponentName main = new ComponentName(APP, APP + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /**
     * setup() runs create, start and resume. idle() then runs the tasks the screen posted while
     * starting up. Clearing the started activities drops anything launched during startup, so the
     * tests' queue checks start empty.
     */
    private static NewMainActivity home() {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /**
     * findViewHolderForAdapterPosition returns null for an item that is not laid out, so only the
     * first few positions are used.
     */
    private static View tile(NewMainActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.home_app_grid);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int tileCount(NewMainActivity home) {
        return ((RecyclerView) home.findViewById(R.id.home_app_grid)).getAdapter().getItemCount();
    }

    @Test
    public void listsInstalledAppsThatStartStopAndUninstall() {
        // The app must be known to the package manager before AppEngine.installApp, which returns
        // true on success.
        addDeviceApp();
        assertTrue(AppEngine.get().installApp(APP));
        NewMainActivity home = home();
        // Three tiles: the installed app at position 0, then two fixed tiles. Only the app tile
        // shows n4.
        assertEquals(3, tileCount(home));
        View app = tile(home, 0);
        assertEquals(LABEL, ((TextView) app.findViewById(R.id.n2)).getText().toString());
        assertEquals(View.VISIBLE, app.findViewById(R.id.n4).getVisibility());
        assertEquals("开始模拟", ((TextView) tile(home, 1).findViewById(R.id.n2)).getText().toString());
        assertEquals(View.GONE, tile(home, 1).findViewById(R.id.n4).getVisibility());
        assertEquals(View.GONE, tile(home, 2).findViewById(R.id.n4).getVisibility());

        // A click starts the app's launcher component and leaves AppEngine reporting the app as
        // running; a long press then stops it and toasts home_app_stopped formatted with LABEL.
        app.performClick();
        Intent launched = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName(APP, APP + ".MainActivity"), launched.getComponent());
        assertTrue(AppEngine.get().isAppRunning(APP));

        app.performLongClick();
        assertFalse(AppEngine.get().isAppRunning(APP));
        assertEquals(home.getString(R.string.home_app_stopped, LABEL), ShadowToast.getTextOfLatestToast());

        // A positive width shows that n4 was laid out before it is clicked. idle() runs the work
        // posted by the uninstall, after which the grid is back to the two fixed tiles.
        assertTrue(app.findViewById(R.id.n4).getWidth() > 0);
        app.findViewById(R.id.n4).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(AppEngine.get().isAppInstalled(APP));
        assertEquals(2, tileCount(home));
    }

    @Test
    public void locationTilesOpenTheListCancelTheSelectionAndIgnoreLongPresses() {
        // A selection is stored before the screen is built, so tile 1 has something to cancel.
        LocationStore.setSelected(new LocationModel("北京", "", 39.9, 116.4));
        NewMainActivity home = home();
        // A long press on tile 0 must start nothing. A plain click on tile 0 opens
        // LocationListActivity, and a click on tile 1 clears the stored selection and shows the
        // cancel toast.
        tile(home, 0).performLongClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        tile(home, 0).performClick();
        assertEquals(LocationListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tile(home, 1).performClick();
        assertNull(LocationStore.getSelected());
        assertEquals(home.getString(R.string.home_simulate_cancelled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entriesOpenTheirScreens() {
        TestSupport.login();
        // The home is built only after the person list has arrived; the menu check below compares
        // the button count with that list.
        TestSupport.waitFor(() -> !AppSettings.getPersonList().isEmpty());
        NewMainActivity home = home();
        ShadowActivity shadow = shadowOf(home);
        // Parallel arrays: a click on entries[i] must start screens[i]. Both hold 13 items in the
        // same order.
        int[] entries = {R.id.home_add_app, R.id.home_guide, R.id.home_lottery, R.id.home_account, R.id.home_invite,
                R.id.home_contacts, R.id.home_call_time, R.id.home_call_voice, R.id.home_clean, R.id.home_wifi,
                R.id.home_locations, R.id.home_about, R.id.home_delete_account};
        Class<?>[] screens = {ListAppActivity.class, WelcomeActivity.class, LotteryDrawActivity.class,
                AccountActivity.class, InviteInputCodeActivity.class, ContactListActivity.class,
                CallTimeSettingActivity.class, CallVoiceActivity.class, ClearAppFilesActivity.class,
                WifiListActivity.class, LocationListActivity.class, AboutActivity.class, UserDeleteActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // Each click pops one intent. Because home() emptied the queue, that intent comes from
            // this click alone.
            Intent started = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The lottery intent carries its data as extras. The defaults true and -1 make a
            // missing extra fail the assertions instead of matching.
            if (screens[i] == LotteryDrawActivity.class) {
                assertArrayEquals(AppSettings.getConfig().getTurnPlateItems().toArray(), started.getStringArrayExtra("itemstr"));
                assertFalse(started.getBooleanExtra("itemIsNull", true));
                assertEquals(AppSettings.getUserData().getTurnPlateCount(), started.getIntExtra("drawCount", -1));
                assertEquals(AppSettings.getConfig().getTurnPlateMax(), started.getIntExtra("drawMaxLimit", -1));
            }
        }

        // home_menus holds one Button per PersonBean, in list order. Clicking the first button
        // opens WebInBrowserActivity with that bean's URL in the "URL" extra.
        ViewGroup menus = home.findViewById(R.id.home_menus);
        PersonBean menu = AppSettings.getPersonList().get(0);
        assertEquals(AppSettings.getPersonList().size(), menus.getChildCount());
        assertEquals(menu.getTitle(), ((Button) menus.getChildAt(0)).getText().toString());
        menus.getChildAt(0).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebInBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(menu.getUrl(), web.getStringExtra("URL"));
    }
}
