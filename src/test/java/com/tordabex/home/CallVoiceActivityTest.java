/*
 * Tests CallVoiceActivity's list of call sounds. Clicking a row stores its raw resource and title
 * in the default preferences and moves the check mark there. A row's play button plays that row's
 * sound through a MediaPlayer. ShadowMediaPlayer's media-info provider and create listener let the
 * test reach every player the screen creates and follow its state through pause, stop and destroy.
 */
package com.tordabex.home;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingwei.shouji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallVoiceActivityTest {

    /**
     * Reads a view inside the bound row at the given position. The list must be bound and the
     * looper idled first, or the holder is null.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void choosingAVoiceStoresItsSoundAndTitleAndChecksIt() {
        CallVoiceActivity activity = Robolectric.setupActivity(CallVoiceActivity.class);
        RecyclerView list = activity.findViewById(R.id.gd);
        shadowOf(getMainLooper()).idle();

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Row 2 stores R.raw.c and the title 火车开了.
        assertEquals(R.raw.c, prefs.getInt("call_voice_resourse", -1));
        assertEquals("火车开了", prefs.getString("call_voice_title", ""));
        assertTrue(row(list, 2, R.id.call_voice_check).isShown());
        assertFalse(row(list, 1, R.id.call_voice_check).isShown());
    }

    @Test
    public void playPlaysTheRowsRawSoundOneAtATimeAndNoneHasNoSound() {
        // Every source gets a length of 1000 ms and no preparation delay, so players can start
        // without extra setup.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, in order, so the test can inspect players the
        // activity keeps to itself.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<CallVoiceActivity> controller = Robolectric.buildActivity(CallVoiceActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.gd);
        shadowOf(getMainLooper()).idle();

        // Row 0 shows no play button, matching a choice that has no sound.
        assertFalse(row(list, 0, R.id.call_voice_play).isShown());
        row(list, 1, R.id.call_voice_play).performClick();
        // Playing row 1 and then row 3 creates two players in that order, with R.raw.a and
        // R.raw.b.
        row(list, 3, R.id.call_voice_play).performClick();

        assertEquals(2, players.size());
        assertEquals(R.raw.a, shadowOf(players.get(0)).getSourceResId());
        assertEquals(R.raw.b, shadowOf(players.get(1)).getSourceResId());
        // Starting the second sound ended the first: the first player is in END while the second
        // plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());

        // Pausing the screen stops playback, and stopping and destroying it then brings the player
        // to END.
        controller.pause();
        assertFalse(players.get(1).isPlaying());
        controller.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }
}
