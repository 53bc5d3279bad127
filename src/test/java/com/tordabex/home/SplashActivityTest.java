package com.tordabex.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.dingwei.shouji.R;
import com.tordabex.TestSupport;
import com.tordabex.config.AppSettings;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @ClassRule
    public static final TestRule server = TestSupport.server();

    @Test
    public void agreeingToBothDialogsLogsInAsGuest() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.a2c).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("save_use_argee_data", true));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);

        confirm.findViewById(R.id.privacy_confirm_agree).performClick();
        TestSupport.waitFor(() -> AppSettings.getUserData() != null);
        assertFalse(AppSettings.getTokenData().getAccessToken().isEmpty());
    }
}
