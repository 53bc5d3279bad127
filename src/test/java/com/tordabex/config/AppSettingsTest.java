/*
 * Checks three storage rules of AppSettings, each test starting from the fresh app state
 * Robolectric gives: notices saved in any order come back sorted by descending id, the token
 * getter supplies a default object without writing it to storage, and the IMEI is generated on the
 * first request and then reused.
 */
package com.tordabex.config;

import com.tordabex.bean.NoticeBean;
import com.tordabex.util.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void noticesAreKeptHighestIdFirst() {
        // Nothing is stored yet, so the order read later comes only from the save below.
        assertTrue(AppSettings.getNoticeList().isEmpty());
        List<NoticeBean> notices = new ArrayList<>();
        for (int id : new int[]{7, 3, 9}) {
            NoticeBean notice = new NoticeBean();
            notice.setId(id);
            notices.add(notice);
        }
        // Saved as 7, 3, 9. The reads below expect 9, 7, 3, so storing or reading sorts by id,
        // highest first.
        AppSettings.saveNoticeList(notices);

        List<NoticeBean> stored = AppSettings.getNoticeList();
        assertEquals(3, stored.size());
        assertEquals(9, stored.get(0).getId());
        assertEquals(7, stored.get(1).getId());
        assertEquals(3, stored.get(2).getId());
    }

    @Test
    public void tokenDefaultsToAdsModeWithoutSavingIt() {
        // With no token saved, the getter returns a default object with getAm() equal to 2 and a
        // null access token.
        assertEquals(2, AppSettings.getTokenData().getAm());
        assertNull(AppSettings.getTokenData().getAccessToken());
        // Reading the raw TOKEN_DATA key of the SETTING store shows that the default was built in
        // memory and never written back.
        assertNull(ConfigStore.getInstance("SETTING").getString("TOKEN_DATA"));
    }

    @Test
    public void imeiIsCreatedOnceAndKept() {
        assertEquals("", AppSettings.getImei());
        String imei = AppSettings.getOrCreateImei();
        // The generated value is 14 to 17 digits and nothing else. The repeated calls below show
        // it is created once and then returned from storage.
        assertTrue(imei.matches("\\d{14,17}"));
        assertEquals(imei, AppSettings.getOrCreateImei());
        assertEquals(imei, AppSettings.getImei());
    }
}
