// Stand-in for AgentWeb's download listener: a download the page starts becomes a ResourceRequest
// of the downloader, which is enqueued.
package com.just.agentweb;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.ResourceRequest;

public class DefaultDownloadImpl implements DownloadListener {
    private final Activity activity;

    /**
     * webView and permissionInterceptor are dropped here; AgentWeb's listener keeps them and
     * checks storage permission through the interceptor before downloading.
     */
    public DefaultDownloadImpl(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        ResourceRequest request = createResourceRequest(url);
        request.setFileInfo(userAgent, contentDisposition, mimetype, contentLength);
        taskEnqueue(request);
    }

    protected ResourceRequest createResourceRequest(String url) {
        return DownloadImpl.d().g(activity.getApplicationContext()).k(url);
    }

    protected void taskEnqueue(ResourceRequest resourceRequest) {
        resourceRequest.c(new DownloadListenerAdapter());
    }
}
