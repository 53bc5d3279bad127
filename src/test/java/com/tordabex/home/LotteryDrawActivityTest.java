package com.tordabex.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dingwei.shouji.R;
import com.tordabex.TestSupport;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.UserBean;
import com.tordabex.config.AppSettings;
import com.tordabex.config.net.ApiRequests;
import com.tordabex.util.ConfigStore;

import org.junit.After;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LotteryDrawActivityTest {

    @ClassRule
    public static final TestRule server = TestSupport.server();

    private final List<ActivityController<LotteryDrawActivity>> opened = new ArrayList<>();
    private Activity splash;

    /** Stops the screens, which ends their record tickers. */
    @After
    public void close() {
        for (ActivityController<LotteryDrawActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the lottery as the home does, with the server's wheel and the given draws left. */
    private LotteryDrawActivity open(int drawsLeft) {
        ConfigBean config = AppSettings.getConfig();
        LotteryDrawActivity.start(splash, config.getTurnPlateItems().toArray(new String[0]), drawsLeft,
                config.getTurnPlateMax(), config.getTurnPlateItems().isEmpty());
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(LotteryDrawActivity.class.getName()));
        ActivityController<LotteryDrawActivity> controller = Robolectric.buildActivity(LotteryDrawActivity.class, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Presses the wheel's button and waits until the server's answer has turned the result wheel.
     * (Robolectric runs an animation to its end on the next idle.)
     */
    private static void draw(LotteryDrawActivity lottery, String drawsLeftAfter) {
        lottery.findViewById(R.id.m7).performClick();
        waitForTurn(lottery, drawsLeftAfter);
    }

    private static void waitForTurn(LotteryDrawActivity lottery, String drawsLeftAfter) {
        TestSupport.waitFor(() -> text(lottery, R.id.m9).equals("今日剩余抽奖次数：" + drawsLeftAfter));
        assertEquals(View.GONE, lottery.findViewById(R.id.rz).getVisibility());
        assertEquals(View.VISIBLE, lottery.findViewById(R.id.s0).getVisibility());
    }

    /** The result dialog's text once the wheel has stopped. */
    private static String stopWheel() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView result = dialog.findViewById(R.id.kv);
        assertNotNull(result);
        String text = result.getText().toString();
        dialog.findViewById(R.id.a2c).performClick();
        return text;
    }

    /** Taps a dialog's 关闭, which has a size to take the tap, and checks that the dialog closed. */
    private static void close(Dialog dialog) {
        shadowOf(getMainLooper()).idle();
        View close = dialog.findViewById(R.id.hh);
        assertTrue(close.getWidth() > 0);
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void freeDrawStopsOnTheServersSlotAndRecordsThePrize() {
        splash = TestSupport.login();
        UserBean user = AppSettings.getUserData();
        LotteryDrawActivity lottery = open(user.getTurnPlateCount());
        assertEquals("今日剩余抽奖次数：3", text(lottery, R.id.m9));
        // While the wheel turns, another press only asks to wait.
        lottery.findViewById(R.id.m7).performClick();
        lottery.findViewById(R.id.m7).performClick();
        assertEquals("正在转请等待", ShadowToast.getTextOfLatestToast());
        waitForTurn(lottery, "2");

        String result = stopWheel();
        if (!result.equals("差一点就中奖了，再接再厉！")) {
            // The prize is the server's newest record, which a screen opened later shows first.
            LotteryDrawActivity later = open(2);
            String record = "ID" + user.getId() + "用户获得" + result.substring("恭喜您获得：".length());
            TestSupport.waitFor(() -> text(later, R.id.p5).equals(record));
        }
    }

    @Test
    public void noDrawsLeftShowsTheAppsMessageAndARefusedDrawStillCountsOne() {
        splash = TestSupport.login();
        LotteryDrawActivity spent = open(0);
        spent.findViewById(R.id.m7).performClick();
        assertEquals("今日抽奖次数已用完，请明日再试", ShadowToast.getTextOfLatestToast());
        View rules = spent.findViewById(R.id.ua);
        assertTrue(rules.getWidth() > 0);
        rules.performClick();
        close(ShadowDialog.getLatestDialog());

        draw(open(3), "2");
        stopWheel();
        // A screen with stale counts takes its press for the free draw, which the server refuses.
        LotteryDrawActivity stale = open(3);
        draw(stale, "2");
        assertEquals("请先观看广告再抽奖", ShadowToast.getTextOfLatestToast());
        stale.findViewById(R.id.m7).performClick();
        close(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rewardVideoBuysOneDrawThatTheServerAccepts() {
        splash = TestSupport.login();
        // The reward video takes its network from the ad order the splash stores.
        TestSupport.waitFor(() -> ConfigStore.get("SETTING").getObject("splash_ad_array") != null);
        LotteryDrawActivity lottery = open(AppSettings.getUserData().getTurnPlateCount());
        draw(lottery, "2");
        stopWheel();

        lottery.findViewById(R.id.m7).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        // A turn stored for a longer ad order starts again from the first network.
        PreferenceManager.getDefaultSharedPreferences(lottery).edit().putInt("reward_video_ad", 9).commit();
        offer.findViewById(R.id.a2c).performClick();
        TestSupport.waitFor(() -> "点击视频完成，即可领取!".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("广告已看完，奖励已发放", ShadowToast.getTextOfLatestToast());

        draw(lottery, "1");
        stopWheel();
        ApiRequests.requestUserInfo();
        TestSupport.waitFor(() -> AppSettings.getUserData().getTurnPlateCount() == 1);
        // The reward was used up: the next press offers another video.
        lottery.findViewById(R.id.m7).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().findViewById(R.id.hh) != null);
    }
}

