package com.tordabex;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.tordabex.bean.ConfigBean;
import com.tordabex.config.AppSettings;
import com.tordabex.home.SplashActivity;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in around a test class, waiting for the app's network
 * answers on the main looper, and a guest login through the app's own splash.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the server stand-in in a process of its own (as the README's start does) before the
     * class's tests, and stops it after them.
     */
    public static TestRule server() {
        return new ExternalResource() {
            private Process server;

            @Override
            protected void before() throws Throwable {
                server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                        "-cp", System.getProperty("java.class.path"),
                        "-Dserver.keystore=" + System.getProperty("server.keystore"), "server.AppServer")
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                long end = System.currentTimeMillis() + 20000;
                while (true) {
                    try (Socket socket = new Socket("127.0.0.1", 443)) {
                        return;
                    } catch (IOException e) {
                        if (!server.isAlive() || System.currentTimeMillis() > end) {
                            throw new AssertionError("the server stand-in did not start", e);
                        }
                        Thread.sleep(100);
                    }
                }
            }

            @Override
            protected void after() {
                server.destroy();
                try {
                    server.waitFor();
                } catch (InterruptedException ignored) {
                }
            }
        };
    }

    /**
     * Runs what is posted to the main looper (not its delayed posts) until the condition holds;
     * fails after twenty seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Points the API host at this machine through the setting the app reads (the config's ips),
     * so the DNS resolver adds none of the code's fixed fallback addresses.
     */
    public static void useLocalApiAddress() {
        ConfigBean config = new ConfigBean();
        config.setIps("127.0.0.1");
        AppSettings.saveConfig(config);
    }

    /**
     * Logs in as a new guest the way the app does on a later launch: consent given, the splash
     * logs in and fetches user info and config. Returns the splash.
     */
    public static Activity login() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("save_use_argee_data", false).commit();
        useLocalApiAddress();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        waitFor(() -> AppSettings.getUserData() != null && AppSettings.getConfig().getMssptype() != null);
        return splash;
    }
}
