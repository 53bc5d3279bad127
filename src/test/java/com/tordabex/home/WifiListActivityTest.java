/*
 * Robolectric tests for WifiListActivity. The add button reads the current connection from
 * WifiManager and saves it through WifiStorage, so a newly built screen lists it as well. Clicking
 * a row stores its ssid and bssid with wifi_modify_switch set to true, and a long press removes
 * it. The row background is gray when the row matches the stored selection and white otherwise.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingwei.shouji.R;
import com.tordabex.bean.WifiBean;
import com.tordabex.home.apps.WifiStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiListActivityTest {

    private static WifiListActivity screen() {
        WifiListActivity screen = Robolectric.buildActivity(WifiListActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    private static RecyclerView list(WifiListActivity screen) {
        return screen.findViewById(R.id.wifi_list);
    }

    /**
     * Sets the connection info of the shadow WifiManager, which the add button reads.
     */
    private static void connect(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void addsTheCurrentNetworkSelectsItAndRemovesIt() {
        // The SSID is passed in double quotes, the form WifiInfo uses for UTF-8 names. The row and
        // the stored ssid both show it without them.
        connect("\"Home\"", "02:00:00:00:00:01");
        WifiListActivity screen = screen();
        screen.findViewById(R.id.wifi_list_add_button).performClick();
        shadowOf(getMainLooper()).idle();

        // A second, newly built screen still lists one row, which shows that the addition was
        // saved and not only held by the first screen's adapter.
        RecyclerView list = list(screen());
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Home", ((TextView) row.findViewById(R.id.a22)).getText().toString());
        row.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("Home", prefs.getString("wifi_ssid", null));
        assertEquals("02:00:00:00:00:01", prefs.getString("wifi_bssid", null));
        assertTrue(prefs.getBoolean("wifi_modify_switch", false));

        // The long press empties this adapter, and a newly built screen is empty too, so the
        // removal was saved as well.
        row.performLongClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list(screen()).getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aGrayRowReboundToAnotherNetworkTurnsWhite() {
        // Saved before the screen is built, with Home stored as the selected network, so that only
        // row 0 matches the selection.
        List<WifiBean> networks = new ArrayList<>();
        networks.add(new WifiBean("02:00:00:00:00:01", "", "Home", ""));
        networks.add(new WifiBean("02:00:00:00:00:02", "", "Work", ""));
        WifiStorage.saveWifiList(RuntimeEnvironment.getApplication(), networks);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("wifi_ssid", "Home").putString("wifi_bssid", "02:00:00:00:00:01")
                .putBoolean("wifi_modify_switch", true).commit();
        RecyclerView list = list(screen());
        // A raw Adapter type lets the test create and bind a holder without knowing its class,
        // which is why the unchecked warnings are suppressed.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(Color.GRAY, ((ColorDrawable) holder.itemView.getBackground()).getColor());
        // Rebinding the same holder to the unselected row must set white explicitly; otherwise the
        // recycled view would keep its gray.
        adapter.bindViewHolder(holder, 1);
        assertEquals(Color.WHITE, ((ColorDrawable) holder.itemView.getBackground()).getColor());
    }

    @Test
    public void addingWithoutAConnectionSaysSo() {
        // No connection is set in this test, so the add button shows wifi_not_connected and the
        // list stays empty.
        WifiListActivity screen = screen();
        screen.findViewById(R.id.wifi_list_add_button).performClick();
        assertEquals(screen.getString(R.string.wifi_not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(screen).getAdapter().getItemCount());
    }
}
