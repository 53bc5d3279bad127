/*
 * Shows a payment page from the intent extras and hands non-web links to other apps. start packs
 * title, body and type. onCreate sets up the toolbar, a JavaScript-enabled WebView and a client
 * that routes URLs, then loads the body. The overridden finish chains the recharge result screen.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tordabex.config.BaseActivity;
import com.tordabex.util.ActivityRegistry;
import com.dingwei.shouji.R;

/**
 * The payment page. Type "1" loads the body as a URL and type "2" shows it as HTML. However it
 * closes, the recharge result page opens next; it is given no order, so it shows none.
 */
public class HtmlWebViewActivity extends BaseActivity {
    private WebView webView;

    public static void start(Activity activity, String title, String body, String type) {
        Intent intent = new Intent(activity, HtmlWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the registry holds this screen only while it
        // exists.
        ActivityRegistry.register(this);
        setContentView(R.layout.activity_html_web_view);
        Toolbar toolbar = findViewById(R.id.html_web_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A blank title keeps the action bar empty, so the page title appears only in
            // html_web_title.
            getSupportActionBar().setTitle(" ");
        }
        // Goes through the overridden finish, so the toolbar's back arrow also opens the result
        // page.
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.html_web_title)).setText(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.html_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matches both http and https; returning false lets the WebView load the page
                // itself.
                if (url.startsWith("http")) {
                    return false;
                }
                // Other schemes belong to the payment app the page hands over to.
                try {
                    // When no app handles the scheme, the exception is caught and printed and the
                    // page stays as it is.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True stops the WebView from trying to load the non-web URL itself.
                return true;
            }
        });
        String body = getIntent().getStringExtra("body");
        // A type other than "1" or "2" loads nothing and leaves the view blank.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            webView.loadUrl(body);
        } else if ("2".equals(getIntent().getStringExtra("type"))) {
            webView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
        }
    }

    @Override
    public void finish() {
        // Started before super.finish, while this activity is still live, and with no extras.
        startActivity(new Intent(this, RechargeResultActivity.class));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }
}
