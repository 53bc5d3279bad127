// Stand-in for the request library's string callback (obfuscated name): e.j.a.a delivers to it on
// the main looper.
package e.j.a.d;

import e.j.a.k.d_2;

public abstract class c_2 {
    /**
     * The request failed: no answer, or an answer that is not 2xx.
     */
    public abstract void b(d_2<String> response);

    /**
     * The server answered 2xx; the response holds the body text.
     */
    public abstract void c(d_2<String> response);
}
