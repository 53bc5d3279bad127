package com.tordabex.config.net;

/**
 * Default addresses that SortedDnsResolver adds when the saved config has no IP list.
 */
public class FallbackIps {

    public static final String[] fallbackIps = new String[]{
            "203.0.113.1",
            "203.0.113.2",
            "203.0.113.3"
    };
}
