/*
 * Robolectric tests of four helpers that keep Wi-Fi networks, contacts, package lists and a
 * settings object in SharedPreferences. Each test first saves through a helper and reads the data
 * back. It then writes raw text straight into the preferences file and key that helper reads, to
 * check how partial or malformed data is handled. Robolectric gives each test fresh preferences,
 * so the tests share no stored state.
 */
package com.tordabex.home.apps;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.tordabex.bean.ContactBean;
import com.tordabex.bean.WifiBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoragesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void store(String file, String key, String text) {
        // commit writes synchronously, so the helper's next load sees this text.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, text).commit();
    }

    @Test
    public void wifiListRoundTripsAndStopsAtAnEntryWithoutAllFields() {
        WifiStorage.saveWifiList(context, Arrays.asList(new WifiBean("b1", "m1", "home", "2024-01-01"),
                new WifiBean("b2", "m2", "office", "2024-01-02")));
        List<WifiBean> read = WifiStorage.loadWifiList(context);
        assertEquals(2, read.size());
        assertEquals("office", read.get(1).getSSID());
        assertEquals("m1", read.get(0).getMAC());

        // The second entry has only BSSID. Loading stops there, so the complete third entry is
        // dropped as well and one network remains.
        store("wifiList", "wifi_str", "[{\"BSSID\":\"b1\",\"MAC\":\"m1\",\"SSID\":\"home\",\"Date\":\"d\"},"
                + "{\"BSSID\":\"b2\"},{\"BSSID\":\"b3\",\"MAC\":\"m3\",\"SSID\":\"cafe\",\"Date\":\"d\"}]");
        read = WifiStorage.loadWifiList(context);
        assertEquals(1, read.size());
        assertEquals("home", read.get(0).getSSID());

        // Text that is not JSON loads as an empty list rather than throwing.
        store("wifiList", "wifi_str", "not json");
        assertTrue(WifiStorage.loadWifiList(context).isEmpty());
    }

    @Test
    public void defaultContactsAreStoredAsReturnedAndCorruptTextLoadsNone() {
        assertTrue(ContactStorage.loadContacts(context).isEmpty());
        // The defaults are both returned and stored: loading afterwards gives the same names,
        // numbers and types in the same order.
        List<ContactBean> defaults = ContactStorage.createDefaultContacts(context);
        List<ContactBean> read = ContactStorage.loadContacts(context);
        assertEquals(defaults.size(), read.size());
        for (int i = 0; i < read.size(); i++) {
            assertEquals(defaults.get(i).getName(), read.get(i).getName());
            assertEquals(defaults.get(i).getPhonenumber(), read.get(i).getPhonenumber());
            assertEquals(defaults.get(i).getType(), read.get(i).getType());
        }

        // A JSON object where a list is expected loads as no contacts.
        store("contactBeanList", "contact_str", "{\"name\":\"x\"}");
        assertTrue(ContactStorage.loadContacts(context).isEmpty());
    }

    @Test
    public void thumbPackagesMatchExactlyAndBareStringsAreNotRead() {
        ThumbStorage.saveThumbPackages(context, Arrays.asList("com.example.maps", "com.example.chat"));
        assertEquals(Arrays.asList("com.example.maps", "com.example.chat"), ThumbStorage.loadThumbPackages(context));
        assertTrue(ThumbStorage.containsPackage(context, "com.example.chat"));
        // Package matching is case-sensitive.
        assertFalse(ThumbStorage.containsPackage(context, "com.example.Chat"));

        // A plain JSON array of package names written directly is not matched, so
        // saveThumbPackages stores some other shape.
        store("thumbList", "thumb_str", "[\"com.example.maps\"]");
        assertFalse(ThumbStorage.containsPackage(context, "com.example.maps"));
    }

    @Test
    public void settingsRemoveOneKeyAndCorruptTextLoadsAsNull() throws Exception {
        // With nothing saved, loadSettings gives an empty object, not null.
        assertEquals(0, SettingsStorage.loadSettings().length());
        // Removing a key when nothing is saved writes nothing, so the "clerapp_setting" preference
        // stays absent.
        SettingsStorage.removeSetting("com.example.maps");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("clerapp_setting"));

        SettingsStorage.saveSettings(new JSONObject().put("com.example.maps", true).put("com.example.chat", true));
        SettingsStorage.removeSetting("com.example.maps");
        JSONObject read = SettingsStorage.loadSettings();
        assertFalse(read.has("com.example.maps"));
        assertTrue(read.getBoolean("com.example.chat"));

        // Stored text that parses as a JSON array instead of an object loads as null, unlike the
        // empty object given when there is no data.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("clerapp_setting", "[1]").commit();
        assertNull(SettingsStorage.loadSettings());
    }
}
