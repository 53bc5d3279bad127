/*
 * Robolectric tests for WebActivity and WebInBrowserActivity. They cover the title and URL extras
 * from WebActivity.start, back presses that step back through WebView history before closing, and
 * the file chooser that answers a page's onShowFileChooser. webViewIn searches the hv container
 * depth-first for its WebView, which the tests then read through ShadowWebView.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dingwei.shouji.R;
import com.tordabex.util.ActivityRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static final String PAGE = "https://127.0.0.1/agreement.html";

    /**
     * Depth-first search in child order; returns the first WebView found, or null if there is
     * none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends a full key press (down then up), as a hardware back press would.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startShowsTheTitleAndLoadsTheUrlAndBackStepsBackBeforeClosing() {
        // The host only catches the intent that WebActivity.start sends; building WebActivity from
        // that intent checks the extras start puts in it.
        Activity host = Robolectric.setupActivity(Activity.class);
        WebActivity.start(host, "服务协议", PAGE);
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("服务协议", ((TextView) activity.findViewById(R.id.a04)).getText().toString());
        WebView webView = webViewIn(activity.findViewById(R.id.hv));
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        // The page went on to a second one: back returns to the first and the screen stays.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory(PAGE + "#2");
        pressBack(activity);
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(PAGE, webView.getUrl());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageChoosingAFileGetsThePickedImageOrNullWhenCancelled() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("URL", PAGE)).setup().get();
        WebView webView = webViewIn(activity.findViewById(R.id.hv));
        List<Uri[]> answers = new ArrayList<>();
        Uri image = Uri.parse("content://media/external/images/1");

        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, chooser.requestCode);
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // An OK result with data delivers a one-element array holding that Uri.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, answers.get(0));

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, null);
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with no data still calls the callback, passing null, so answers grows
        // to two entries.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void webInBrowserActivityLoadsItsUrl() {
        Intent intent = new Intent().putExtra("URL", PAGE);
        WebInBrowserActivity activity = Robolectric.buildActivity(WebInBrowserActivity.class, intent).setup().get();

        assertEquals(PAGE, shadowOf(webViewIn(activity.findViewById(R.id.hv))).getLastLoadedUrl());
        // Once resumed, it is still among the open activities that finishAll closes.
        ActivityRegistry.finishAll();
        assertTrue(activity.isFinishing());
    }
}
