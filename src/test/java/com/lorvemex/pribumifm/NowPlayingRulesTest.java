/*
 * Drives NowPlayingUpdater directly, without a stream. Each case sets RadioPlayer's static title
 * and ready flag, runs one update synchronously, and reads the player page's location text. Static
 * state carries over from one case to the next, and the welcome-versus-offline check depends on
 * that.
 */
package com.lorvemex.pribumifm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules by which the player page shows what is playing. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingRulesTest {

    @Test
    public void nowPlayingRules() {
        MainActivity activity = AppStart.launch().get();
        NowPlayingUpdater updater = new NowPlayingUpdater(new UpdateThread(activity));

        assertEquals("COMMERCIAL BREAK", show(updater, "Jingle ~+ 3", true));
        assertEquals("COMMERCIAL BREAK", show(updater, "iklan sore", true));
        assertEquals("Artist One", show(updater, "Artist One - ", true));
        // A single parenthesised suffix goes onto its own line after the space before it. Two such
        // suffixes leave the title unchanged, and that unchanged title is also what the ticker
        // shows.
        assertEquals("Song \n(Live)", show(updater, "Song (Live)", true));
        assertEquals("Song (Live) (Remix)", show(updater, "Song (Live) (Remix)", true));
        Notification ticker = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Song (Live) (Remix)", ticker.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // With playing set, a title of only spaces shows radio_location.
        RadioPlayer.playing = true;
        assertEquals(activity.getString(R.string.radio_location), show(updater, "  ", true));

        // Not ready: the welcome text while the page still shows the last line, else offline.
        assertEquals(activity.getString(R.string.welcome_small), show(updater, "", false));
        // Changing the shown text is what flips the not-ready result from welcome to offline.
        MainFragment.setLocationText("something else");
        assertEquals(activity.getString(R.string.radio_offline), show(updater, "", false));

        PhoneCallListener.interrupted = true;
        assertEquals(activity.getString(R.string.resume), show(updater, "Artist One", true));
        PhoneCallListener.interrupted = false;
    }

    private static String show(NowPlayingUpdater updater, String title, boolean ready) {
        RadioPlayer.title = title;
        RadioPlayer.setReady(ready);
        updater.run();
        return MainActivity.getLocationText().getText().toString();
    }
}
