// Stand-in for AgentWeb's web view client: android.webkit.WebViewClient as it is.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
