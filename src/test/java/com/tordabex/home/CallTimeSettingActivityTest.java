/*
 * Opens CallTimeSettingActivity, clicks one row of its time list, and checks the three default
 * preferences the choice writes and that only that row is marked. The main looper is idled after
 * setup and after the click so that the rows are bound first and rebound after the choice.
 */
package com.tordabex.home;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingwei.shouji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallTimeSettingActivityTest {

    @Test
    public void choosingATimeStoresAmountTypeAndUnitAndChecksOnlyThatRow() {
        CallTimeSettingActivity activity = Robolectric.setupActivity(CallTimeSettingActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        RecyclerView list = activity.findViewById(R.id.g7);
        shadowOf(getMainLooper()).idle();
        // Nothing is stored before a choice, so the values read below come only from the click.
        assertFalse(prefs.contains("call_time_time"));

        // "5分钟后": the amount 5 is also a choice in seconds, so the type tells them apart.
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(5, prefs.getInt("call_time_time", 0));
        // Row 5 stores type 2 together with the unit text 分钟后.
        assertEquals(2, prefs.getInt("call_time_type", 0));
        assertEquals("分钟后", prefs.getString("call_time_unit", ""));
        // Checks rows 0 to 5, and only row 5 shows its check mark after the click.
        for (int i = 0; i < 6; i++) {
            TextView check = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.call_time_check);
            assertEquals(i == 5, check.isShown());
        }
        // The row text is the amount followed by the unit: 5 and 分钟后.
        assertEquals("5分钟后", ((TextView) list.findViewHolderForAdapterPosition(5).itemView
                .findViewById(R.id.call_time_text)).getText().toString());
    }
}
