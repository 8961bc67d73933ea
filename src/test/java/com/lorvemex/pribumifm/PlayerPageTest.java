/*
 * Drives the player page through its real views: page switching with the next button,
 * tap-to-toggle gated by the current page and pagerLock, and the station list. It also covers
 * speaker mute and the volume track, Back and Home with web history, the offline dialog, the
 * delayed blurred background and the share button. No station rule is set, so toggles are observed
 * through PhoneCallListener.interrupted rather than through audio. Each test launches MainActivity
 * afresh and reads its static views.
 */
package com.lorvemex.pribumifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The player page's controls, each through MainActivity as it starts. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest {

    /**
     * Returns the resource id a drawable was inflated from, so icons can be compared by id.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nextButtonTogglesPagesAndOnlyThePlayerPageTogglesPlayback() throws Exception {
        MainActivity activity = AppStart.launch().get();

        // Moving to page 1 sets title_2 in that colour and switches the button's icon to back; a
        // second of looper time lets the page change settle.
        activity.nextButton.performClick();
        AppStart.run(1000);
        assertEquals(1, MainActivity.pager.getCurrentItem());
        assertEquals(activity.getString(R.string.title_2), MainActivity.titleText.getText().toString());
        assertEquals(Color.parseColor("#1d9fbd"), MainActivity.titleText.getCurrentTextColor());
        assertEquals(R.drawable.back, icon(activity.nextButton));

        // A tap toggles playback through updateTrack, which clears the call-interrupted flag.
        PhoneCallListener.interrupted = true;
        AppStart.tap(MainActivity.pager);
        // On page 1 the tap does not toggle, so the flag stays set.
        assertTrue(PhoneCallListener.interrupted);

        activity.nextButton.performClick();
        AppStart.run(1000);
        assertEquals(0, MainActivity.pager.getCurrentItem());
        assertEquals(activity.getString(R.string.title_1), MainActivity.titleText.getText().toString());
        assertEquals(R.drawable.switch_page, icon(activity.nextButton));
        // With pagerLock nonzero, a tap on page 0 also leaves playback alone; once it is 0, the
        // tap toggles and clears the flag.
        MainActivity.pagerLock = 12;
        AppStart.tap(MainActivity.pager);
        assertTrue(PhoneCallListener.interrupted);
        MainActivity.pagerLock = 0;
        AppStart.tap(MainActivity.pager);
        assertFalse(PhoneCallListener.interrupted);
    }

    @Test
    public void stationListShowsTheStationOnceAndMarksItPlaying() {
        MainActivity activity = AppStart.launch().get();
        // After a rebuild the list must still hold exactly one row, with radio_name,
        // radio_location as its frequency, white name text and the playing marker visible.
        MainActivity.refreshRadioList();

        TableLayout stations = activity.findViewById(R.id.radioListUi);
        assertEquals(1, stations.getChildCount());
        RadioItemView station = (RadioItemView) stations.getChildAt(0);
        assertEquals(activity.getString(R.string.radio_name), station.getName());
        assertEquals(activity.getString(R.string.radio_location), station.getFrequency());
        assertEquals(Color.WHITE, ((TextView) station.findViewById(R.id.radioListName)).getCurrentTextColor());
        assertEquals(View.VISIBLE, station.findViewById(R.id.isPlay).getVisibility());
    }

    @Test
    public void speakerMutesAndRestoresAndTheBarSetsTheVolume() {
        MainActivity activity = AppStart.launch().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume 6 is set first so the speaker's mute and restore can be seen returning to it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);

        AppStart.tap(MainActivity.speakerIcon);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_muted, icon(MainActivity.speakerIcon));
        AppStart.tap(MainActivity.speakerIcon);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_on, icon(MainActivity.speakerIcon));

        // Track 280 px, thumb 24 px, 15 steps: the thumb's left edge at 128 px is step 7.
        AppStart.touch(activity.volumeTrack, MotionEvent.ACTION_DOWN, 140);
        assertEquals(128f, activity.volumeThumb.getX(), 0.01);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        AppStart.touch(activity.volumeTrack, MotionEvent.ACTION_MOVE, 500);
        // The thumb is clamped to 280 - 24 = 256 px, the top of the 15 steps, even though the move
        // runs past the track.
        assertEquals(256f, activity.volumeThumb.getX(), 0.01);
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A point past the left edge clamps to 0 px and volume 0, and reaching 0 through the bar
        // also switches the speaker icon to muted.
        AppStart.touch(activity.volumeTrack, MotionEvent.ACTION_MOVE, -50);
        AppStart.touch(activity.volumeTrack, MotionEvent.ACTION_UP, -50);
        assertEquals(0f, activity.volumeThumb.getX(), 0.01);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_muted, icon(MainActivity.speakerIcon));

        // Key events re-sync the thumb from the stream volume on both down and up: volume 15 puts
        // it at 256 px and volume 0 at 0 px, with the speaker icon following.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(256f, activity.volumeThumb.getX(), 0.01);
        assertEquals(R.drawable.volume_on, icon(MainActivity.speakerIcon));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0f, activity.volumeThumb.getX(), 0.01);
    }

    @Test
    public void backStepsThroughWebHistoryThenToPlayerPageThenHome() throws Exception {
        MainActivity activity = AppStart.launch().get();
        activity.nextButton.performClick();
        AppStart.run(1000);
        // Two history entries let goBack succeed once: the first Back steps back in the WebView
        // and stays on page 1, and the second returns to the player page.
        shadowOf(activity.webView).pushEntryToHistory(activity.getString(R.string.web_url));
        shadowOf(activity.webView).pushEntryToHistory("http://localhost:8000/news");

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertEquals(1, MainActivity.pager.getCurrentItem());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, MainActivity.pager.getCurrentItem());
        shadowOf(activity).clearNextStartedActivities();

        // From the player page, both Back and Home start the home screen as a new task instead of
        // finishing the activity.
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
            activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            Intent home = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_MAIN, home.getAction());
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineDialogStaysUntilOnlineThenReloadsTheWebPage() {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no active network at launch makes MainActivity show the offline dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = AppStart.launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // While offline, neither retry nor cancel closes it; after a cancel, the dialog is showing
        // again once the looper runs.
        dialog.findViewById(R.id.retry).performClick();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A blank page is loaded first so that the last loaded URL can only be web_url if the
        // retry reloaded it.
        activity.webView.loadUrl("about:blank");
        dialog.findViewById(R.id.retry).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.web_url), shadowOf(activity.webView).getLastLoadedUrl());

        // Once online, cancelling the dialog also reloads web_url.
        activity.webView.loadUrl("about:blank");
        dialog.show();
        dialog.cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.web_url), shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void playerPageTurnsBlurredThreeSecondsAfterItIsBuilt() throws Exception {
        AppStart.launch();
        // At 2.5 s the background is not yet image_blur and by 3.5 s it is, which brackets the
        // three-second delay; the location text turns white along with it.
        AppStart.run(2500);
        assertNotEquals(R.drawable.image_blur, shadowOf(MainFragment.mainView.getBackground()).getCreatedFromResId());
        AppStart.run(1000);
        assertEquals(R.drawable.image_blur, shadowOf(MainFragment.mainView.getBackground()).getCreatedFromResId());
        assertEquals(Color.WHITE, MainFragment.getLocationView().getCurrentTextColor());
    }

    @Test
    public void shareButtonOpensAShareChooser() {
        MainActivity activity = AppStart.launch().get();
        // Clears the activities started at launch so the next one read is the chooser.
        shadowOf(activity).clearNextStartedActivities();
        AppStart.tap(activity.findViewById(R.id.shareImage));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain-text ACTION_SEND intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }
}
