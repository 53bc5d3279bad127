package com.tordabex.config.net;

import android.text.TextUtils;

import com.tordabex.bean.ConfigBean;
import com.tordabex.config.AppSettings;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves the API host to the system DNS results plus extra addresses, ordered by latencies saved
 * in AppSettings. Every other host goes straight to system DNS. Any throwable while building or
 * sorting the list falls back to a plain system lookup.
 */
public class SortedDnsResolver implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            if ("api.app.example".equals(hostname)) {
                ConfigBean configBean = AppSettings.getConfig();
                String[] ips = FallbackIps.fallbackIps;
                // The comma-separated ips from the saved config replace FallbackIps whenever that
                // field is non-empty.
                if (!TextUtils.isEmpty(configBean.getIps())) {
                    ips = configBean.getIps().split(",");
                }
                // System results start the list and the extra addresses follow. An address already
                // returned by the system is added again.
                List<InetAddress> list = new ArrayList<>(Dns.SYSTEM.lookup(hostname));
                for (String ip : ips) {
                    list.add(InetAddress.getByName(ip));
                }
                // 按已保存的测速结果对地址排序
                Collections.sort(list, (a, b) -> {
                    // Latency -1 always sorts last. Positive latencies sort fastest first, and 0
                    // ranks after them, except that a positive latency above 5000 ranks after 0.
                    // Equal latencies keep their order.
                    try {
                        // Latencies are read from storage on every comparison. Example: 8000, -1,
                        // 0 and 120 sort to 120, 0, 8000, -1.
                        long latencyA = AppSettings.getNetTestLatency(a.getHostAddress());
                        long latencyB = AppSettings.getNetTestLatency(b.getHostAddress());
                        if (latencyA == latencyB) {
                            return 0;
                        }
                        if (latencyB == -1) {
                            return latencyA != -1 ? -1 : 1;
                        } else if (latencyB == 0) {
                            return latencyA > 0 && latencyA <= 5000 ? -1 : 1;
                        } else if (latencyB > 0) {
                            if (latencyA > 0) {
                                return latencyB > latencyA ? -1 : 1;
                            } else if (latencyA == 0) {
                                if (latencyB > 5000) {
                                    return -1;
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    return 1;
                });
                // Only the API host returns this merged list; other hosts and any thrown error
                // reach the system lookup below.
                return list;
            }
        } catch (Throwable ignored) {
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
