/*
 * Tests account deletion on UserDeleteActivity. confirmDeletion stores three settings, opens the
 * screen, presses a0o and accepts the confirmation dialog. After a successful server call the
 * settings are reset, save_use_argee_data is set to true, the old token is rejected by the API,
 * and the screen finishes within three seconds. When the server refuses the request because of a
 * bad token, a failure toast appears, the settings stay, and the screen stays open.
 */
package com.tordabex.home;

import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.dingwei.shouji.R;
import com.tordabex.TestSupport;
import com.tordabex.bean.TokenBean;
import com.tordabex.config.AppSettings;
import com.tordabex.config.net.ApiClient;
import com.tordabex.config.net.ApiResponse;
import com.tordabex.config.net.JsonResponseCallback;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserDeleteActivityTest {

    @ClassRule
    public static final TestRule server = TestSupport.server();

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens the screen with some settings made, and confirms the deletion. */
    private UserDeleteActivity confirmDeletion() {
        // Each value differs from its cleared value ("office" against "", true against false, 30
        // against 0), so the reset can be seen.
        prefs().edit().putString("wifi_ssid", "office").putBoolean("contact_modify_switch", true)
                .putInt("call_time_time", 30).commit();
        UserDeleteActivity screen = Robolectric.buildActivity(UserDeleteActivity.class).setup().get();
        screen.findViewById(R.id.a0o).performClick();
        // The latest dialog is the confirmation; it is the appcompat AlertDialog, as the import
        // shows.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return screen;
    }

    @Test
    public void deletionEndsTheAccountOnTheServerAndClearsStoredData() {
        TestSupport.login();
        UserDeleteActivity screen = confirmDeletion();
        // The default false makes the wait pass only after the deletion has written true, which
        // serves as the signal that clearing is done.
        TestSupport.waitFor(() -> prefs().getBoolean("save_use_argee_data", false));
        assertEquals("", prefs().getString("wifi_ssid", null));
        assertFalse(prefs().getBoolean("contact_modify_switch", true));
        assertEquals(0, prefs().getInt("call_time_time", -1));

        // The old token no longer works.
        int[] error = {0};
        ApiClient.authorizedRequest("https://api.service.example/locating/User/Info", "",
                new JsonResponseCallback(new JsonResponseCallback.ResultListener() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        error[0] = -1;
                    }

                    @Override
                    public void onError(int code, String message) {
                        error[0] = code;
                    }
                }));
        TestSupport.waitFor(() -> error[0] != 0);
        assertEquals(4, error[0]);

        // Three seconds on the main looper are enough for the screen's delayed finish to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedDeletionShowsFailureAndKeepsStoredData() {
        TestSupport.login();
        // Replaces the access token with one the server refuses, so the deletion request fails.
        TokenBean stale = AppSettings.getTokenData();
        stale.setAccessToken("0000");
        AppSettings.saveTokenData(stale);
        UserDeleteActivity screen = confirmDeletion();
        TestSupport.waitFor(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The default true makes this pass only if the flag was stored as false and left that way.
        assertFalse(prefs().getBoolean("save_use_argee_data", true));
        assertEquals("office", prefs().getString("wifi_ssid", null));
        // Advancing as far as the success test shows that no delayed finish was scheduled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(screen.isFinishing());
    }
}
