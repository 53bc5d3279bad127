// Stand-in for AgentWeb's settings interface.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    /**
     * Applies the settings to the web view.
     */
    IAgentWebSettings toSetting(WebView webView);
}
