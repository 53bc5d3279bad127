/*
 * Tests the PackageCommandService binder interface against AppEngine under Robolectric. Calls made
 * through a proxy must reach the engine and start or stop an installed app. Stub.asInterface must
 * hand back the engine itself for its own binder. A transaction carrying another interface token
 * must be refused with a SecurityException. engineWithMaps registers a launchable package so the
 * engine can install it, and remoteView wraps the engine so no local object can be found.
 */
package com.app.remote;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.app.lib.c.core.AppEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageCommandServiceTest {

    private static final String MAPS = "com.example.maps";

    /** The engine's binder as another process holds it: transactions only, no local interface. */
    private static IBinder remoteView(AppEngine engine) {
        // A plain Binder with no attached interface forwards each transaction, so Stub.asInterface
        // finds no local match and must build a proxy that parcels each call.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                return engine.transact(code, data, reply, flags);
            }
        };
    }

    private static AppEngine engineWithMaps() {
        // Registers MAPS in Robolectric's package manager with a MAIN/LAUNCHER activity, so the
        // package has a launchable entry for the engine to install and start.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(MAPS, MAPS + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        AppEngine engine = AppEngine.get();
        // installApp must succeed here, or every test that uses this engine fails during setup.
        assertTrue(engine.installApp(MAPS));
        return engine;
    }

    @Test
    public void proxyStartAndStopReachTheEngine() throws Exception {
        AppEngine engine = engineWithMaps();
        PackageCommandService service = PackageCommandService.Stub.asInterface(remoteView(engine));
        // assertNotSame shows that a proxy was built, so the calls below go through parcels and
        // onTransact.
        assertNotSame(engine, service);

        service.startPackage(MAPS);
        assertTrue(engine.isAppRunning(MAPS));
        // Starting the package must also have launched an activity of MAPS, read from the
        // application's queue of started activities.
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MAPS, launched.getComponent().getPackageName());

        service.stopPackage(MAPS);
        assertFalse(engine.isAppRunning(MAPS));
    }

    @Test
    public void localBinderIsUsedDirectlyAndAForeignTokenIsRefused() throws Exception {
        AppEngine engine = engineWithMaps();
        // For the engine's own binder, asInterface returns the engine object itself and builds no
        // proxy.
        assertSame(engine, PackageCommandService.Stub.asInterface(engine.asBinder()));

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // This token differs from the token the proxy writes, so the engine should refuse the call
        // before it acts on the package name.
        data.writeInterfaceToken("com.example.other");
        data.writeString(MAPS);
        try {
            // transact returns true for a handled call. The SecurityException travels back in the
            // reply and readException rethrows it, so reaching fail means the call was accepted.
            assertTrue(engine.transact(1, data, reply, 0));
            reply.readException();
            fail("a call under another interface token was accepted");
        } catch (SecurityException expected) {
            // The refused call must not have started the app.
            assertFalse(engine.isAppRunning(MAPS));
        } finally {
            // Both parcels are recycled whether the test passes or fails.
            data.recycle();
            reply.recycle();
        }
    }
}
