/*
 * Shows a web page inside AgentWeb under a toolbar, taking the title and address from the TITLE
 * and URL extras that start puts in. When a page asks for a file, the callback is stored, a system
 * image picker opens with request code 1001, and onActivityResult answers, passing the multi-file
 * case to handleFileChooserResult. Downloads go through a DefaultDownloadImpl subclass built in
 * getAgentWebSettings, which shows a toast when a download starts. Pause, resume, destroy and key
 * events are forwarded to AgentWeb, and the activity stays in ActivityRegistry from onCreate until
 * onDestroy.
 */
package com.tordabex.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tordabex.config.BaseActivity;
import com.tordabex.util.ActivityRegistry;
import com.tordabex.home.apps.ToastUtil;
import com.dingwei.shouji.R;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.DownloadingListener;
import com.download.library.Extra;
import com.download.library.ResourceRequest;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;

public class WebActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected TextView titleView;
    protected FrameLayout container;
    protected AgentWeb agentWeb;
    private String title;
    /**
     * Callback for the older single-file chooser. Either openFileChooser sets it, and it is
     * cleared after one value is delivered.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Callback for onShowFileChooser. handleFileChooserResult delivers the Uri array and clears
     * it, so the next chooser starts fresh.
     */
    private ValueCallback<Uri[]> multiUploadCallback;
    /**
     * Passed to AgentWeb in onCreate. onPageStarted does nothing, and URL loading keeps the
     * default behavior.
     */
    private WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only report errors of the page itself, not of its sub-resources
            if (request.isForMainFrame() && request.getUrl().toString().equals(view.getUrl())) {
                super.onReceivedError(view,
                        request,
                        error);
            }
        }
    };
    /**
     * Returning true from onShowFileChooser tells the WebView that the app owns the callback,
     * which must then be answered in onActivityResult even when the picker is cancelled. Each path
     * stores its callback before it opens the picker.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {

            multiUploadCallback = uploadMsg;
            openImageChooser();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            uploadCallback = uploadMsg;
            openImageChooser();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            uploadCallback = uploadMsg;
            openImageChooser();
        }
    };

    /**
     * Turns the picker result into the Uri array the page expects. It is null on cancel or when
     * there is no intent, and has one entry per ClipData item for a multi-select. If the intent
     * also carries a data string, a single parsed URI replaces the clip list. Example: three
     * picked images with no data string give a three-element array. Every path past the first
     * guard answers multiUploadCallback and clears it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1001 || multiUploadCallback == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        multiUploadCallback.onReceiveValue(results);
        multiUploadCallback = null;
    }

    /**
     * 1001 is the request code that onActivityResult and handleFileChooserResult both check, so
     * the three must change together.
     */
    private void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 1001);
    }

    /**
     * The extra keys TITLE and URL must match the keys read in onCreate and getUrl.
     */
    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    /**
     * Ignores the result when no callback is waiting. The multi-file callback takes priority.
     * Otherwise the single callback gets data.getData(), or null when the picker was cancelled or
     * returned no intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (uploadCallback == null && multiUploadCallback == null)
                return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (multiUploadCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!agentWeb.back()) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.add(this);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(getLayoutId());
        toolbar = this.findViewById(R.id.yb);
        titleView = this.findViewById(R.id.a04);
        container = this.findViewById(R.id.hv);
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            // A single-space action bar title keeps the bar's own title blank, so the visible
            // title comes from titleView.
            this.getSupportActionBar().setTitle(" ");
        }
        title = this.getIntent().getStringExtra("TITLE");
        // When the TITLE extra is empty, titleView keeps the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The navigation arrow closes the activity directly instead of stepping back through page
        // history.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getUrl returns null when the extra is missing.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebWebSettings(getAgentWebSettings())
                .setWebViewClient(webClient)
                .setWebChromeClient(chromeClient)
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view through AgentWeb, then removes the activity that onCreate
        // registered.
        agentWeb.getWebLifeCycle().onDestroy();
        ActivityRegistry.remove(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb sees each key first, and only keys it does not consume reach the activity.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The web view resumes ahead of the activity's own onResume.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    /**
     * Returns settings that keep the AgentWeb passed to bindAgentWebSupport, which the downloader
     * needs for its permission interceptor. setDownloader ignores the incoming downloadListener
     * and installs a DefaultDownloadImpl subclass that overrides how requests are created and
     * enqueued.
     */
    public IAgentWebSettings getAgentWebSettings() {

        return new AbsAgentWebSettings() {
            // Shadows the activity's agentWeb field. setDownloader reads this field, not the
            // activity's.
            private AgentWeb agentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.agentWeb = agentWeb;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                return super.setDownloader(webView,
                        new DefaultDownloadImpl(WebActivity.this, webView, agentWeb.getPermissionInterceptor()) {
                            @Override
                            protected ResourceRequest createResourceRequest(String url) {
                                ResourceRequest resourceRequest = DownloadImpl.
                                        d().
                                        g(getApplicationContext());
                                resourceRequest.k(url);
                                resourceRequest.e();
                                resourceRequest.a("",
                                        "");
                                resourceRequest.h(true);
                                resourceRequest.b();
                                resourceRequest.j(5);
                                resourceRequest.f(100000L);
                                return resourceRequest;
                            }

                            @Override
                            protected void taskEnqueue(ResourceRequest resourceRequest) {
                                resourceRequest.c(
                                        new DownloadListenerAdapter() {
                                            @DownloadingListener.MainThread
                                            @Override
                                            public void onProgress(String url, long loaded, long length, long usedTime) {
                                                super.onProgress(url, loaded, length, usedTime);

                                            }

                                            @Override
                                            public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                                                return super.onResult(throwable, path, url, extra);
                                            }

                                            @Override
                                            public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                                                super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                                                ToastUtil.showToast(WebActivity.this, "下载开始...");
                                            }
                                        }
                                );
                            }
                        });
            }
        };
    }

    /**
     * Public hook that onCreate uses for the address to load. Subclasses can override it to load
     * another page.
     */
    public String getUrl() {
        return this.getIntent().getStringExtra("URL");
    }

    /**
     * A layout supplied by a subclass must still contain the ids yb, a04 and hv that onCreate
     * looks up.
     */
    protected int getLayoutId() {
        return R.layout.ak;
    }
}
