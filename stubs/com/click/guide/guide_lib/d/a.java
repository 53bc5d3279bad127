// Stand-in for the guide-page library's listener (obfuscated name), called by GuideCustomViews.
package com.click.guide.guide_lib.d;

public interface a {
    /**
     * The page now shown (0-based).
     */
    void c(int position);

    /**
     * The last page's button was pressed: the guide is done.
     */
    void d();

    /**
     * The library's third event; this stand-in has nothing that raises it.
     */
    void b();
}
