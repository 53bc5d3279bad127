/*
 * Checks two screens opened with intent extras. HtmlWebViewActivity treats body as a URL when type
 * is "1". RechargeResultActivity formats a RechargeResultBean passed as the extra DATA. Texts are
 * read from the views after setup, and times are compared with a string built by the same
 * SimpleDateFormat pattern.
 */
package com.tordabex.home;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dingwei.shouji.R;
import com.tordabex.bean.RechargeResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmlWebViewActivityTest {

    @Test
    public void typeOneLoadsTheBodyAsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlWebViewActivity.class)
                .putExtra("title", "收银台").putExtra("body", "https://api.service.example/pay?o=1").putExtra("type", "1");
        HtmlWebViewActivity page = Robolectric.buildActivity(HtmlWebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.html_web_view);
        assertEquals("https://api.service.example/pay?o=1", shadowOf(webView).getLastLoadedUrl());
        // For type 1 the page must go through loadUrl only, with no data load using a base URL.
        assertNull(shadowOf(webView).getLastLoadDataWithBaseURL());
        assertEquals("收银台", ((TextView) page.findViewById(R.id.html_web_title)).getText().toString());
    }

    @Test
    public void resultPageShowsThePaidOrderPassedAsData() {
        RechargeResultBean order = new RechargeResultBean();
        order.setSymb("¥");
        order.setCost("18.00");
        order.setEtm(1700000000L);
        order.setAtm(1700000060L);
        order.setPtp(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeResultActivity.class)
                .putExtra("DATA", order);
        RechargeResultActivity result = Robolectric.buildActivity(RechargeResultActivity.class, intent).setup().get();
        // The symbol and cost are joined with no space, giving ¥18.00.
        assertEquals("¥18.00", text(result, R.id.tj));
        // etm and atm are in seconds, and the screen shows them to the minute after multiplying by
        // 1000, so 1700000000 becomes 1700000000000 ms.
        assertEquals(minutes(1700000000000L), text(result, R.id.tl));
        assertEquals(minutes(1700000060000L), text(result, R.id.tn));
        // ptp 1 maps to 支付宝; the second screen below shows that -1 falls back to 未知方式.
        assertEquals("支付宝", text(result, R.id.to));
        assertEquals(View.VISIBLE, result.findViewById(R.id.tn).getVisibility());

        order.setPtp(-1);
        // The same intent is reused, so only the payment type differs for the second screen.
        intent.putExtra("DATA", order);
        result = Robolectric.buildActivity(RechargeResultActivity.class, intent).setup().get();
        assertEquals("未知方式", text(result, R.id.to));
        result.findViewById(R.id.zp).performClick();
        assertTrue(result.isFinishing());
    }

    private static String minutes(long millis) {
        // Uses the default time zone and locale, so the expected text is built the same way on
        // whatever machine runs the test.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static String text(RechargeResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
