/*
 * Plays from a local station whose stream carries the title Artist One - Song A. It checks that
 * the title reaches both the page and the ticker notification, and that pager taps stop and
 * restart playback. Waits step the main looper with real sleeps, up to ten seconds each, because
 * the stream is read over the network.
 */
package com.lorvemex.pribumifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public final ExternalResource station = AppStart.station("Artist One - Song A");

    @Test
    public void tapsStopAndPlayTheStreamAndItsTitleIsShown() throws Exception {
        MainActivity activity = AppStart.launch().get();
        // Autostart plays the station; the loading image slides while the stream buffers.
        assertNotNull(MainFragment.getLoadingView().getAnimation());
        AppStart.runUntil(RadioPlayer::isPlaying, 10000);
        assertTrue(RadioPlayer.isPlaying());

        AppStart.runUntil(() -> MainActivity.getLocationText().getText().toString().equals("Artist One - Song A"), 10000);
        assertEquals("Artist One - Song A", MainActivity.getLocationText().getText().toString());
        Notification ticker = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Artist One - Song A", ticker.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A tap while playing stops it; half a second of looper time lets the stop take effect
        // before the check.
        AppStart.tap(MainActivity.pager);
        AppStart.run(500);
        assertFalse(RadioPlayer.isPlaying());

        AppStart.tap(MainActivity.pager);
        AppStart.runUntil(RadioPlayer::isPlaying, 10000);
        assertTrue(RadioPlayer.isPlaying());
    }
}
