/*
 * Robolectric tests of ConfigStore, which keeps objects as text under string keys in named stores.
 * They also cover AppSettings, which reads its config and user data from the "SETTING" store.
 * Corrupt stored text reads back as null instead of throwing.
 */
package com.tordabex.util;

import com.tordabex.bean.TokenBean;
import com.tordabex.config.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void objectsRoundTripAcrossInstancesAndNullRemovesThem() {
        TokenBean token = new TokenBean();
        token.setTokenType("Bearer");
        token.setAccessToken("abc");
        token.setAm(1);
        ConfigStore.getInstance("SETTING").putObject("TOKEN_DATA", token);

        // get and getInstance with the same name reach the same data, while a store named "OTHER"
        // does not see the key.
        TokenBean read = (TokenBean) ConfigStore.get("SETTING").getObject("TOKEN_DATA");
        assertEquals("Bearer", read.getTokenType());
        assertEquals("abc", read.getAccessToken());
        assertEquals(1, read.getAm());
        assertNull(ConfigStore.getInstance("OTHER").getObject("TOKEN_DATA"));

        // Putting null removes the key, so getString gives null and getLong its default of 0.
        ConfigStore.getInstance("SETTING").putObject("TOKEN_DATA", null);
        assertNull(ConfigStore.getInstance("SETTING").getString("TOKEN_DATA"));
        assertEquals(0L, ConfigStore.getInstance("SETTING").getLong("TOKEN_DATA"));
    }

    @Test
    public void corruptStoredTextReadsAsNothing() {
        ConfigStore store = ConfigStore.getInstance("SETTING");
        store.putString("CONFIG", "%% not base64 %%");
        assertNull(store.getObject("CONFIG"));
        assertNull(AppSettings.getConfig().getIps());

        // Valid Base64 of bytes that are not an encoded object also reads as null, and so does the
        // user data AppSettings builds from it.
        store.putString("USER_DATA", Base64.getEncoder().encodeToString("not serialised".getBytes()));
        assertNull(store.getObject("USER_DATA"));
        assertNull(AppSettings.getUserData());
    }
}
