// Stand-in for AgentWeb's base settings: JavaScript and DOM storage on, and the downloader set on
// the web view.
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings, WebListenerManager {
    private AgentWeb agentWeb;

    /**
     * Receives the AgentWeb before the settings are applied.
     */
    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    final void bind(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
        bindAgentWebSupport(agentWeb);
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setDownloader(webView, new DefaultDownloadImpl(agentWeb.activity, webView, agentWeb.getPermissionInterceptor()));
        return this;
    }

    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }
}
