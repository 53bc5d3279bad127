/*
 * Tests the membership purchase screen against the local server. Each test logs in a guest through
 * the splash, opens AccountActivity with open, and then drives the pay button with different
 * choices. Outcomes are observed in three ways: started activities through the application
 * shadow's queue (started), dialogs through ShadowDialog (unpaidDialog), and the WeChat result
 * through the wepay_result_code preference (wepayResult). controller is kept so that a test can
 * pause and resume the same screen and set off its on-resume work.
 */
package com.tordabex.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dingwei.shouji.R;
import com.dingwei.shouji.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tordabex.TestSupport;
import com.tordabex.bean.TokenBean;
import com.tordabex.bean.UserBean;
import com.tordabex.config.AppSettings;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * Started before the first test and stopped after the last. Every test logs in a new guest
     * against this one server.
     */
    @ClassRule
    public static final TestRule server = TestSupport.server();

    /**
     * Set only by open, so a test that pauses or resumes it must call open first.
     */
    private ActivityController<AccountActivity> controller;

    /** Logs a guest in and opens membership, waiting for the server's items and the user's id. */
    private AccountActivity open() {
        TestSupport.login();
        controller = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = controller.get();
        // Waits for two separate signs of loaded data: rows in R.id.zq and a line in R.id.a08 that
        // starts with ID:.
        TestSupport.waitFor(() -> ((ViewGroup) account.findViewById(R.id.zq)).getChildCount() > 0
                && text(account, R.id.a08).startsWith("ID:"));
        return account;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next started activity of the class, skipping others (the splash's home); or null. */
    private static Intent started(Class<?> type) {
        Intent started;
        // Each getNextStartedActivity call removes the intent from the queue. Skipped intents are
        // lost, and asking again for a class already returned gives null.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent().getClassName().equals(type.getName())) {
                return started;
            }
        }
        return null;
    }

    /** The "payment not finished, pay again?" dialog, once it shows. */
    private static Dialog unpaidDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is recognised by having R.id.s_ in its layout. A showing dialog without that
        // view, such as an AlertDialog, gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.s_) != null ? dialog : null;
    }

    /**
     * onResp results are stored in this default preference. 0 is also what is read when nothing
     * was written.
     */
    private static int wepayResult() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("wepay_result_code", 0);
    }

    @Test
    public void alipayOrderForChosenItemEndsUnpaidAndMembershipStays() {
        AccountActivity account = open();
        ViewGroup items = account.findViewById(R.id.zq);
        // The server sends three items, and the second is the quarterly membership.
        assertEquals(3, items.getChildCount());
        assertEquals("季度会员", ((TextView) items.getChildAt(1).findViewById(R.id.zh)).getText().toString());
        assertEquals("支付宝", text(account, R.id.a1q));
        assertEquals("微信支付", text(account, R.id.cw));
        assertTrue(((RadioButton) account.findViewById(R.id.a1q)).isChecked());
        // The first item starts selected, so the price reads ¥ 18.00 before any click.
        assertEquals("¥ 18.00", text(account, R.id.sc));
        // The user id is padded to five digits, so id 42 shows as ID:00042.
        assertEquals("ID:" + String.format("%05d", Long.parseLong(AppSettings.getUserData().getId())),
                text(account, R.id.a08));

        // Choosing row 1 changes the price to that item's ¥ 45.00.
        items.getChildAt(1).performClick();
        assertEquals("¥ 45.00", text(account, R.id.sc));
        // Pays with the default option, which the test expects to end in the unpaid dialog.
        account.findViewById(R.id.sa).performClick();
        TestSupport.waitFor(() -> unpaidDialog() != null);
        Dialog first = unpaidDialog();
        // Paying again runs Alipay once more, which again answers unpaid.
        first.findViewById(R.id.s_).performClick();
        // Comparing with first requires a new dialog instance, not the first one still showing.
        TestSupport.waitFor(() -> unpaidDialog() != null && unpaidDialog() != first);
        assertFalse(account.isFinishing());

        // The server's user info, reloaded on resume, still has no membership.
        UserBean user = AppSettings.getUserData();
        // Etm is set to 1 locally so that the reload on resume can be seen when the server's 0
        // overwrites it.
        user.setEtm(1);
        AppSettings.saveUserData(user);
        controller.pause().resume();
        TestSupport.waitFor(() -> AppSettings.getUserData().getEtm() == 0);
        assertEquals("会员状态：未开通或已过期", text(account, R.id.a06));
    }

    @Test
    public void wechatHtmlPayOpensPayPageWhichClosesToEmptyResult() {
        AccountActivity account = open();
        // Choosing R.id.cw, labelled 微信支付 above, makes the order open a pay page.
        account.findViewById(R.id.cw).performClick();
        account.findViewById(R.id.sa).performClick();
        Intent[] pages = new Intent[1];
        // The one-element array keeps the intent found inside the lambda, because started uses
        // intents up and cannot find the same one again.
        TestSupport.waitFor(() -> (pages[0] = started(HtmlWebViewActivity.class)) != null);
        Intent page = pages[0];
        assertEquals("2", page.getStringExtra("type"));
        assertEquals("确认支付", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("body").contains("月度会员"));

        // The page is built by hand from the captured intent, since Robolectric does not start
        // activities on its own.
        HtmlWebViewActivity html = Robolectric.buildActivity(HtmlWebViewActivity.class, page).setup().get();
        WebView webView = html.findViewById(R.id.html_web_view);
        // The WebView loads the body extra unchanged as HTML data with a base URL.
        assertEquals(page.getStringExtra("body"), shadowOf(webView).getLastLoadDataWithBaseURL().data);
        // Closing the pay page starts RechargeResultActivity, which in this case shows neither
        // R.id.tj nor R.id.to.
        html.finish();
        Intent result = started(RechargeResultActivity.class);
        RechargeResultActivity resultPage = Robolectric.buildActivity(RechargeResultActivity.class, result).setup().get();
        assertEquals(View.GONE, resultPage.findViewById(R.id.tj).getVisibility());
        assertEquals(View.GONE, resultPage.findViewById(R.id.to).getVisibility());
    }

    @Test
    public void uncheckedAgreementWarnsAndCreatesNoOrder() {
        AccountActivity account = open();
        ((CheckBox) account.findViewById(R.id.sf)).setChecked(false);
        // The click is refused before any request, and the toast is already showing when the click
        // returns.
        account.findViewById(R.id.sa).performClick();
        assertEquals("请先阅读会员服务协议", ShadowToast.getTextOfLatestToast());
        // A condition that is already true makes waitFor idle the main looper once, so posted work
        // runs before the checks that nothing started.
        TestSupport.waitFor(() -> true);
        assertNull(started(HtmlWebViewActivity.class));
        assertNull(unpaidDialog());
    }

    @Test
    public void refusedOrderOffersRetryThatOrdersAgain() {
        AccountActivity account = open();
        TokenBean stale = AppSettings.getTokenData();
        // With the access token 0000, the order is refused and an AlertDialog titled 订单创建失败
        // appears instead of the unpaid dialog.
        stale.setAccessToken("0000");
        AppSettings.saveTokenData(stale);
        account.findViewById(R.id.sa).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("订单创建失败", shadowOf(retry).getTitle().toString());
        // The positive button orders again. A different AlertDialog appearing shows that a second
        // order was sent and refused.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != retry
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void payWithoutLoadedItemsCreatesNoOrder() {
        // The screen is built here rather than through open, because open would wait for items
        // that a spoiled token never lets load.
        TestSupport.login();
        TokenBean stale = AppSettings.getTokenData();
        stale.setAccessToken("0000");
        AppSettings.saveTokenData(stale);
        int toasts = ShadowToast.shownToastCount();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The refused user info and payment items each show two toasts.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == toasts + 4);
        // With no items loaded, the pay click has nothing to order, so neither the pay page nor
        // the unpaid dialog appears.
        account.findViewById(R.id.sa).performClick();
        TestSupport.waitFor(() -> true);
        assertNull(started(HtmlWebViewActivity.class));
        assertNull(unpaidDialog());
    }

    @Test
    public void failedWeChatPaymentOffersRetryOnceOnResume() {
        open();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(paid);
        // ERR_OK stores 0, and ERR_USER_CANCEL below stores -1 under wepay_result_code.
        assertEquals(0, wepayResult());
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        assertEquals(-1, wepayResult());

        // On resume, a stored -1 shows the unpaid dialog and resets the code to 0, so the later
        // resume finds nothing to act on.
        controller.pause().resume();
        Dialog retry = unpaidDialog();
        assertTrue(retry != null);
        assertEquals(0, wepayResult());
        // Closes the dialog through R.id.gg before resuming again.
        retry.findViewById(R.id.gg).performClick();
        controller.pause().resume();
        // Only one dialog with R.id.s_ was ever shown, so the retry is offered once for one failed
        // payment.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.s_) != null).count());
    }
}
