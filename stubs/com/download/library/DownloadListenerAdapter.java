// Stand-in for the downloader's listener with empty defaults: start, progress and result.
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter implements DownloadingListener {

    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
    }

    @Override
    public void onProgress(String url, long loaded, long length, long usedTime) {
    }

    /**
     * throwable is null when the file at path is complete. True means the listener dealt with the
     * result itself.
     */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
