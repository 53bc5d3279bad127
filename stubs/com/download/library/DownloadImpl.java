// Stand-in for the downloader's entry (obfuscated member names): d() is the instance, g(context)
// starts a request.
package com.download.library;

import android.content.Context;

public class DownloadImpl {
    private static final DownloadImpl INSTANCE = new DownloadImpl();

    public static DownloadImpl d() {
        return INSTANCE;
    }

    public ResourceRequest g(Context context) {
        return new ResourceRequest(context);
    }
}
