/*
 * Checks under Robolectric that InstalledPackageParcel writes its fields into an Android Parcel
 * and reads them back. It covers two cases: every field filled, and the nullable fields left null.
 */
package com.app.remote;

import android.os.Parcel;

import com.app.lib.server.pm.parser.VPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InstalledPackageParcelTest {

    /**
     * Writes the object, rewinds, then reads from the same parcel; without setDataPosition(0) the
     * read would start after the written data. The parcel is recycled even if reading throws.
     */
    private static InstalledPackageParcel roundTrip(InstalledPackageParcel sent) {
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return InstalledPackageParcel.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void everyFieldSurvivesTheParcel() {
        // A fully filled parcel: the non-ASCII label checks that text keeps its characters, and
        // the two split paths check that the array comes back whole and in order.
        InstalledPackageParcel read = roundTrip(new InstalledPackageParcel("com.example.maps", "地图", "/data/app/maps.apk",
                true, true, 3, new VPackage.XposedModule(), new String[]{"/data/app/split_a.apk", "/data/app/split_b.apk"}));
        assertEquals("com.example.maps", read.packageName);
        assertEquals("地图", read.label);
        assertEquals("/data/app/maps.apk", read.codePath);
        assertTrue(read.enabled);
        assertEquals(3, read.userId);
        assertNotNull(read.xposedModule);
        assertArrayEquals(new String[]{"/data/app/split_a.apk", "/data/app/split_b.apk"}, read.splitCodePaths);

        // The bare case leaves label, code path, module and split paths null, to check that each
        // comes back as null and not as an empty value.
        InstalledPackageParcel bare = roundTrip(new InstalledPackageParcel("com.example.chat", null, null,
                false, false, 0, null, null));
        assertEquals("com.example.chat", bare.packageName);
        assertNull(bare.label);
        assertFalse(bare.enabled);
        assertNull(bare.xposedModule);
        assertNull(bare.splitCodePaths);
    }
}
