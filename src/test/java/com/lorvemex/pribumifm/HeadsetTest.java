/*
 * Checks the headset-plug broadcast path from launch onward, with a local station rule serving one
 * title so autostart can play. Broadcasts carrying state extras 0, 1 and 7 are sent, and the
 * player's state and the latest toast are read after each one. The first broadcast after launch is
 * ignored; after that, state 0 stops playback with an unplug toast and state 1 restarts it with a
 * plug toast. Each broadcast idles the main looper so the receiver has run before anything is
 * asserted.
 */
package com.lorvemex.pribumifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HeadsetTest {
    @Rule
    public final ExternalResource station = AppStart.station("Artist One - Song A");

    @Test
    public void unplugStopsAndPlugRestartsAfterTheFirstBroadcast() throws Exception {
        MainActivity activity = AppStart.launch().get();
        AppStart.runUntil(RadioPlayer::isPlaying, 10000);

        // This first broadcast is swallowed, so playback stays on and no toast appears.
        plug(activity, 0);
        assertTrue(RadioPlayer.isPlaying());
        assertEquals(0, ShadowToast.shownToastCount());

        plug(activity, 0);
        assertFalse(RadioPlayer.isPlaying());
        assertEquals("Headset unplugged", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.volume_muted_light, toastIcon());

        plug(activity, 1);
        assertEquals("Headset plugged", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.headphones, toastIcon());
        AppStart.runUntil(RadioPlayer::isPlaying, 10000);
        assertTrue(RadioPlayer.isPlaying());

        plug(activity, 7);
        // State 7 is neither 0 nor 1, so it adds no toast to the two shown so far and leaves
        // playback running.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(RadioPlayer.isPlaying());

        // Plugged while playing, the stream starts again on a new player and the old one stops.
        Player old = ReflectionHelpers.getStaticField(RadioPlayer.class, "player");
        plug(activity, 1);
        assertEquals(Player.STATE_IDLE, old.getPlaybackState());
        AppStart.runUntil(RadioPlayer::isPlaying, 10000);
        assertTrue(RadioPlayer.isPlaying());
    }

    private static void plug(MainActivity activity, int state) {
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The icon sits at index 0 of the toast's LinearLayout, ahead of the text view HostToast adds,
     * and the method returns the drawable resource it was made from.
     */
    private static int toastIcon() {
        ImageView icon = (ImageView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
