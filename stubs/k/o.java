// Stand-in for the HTTP library's host lookup interface (okhttp's Dns under an obfuscated name);
// k.x.b_2.g hands it on to okhttp3.Dns.
package k;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

public interface o {
    /**
     * The system lookup (okhttp3.Dns.SYSTEM). A host without an address gives an empty list, on
     * which okhttp reports UnknownHostException itself.
     */
    o a_4 = hostname -> {
        try {
            return okhttp3.Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            return Collections.emptyList();
        }
    };

    /**
     * The addresses of the host, in the order they are tried.
     */
    List<InetAddress> a(String hostname);
}
