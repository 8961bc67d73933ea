/*
 * Checks what launching MainActivity sets up before any stream plays. This covers the player page
 * texts and cover image, the started KillNotificationsService, the notification under id 1 and the
 * WebView's web_url. It also covers the registered HeadsetReceiver and PhoneCallListener and the
 * one-row station list. The second test has no station rule, so the page falls back to
 * welcome_small.
 */
package com.lorvemex.pribumifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsPlayerPageNotificationWebPageAndStation() {
        MainActivity activity = AppStart.launch().get();
        Application app = activity.getApplication();

        assertEquals(app.getString(R.string.title_1), MainActivity.titleText.getText().toString());
        assertEquals(app.getString(R.string.radio_name), MainActivity.getNameText().getText().toString());
        // The cover view must hold a drawable, and linearLayout_t must exist in the inflated
        // layout.
        assertNotNull(((ImageView) activity.findViewById(R.id.profile_image)).getDrawable());
        assertNotNull(activity.findViewById(R.id.linearLayout_t));

        assertEquals(KillNotificationsService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Notification ticker = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(app.getString(R.string.radio_name), ticker.extras.getString(Notification.EXTRA_TITLE));

        assertEquals(app.getString(R.string.web_url), shadowOf(activity.webView).getLastLoadedUrl());
        // One receiver of HeadsetReceiver's type among all the registered ones is enough.
        boolean headsetReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers())
            headsetReceiver |= wrapper.broadcastReceiver instanceof HeadsetReceiver;
        assertTrue(headsetReceiver);
        // The listener the telephony manager holds must be a PhoneCallListener.
        assertTrue(shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getListener() instanceof PhoneCallListener);

        TableLayout stations = activity.findViewById(R.id.radioListUi);
        assertEquals(1, stations.getChildCount());
        RadioItemView station = (RadioItemView) stations.getChildAt(0);
        assertEquals(app.getString(R.string.radio_name), station.getName());
        assertEquals(app.getString(R.string.radio_location), station.getFrequency());
    }

    /** Nothing listens on radio_url's port: the autostarted stream fails and the page says so. */
    @Test
    public void streamErrorMarksPlayerNotReadyAndShowsWelcome() throws Exception {
        MainActivity activity = AppStart.launch().get();
        String welcome = activity.getString(R.string.welcome_small);
        // Polls for up to ten seconds until the location text reads welcome_small, because the
        // failure comes from a network attempt.
        AppStart.runUntil(() -> welcome.equals(MainActivity.getLocationText().getText().toString()), 10000);

        // After the failure the player is neither ready nor playing, and the loading view has no
        // animation left.
        assertFalse(RadioPlayer.isReady());
        assertFalse(RadioPlayer.isPlaying());
        assertNull(MainFragment.getLoadingView().getAnimation());
        assertEquals(welcome, MainFragment.getLocationView().getText().toString());
    }
}
