// Stand-in for the request library's response (obfuscated name): holds the body.
package e.j.a.k;

public class d_2<T> {
    private final T body;

    public d_2(T body) {
        this.body = body;
    }

    /**
     * The body; null when no answer came.
     */
    public T a() {
        return body;
    }
}
