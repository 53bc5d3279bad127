/*
 * Checks what SortedDnsResolver.lookup returns for the API host and for another host. For the API
 * host, extra addresses come from the config's comma-separated ips, and the order follows
 * latencies saved in the SETTING preferences under net_test_ip_key plus the address. resolve turns
 * the returned InetAddress values into strings so that whole orderings can be compared.
 */
package com.tordabex.config.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.bean.ConfigBean;
import com.tordabex.config.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SortedDnsResolverTest {

    private static List<String> resolve(String host) throws Exception {
        List<String> addresses = new ArrayList<>();
        for (InetAddress address : new SortedDnsResolver().lookup(host)) {
            addresses.add(address.getHostAddress());
        }
        return addresses;
    }

    @Test
    public void apiHostAddsConfigIpsAndOrdersThemBySavedLatency() throws Exception {
        ConfigBean config = new ConfigBean();
        config.setIps("127.0.0.2,127.0.0.3,127.0.0.4,127.0.0.5");
        AppSettings.saveConfig(config);
        // The hosts file gives api.app.example 127.0.0.1 first.
        SharedPreferences.Editor latency = RuntimeEnvironment.getApplication()
                .getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit();
        // Tracing the expected list: .4 (100) and .3 (300) come first in rising order, then .2
        // (0), then .5 (6000), and last the system address .1 (-1).
        latency.putLong("net_test_ip_key127.0.0.1", -1).putLong("net_test_ip_key127.0.0.2", 0)
                .putLong("net_test_ip_key127.0.0.3", 300).putLong("net_test_ip_key127.0.0.4", 100)
                .putLong("net_test_ip_key127.0.0.5", 6000).commit();

        assertEquals(Arrays.asList("127.0.0.4", "127.0.0.3", "127.0.0.2", "127.0.0.5", "127.0.0.1"),
                resolve("api.app.example"));
    }

    @Test
    public void otherHostsGetOnlyTheSystemLookup() throws Exception {
        ConfigBean config = new ConfigBean();
        config.setIps("127.0.0.2");
        AppSettings.saveConfig(config);

        assertEquals(Arrays.asList("127.0.0.1"), resolve("api.service.example"));
    }
}
