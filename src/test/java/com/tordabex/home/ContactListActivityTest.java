/*
 * Exercises the contact list screen against the test server rule. The tests cover adding a contact
 * through a dialog, refusing an empty field, deleting by long press, and the protection switch,
 * which is allowed or refused by the stored user's etm. Contacts are read back through
 * ContactStorage, which starts from ten default entries, so the expected counts of 11 and 9 are
 * the defaults plus or minus one. open() idles the main looper after setup so the rows exist. The
 * last test seeds the contactBeanList preferences directly to check how a malformed entry and an
 * empty list load.
 */
package com.tordabex.home;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingwei.shouji.R;
import com.tordabex.TestSupport;
import com.tordabex.bean.ContactBean;
import com.tordabex.bean.UserBean;
import com.tordabex.config.AppSettings;
import com.tordabex.home.apps.ContactStorage;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    /**
     * Started once for the whole class, so TestSupport.login in the guest test has a server to
     * reach.
     */
    @ClassRule
    public static final TestRule server = TestSupport.server();

    private static ContactListActivity open() {
        ContactListActivity activity = Robolectric.setupActivity(ContactListActivity.class);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(ContactListActivity activity) {
        return activity.findViewById(R.id.ts);
    }

    /**
     * Opens the add dialog from cg, types both fields and confirms with a2c. It returns the dialog
     * so callers can check whether validation kept it open.
     */
    private static AlertDialog fillAddDialog(ContactListActivity activity, String name, String phone) {
        activity.findViewById(R.id.cg).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.ci)).setText(name);
        ((EditText) dialog.findViewById(R.id.cj)).setText(phone);
        dialog.findViewById(R.id.a2c).performClick();
        // One second of looper time lets the save and the list update posted after the confirm
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return dialog;
    }

    private static void becomeMember() {
        UserBean user = new UserBean();
        // etm is in seconds here: the current time divided by 1000, plus 3600, so membership runs
        // one hour past now. The protection switch accepts that, while a server guest has etm 0.
        user.setEtm(System.currentTimeMillis() / 1000 + 3600);
        AppSettings.saveUserData(user);
    }

    @Test
    public void addingAContactPutsItFirstAndStoresIt() {
        ContactListActivity activity = open();
        AlertDialog dialog = fillAddDialog(activity, "曾参", "13800000000");

        assertFalse(dialog.isShowing());
        List<ContactBean> stored = ContactStorage.loadContacts(activity);
        // Ten defaults plus the new contact give 11. The new contact is stored at index 0, and the
        // screen fills in the type 手机.
        assertEquals(11, stored.size());
        assertEquals("曾参", stored.get(0).getName());
        assertEquals("13800000000", stored.get(0).getPhonenumber());
        assertEquals("手机", stored.get(0).getType());
        // The list keeps its place, so the new row sits just above the top.
        list(activity).scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        TextView first = list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contact_name);
        assertEquals("曾参", first.getText().toString());
    }

    @Test
    public void anEmptyFieldShowsItsMessageAndAddsNothing() {
        ContactListActivity activity = open();
        AlertDialog dialog = fillAddDialog(activity, "曾参", "");

        // A blank phone number keeps the dialog open, shows a toast and leaves the ten defaults
        // untouched.
        assertEquals("电话号码不为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(10, ContactStorage.loadContacts(activity).size());
    }

    @Test
    public void longPressAndConfirmDeletesThatContact() {
        ContactListActivity activity = open();
        // Long-pressing row 1 and confirming removes the second default. The first, 颜回, stays at
        // 0, and the third, 冉伯牛, moves up to 1.
        list(activity).findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        List<ContactBean> stored = ContactStorage.loadContacts(activity);
        assertEquals(9, stored.size());
        assertEquals("颜回", stored.get(0).getName());
        assertEquals("冉伯牛", stored.get(1).getName());
    }

    @Test
    public void theGuestFromTheServerIsRefusedTheProtectionSwitch() {
        TestSupport.login();
        // A freshly logged-in guest has etm 0, which the switch treats as not a member.
        assertEquals(0, AppSettings.getUserData().getEtm());
        ContactListActivity activity = open();
        activity.findViewById(R.id.uf).performClick();

        // The refusal comes as a dialog with string kj rather than a toast; the preference stays
        // false and the screen stays open.
        assertEquals(activity.getString(R.string.kj),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("contact_modify_switch", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMemberSwitchesProtectionOnWhichClosesTheScreenAndOffWhichKeepsIt() {
        becomeMember();
        ContactListActivity activity = open();
        activity.findViewById(R.id.uf).performClick();
        assertEquals("通讯录保护成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("contact_modify_switch", false));
        // Turning protection on stores contact_modify_switch as true and finishes the screen.
        assertTrue(activity.isFinishing());

        activity = open();
        TextView button = activity.findViewById(R.id.uf);
        // A reopened screen with protection on shows the button text e1 and the view i8, and
        // pressing the button again turns protection off without closing the screen.
        assertEquals(activity.getString(R.string.e1), button.getText().toString());
        assertTrue(activity.findViewById(R.id.i8).isShown());
        button.performClick();
        assertEquals("通讯录保护关闭", ShadowToast.getTextOfLatestToast());
        // The default of true in this read proves that false was actually written, not merely
        // absent.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("contact_modify_switch", true));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aContactMissingAFieldEndsTheLoadAndAnEmptyListGetsTheDefaultsBack() {
        becomeMember();
        // commit writes synchronously, so the following open() reads this list. Its second entry
        // has no type field.
        RuntimeEnvironment.getApplication().getSharedPreferences("contactBeanList", Context.MODE_PRIVATE).edit()
                .putString("contact_str", "[{\"name\":\"甲\",\"phonenumber\":\"1\",\"type\":\"手机\"},"
                        + "{\"name\":\"乙\",\"phonenumber\":\"2\"},{\"name\":\"丙\",\"phonenumber\":\"3\",\"type\":\"手机\"}]")
                .commit();
        ContactListActivity activity = open();
        // Loading stops at the entry without a type, so only 甲 is shown and 丙 is never reached.
        assertEquals(1, list(activity).getAdapter().getItemCount());

        // Deleting the last one leaves the empty view, and protection needs a contact first.
        list(activity).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.gq).isShown());
        activity.findViewById(R.id.uf).performClick();
        assertEquals("请先添加通讯录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A fresh screen finds the stored list empty and restores the ten defaults, both on screen
        // and in storage.
        assertEquals(10, list(open()).getAdapter().getItemCount());
        assertEquals(10, ContactStorage.loadContacts(activity).size());
    }
}
