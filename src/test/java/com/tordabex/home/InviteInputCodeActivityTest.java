/*
 * Tests the invite code screen against the test server: accepting another guest's id, refusing
 * codes with the server's message, and refusing an empty code. open() builds the screen in touch
 * mode with type "0" and focuses the input. submit() types a code, presses the button and blocks
 * until a new toast appears, then returns its text. After a submit the screen moves the code from
 * the input into a separate shown text, and focusing the input moves it back.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dingwei.shouji.R;
import com.tordabex.TestSupport;
import com.tordabex.config.AppSettings;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class InviteInputCodeActivityTest {

    @ClassRule
    public static final TestRule server = TestSupport.server();

    /**
     * Set by open(), so each test must call open() before submit or shownCode.
     */
    private InviteInputCodeActivity screen;
    private EditText input;

    /** Opens the screen as a user's finger does: in touch mode, with the input tapped. */
    private void open() {
        // Touch mode is set before the activity is built, so focus on the input follows touch
        // rules, as it would after a tap.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        screen = Robolectric.buildActivity(InviteInputCodeActivity.class, new Intent().putExtra("type", "0"))
                .setup().get();
        input = screen.findViewById(R.id.hk);
        input.requestFocus();
    }

    /** Types the code (none when empty), presses the button and waits for the answer's toast. */
    private String submit(String code) {
        // Counting toasts before the press lets the wait end on a new toast even when its text
        // matches the last one, as the repeated refusal does.
        int toasts = ShadowToast.shownToastCount();
        // An empty code leaves the input as it is, so the press sends whatever the screen holds.
        if (!code.isEmpty()) {
            input.setText(code);
        }
        screen.findViewById(R.id.ho).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private String shownCode() {
        return ((TextView) screen.findViewById(R.id.hl)).getText().toString();
    }

    @Test
    public void anotherGuestsIdIsAcceptedAsCode() {
        TestSupport.login();
        String inviter = AppSettings.getUserData().getId();
        // A second device: without its stored IMEI the app logs in as a new guest.
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit()
                .remove("IMEI").remove("USER_DATA").commit();
        TestSupport.login();
        assertNotEquals(inviter, AppSettings.getUserData().getId());

        open();
        assertEquals("提交成功", submit(inviter));
        assertEquals(inviter, shownCode());
        // After success the screen closes on its own and stores false under userstatus; the
        // default of true in the check proves the value was written.
        TestSupport.waitFor(() -> screen.isFinishing());
        assertFalse(screen.getSharedPreferences("userstatus", Context.MODE_PRIVATE).getBoolean("userstatus", true));
    }

    @Test
    public void refusedCodesShowTheServersMessageAndStayForRetry() {
        TestSupport.login();
        String own = AppSettings.getUserData().getId();
        open();
        assertEquals("不能使用自己的邀请码", submit(own));
        assertEquals(own, shownCode());
        // After a refusal the input and its hint are both empty, and the code sits only in the
        // shown text.
        assertEquals("", input.getText().toString());
        assertEquals("", input.getHint().toString());
        assertFalse(screen.isFinishing());
        // Pressing again with an empty input sends the shown code once more.
        assertEquals("不能使用自己的邀请码", submit(""));
        // Focusing the input moves the shown code back into it for editing.
        input.requestFocus();
        assertEquals(own, input.getText().toString());
        assertEquals("", shownCode());
        input.setText("");
        // With the input cleared, typing 1 sends a code the server does not know.
        assertEquals("邀请码不存在", submit("1"));
    }

    @Test
    public void emptyCodeIsRefusedAndKeepsTheInputHint() {
        TestSupport.login();
        open();
        assertEquals("请输入邀请码", submit(""));
        // An empty submit puts the prompt into the hint instead of clearing it.
        assertEquals("请输入邀请码", input.getHint().toString());
        assertFalse(screen.isFinishing());
    }
}
