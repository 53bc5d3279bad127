// Stand-in for the downloader's request (obfuscated member names): keeps the url and options and
// hands the download to Android's DownloadManager, polling it for progress and the result.
package com.download.library;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.URLUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class ResourceRequest extends Extra {
    private static final long POLL_MILLIS = 500;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ResourceRequest(Context context) {
        this.context = context;
    }

    public ResourceRequest k(String url) {
        this.url = url;
        return this;
    }

    /**
     * Saves the file in the public Downloads folder.
     */
    public ResourceRequest e() {
        publicFolder = true;
        return this;
    }

    /**
     * A request header; an empty name adds none.
     */
    public ResourceRequest a(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * Shows the download's notification until it is opened.
     */
    public ResourceRequest h(boolean notify) {
        this.notify = notify;
        return this;
    }

    /**
     * Opens the file when it is complete and the listener leaves the result to the downloader.
     */
    public ResourceRequest b() {
        autoOpen = true;
        return this;
    }

    /**
     * DownloadManager retries on its own.
     */
    public ResourceRequest j(int retry) {
        return this;
    }

    /**
     * A download that gets no byte for this long is given up.
     */
    public ResourceRequest f(long stallLimitMillis) {
        this.stallLimit = stallLimitMillis;
        return this;
    }

    /**
     * What the web page said of the file.
     */
    public ResourceRequest setFileInfo(String userAgent, String contentDisposition, String mimetype, long contentLength) {
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
        this.contentLength = contentLength;
        return this;
    }

    /**
     * Enqueues the download; the listener hears of it on the main thread.
     */
    public void c(DownloadListenerAdapter listener) {
        // The transfer is handed to Android's DownloadManager and polled every POLL_MILLIS here,
        // whereas the downloader library fetches the file over its own connection.
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id;
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (!header.getKey().isEmpty()) {
                    request.addRequestHeader(header.getKey(), header.getValue());
                }
            }
            if (userAgent != null) {
                request.addRequestHeader("User-Agent", userAgent);
            }
            if (mimetype != null) {
                request.setMimeType(mimetype);
            }
            if (notify) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            if (publicFolder) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        URLUtil.guessFileName(url, contentDisposition, mimetype));
            }
            id = manager.enqueue(request);
        } catch (RuntimeException e) {
            handler.post(() -> listener.onResult(e, null, url, this));
            return;
        }
        handler.post(() -> listener.onStart(url, userAgent, contentDisposition, mimetype, contentLength, this));
        long started = SystemClock.elapsedRealtime();
        poll(manager, id, listener, started, -1, started);
    }

    private void poll(DownloadManager manager, long id, DownloadListenerAdapter listener, long started, long lastLoaded, long lastChange) {
        handler.postDelayed(() -> {
            long now = SystemClock.elapsedRealtime();
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
                if (cursor == null || !cursor.moveToFirst()) {
                    listener.onResult(new IOException("download removed"), null, url, this);
                    return;
                }
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                long loaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long length = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                listener.onProgress(url, loaded, length, now - started);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    String local = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    Uri path = local == null ? null : Uri.parse(local);
                    if (!listener.onResult(null, path, url, this) && autoOpen) {
                        open(manager, id);
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    int reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
                    listener.onResult(new IOException("download failed, reason " + reason), null, url, this);
                } else if (stallLimit > 0 && loaded == lastLoaded && now - lastChange >= stallLimit) {
                    manager.remove(id);
                    listener.onResult(new TimeoutException("no data for " + stallLimit + " ms"), null, url, this);
                } else {
                    poll(manager, id, listener, started, loaded, loaded == lastLoaded ? lastChange : now);
                }
            }
        }, POLL_MILLIS);
    }

    /**
     * Opens the file through its content uri; with no app for it, nothing opens.
     */
    private void open(DownloadManager manager, long id) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(manager.getUriForDownloadedFile(id), manager.getMimeTypeForDownloadedFile(id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (RuntimeException ignored) {
        }
    }
}
