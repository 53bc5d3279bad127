// Stand-in for the request library's memory cookie store (obfuscated name): cookies live as long
// as the process.
package e.j.a.f.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class b_2 {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    /**
     * A cookie replaces the one with the same name, domain and path.
     */
    public synchronized void save(List<Cookie> received) {
        for (Cookie cookie : received) {
            cookies.put(cookie.name() + "|" + cookie.domain() + "|" + cookie.path(), cookie);
        }
    }

    /**
     * The unexpired cookies that go with a request to the url; expired ones are dropped.
     */
    public synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }
}
