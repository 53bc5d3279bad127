/*
 * Minimal web page host. onCreate loads the address from the URL extra into AgentWeb inside the hv
 * container, with the default progress indicator and no toolbar. Pause, resume, destroy and key
 * events are forwarded to AgentWeb, and the activity stays in ActivityRegistry from onCreate until
 * onDestroy.
 */
package com.tordabex.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tordabex.util.ActivityRegistry;
import com.dingwei.shouji.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

public class WebInBrowserActivity extends AppCompatActivity {
    protected FrameLayout container;
    protected AgentWeb agentWeb;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!agentWeb.back()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.add(this);
        // The layout must be set before the hv lookup, and any layout a subclass returns from
        // getLayoutId must contain that id.
        setContentView(getLayoutId());
        container = this.findViewById(R.id.hv);
        // A missing "URL" extra makes getUrl return null.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view through AgentWeb, then unregisters the activity.
        agentWeb.getWebLifeCycle().onDestroy();
        ActivityRegistry.remove(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb sees each key first, and only unconsumed keys reach the activity.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view pauses before the activity and resumes ahead of it in onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    public String getUrl() {
        return getIntent().getStringExtra("URL");
    }

    protected int getLayoutId() {
        return R.layout.aj;
    }

    private WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

}
