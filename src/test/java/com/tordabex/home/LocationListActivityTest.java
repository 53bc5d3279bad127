/*
 * Tests the screen for saving locations and choosing one, which LocationStore keeps across
 * screens. add() fills the address, latitude and longitude fields and presses the add button. Each
 * screen() call builds a new activity, so later screens read the list that earlier ones saved. The
 * tests cover adding a location, checking a row and confirming it as the selection, removing by
 * long press, keeping a check across a removal, and refusing bad input or a confirm with nothing
 * checked.
 */
package com.tordabex.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.helper.utils.LocationStore;
import com.app.lib.sandxposed.hook.model.LocationModel;
import com.dingwei.shouji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationListActivityTest {

    private static LocationListActivity screen() {
        LocationListActivity screen = Robolectric.buildActivity(LocationListActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    private static RecyclerView list(LocationListActivity screen) {
        return screen.findViewById(R.id.location_list);
    }

    private static void add(LocationListActivity screen, String address, String latitude, String longitude) {
        ((EditText) screen.findViewById(R.id.location_address_input)).setText(address);
        ((EditText) screen.findViewById(R.id.location_latitude_input)).setText(latitude);
        ((EditText) screen.findViewById(R.id.location_longitude_input)).setText(longitude);
        screen.findViewById(R.id.location_add_button).performClick();
        // Idling lets the list refresh before the caller reads its item count.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void addsAndSelectsTheCheckedLocationAndRemovesOne() {
        LocationListActivity screen = screen();
        add(screen, "北京天安门", "39.9087", "116.3975");
        add(screen, "上海外滩", "31.2400", "121.4900");
        assertEquals(2, list(screen).getAdapter().getItemCount());

        // A fresh screen still shows both rows, which proves they were stored and not just held by
        // the old adapter.
        screen = screen();
        RecyclerView list = list(screen);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("上海外滩", ((TextView) second.findViewById(R.id.ow)).getText().toString());
        // Tapping a row checks it. Confirm then writes it to LocationStore with the text parsed to
        // doubles, so 31.2400 becomes 31.24, and closes the screen.
        second.performClick();
        screen.findViewById(R.id.location_confirm_button).performClick();
        LocationModel selected = LocationStore.getSelected();
        assertEquals("上海外滩", selected.address);
        assertEquals(31.24, selected.latitude, 1e-9);
        assertEquals(121.49, selected.longitude, 1e-9);
        assertTrue(screen.isFinishing());

        screen = screen();
        // A long press on row 0 removes 北京天安门 right away with no confirm dialog, which leaves 上海外滩
        // first in the store.
        list(screen).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertEquals("上海外滩", LocationStore.getLocationList().get(0).address);

        // A checked row keeps its check when a row above it is removed.
        add(screen, "广州塔", "23.1066", "113.3245");
        // 广州塔 is row 1 after adding. Checking it and then removing row 0 moves it to row 0, where
        // its icon must still be the checked drawable gh.
        list(screen).findViewHolderForAdapterPosition(1).itemView.performClick();
        list(screen).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(getMainLooper()).idle();
        ImageView check = list(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.g2);
        // getCreatedFromResId reports which drawable resource the icon was loaded from.
        assertEquals(R.drawable.gh, shadowOf(check.getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.location_confirm_button).performClick();
        assertEquals("广州塔", LocationStore.getSelected().address);
    }

    @Test
    public void refusesBadInputAndAnEmptySelection() {
        LocationListActivity screen = screen();
        // An empty address and a latitude that is not a number both give the location_invalid
        // toast and store nothing.
        add(screen, "", "39.9", "116.4");
        assertEquals(screen.getString(R.string.location_invalid), ShadowToast.getTextOfLatestToast());
        add(screen, "北京", "北纬39度", "116.4");
        assertEquals(screen.getString(R.string.location_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(LocationStore.getLocationList().isEmpty());

        add(screen, "北京", "39.9", "116.4");
        // A saved but unchecked row is not a selection: confirm shows location_none_checked,
        // leaves getSelected null and keeps the screen open.
        screen.findViewById(R.id.location_confirm_button).performClick();
        assertEquals(screen.getString(R.string.location_none_checked), ShadowToast.getTextOfLatestToast());
        assertNull(LocationStore.getSelected());
        assertFalse(screen.isFinishing());
    }
}
