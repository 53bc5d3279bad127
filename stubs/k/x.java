// Stand-in for the HTTP library's client and its builder (okhttp under obfuscated names); hands
// the work on to okhttp3.OkHttpClient.
package k;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class x {
    private final OkHttpClient client;

    x(OkHttpClient client) {
        this.client = client;
    }

    /**
     * The okhttp client that sends the calls.
     */
    public OkHttpClient okHttpClient() {
        return client;
    }

    /**
     * Builds a client: read (l), write (o) and connect (c) timeouts, cookie jar (e), host lookup (g).
     */
    public static class b_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public b_2 l(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public b_2 o(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public b_2 c(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public b_2 e(CookieJar cookieJar) {
            builder.cookieJar(cookieJar);
            return this;
        }

        public b_2 g(o dns) {
            builder.dns(dns::a);
            return this;
        }

        public x b() {
            return new x(builder.build());
        }
    }
}
