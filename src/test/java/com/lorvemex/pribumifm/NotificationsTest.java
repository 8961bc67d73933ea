/*
 * Follows notification id 1 through the app's life without a station server. Binding
 * KillNotificationsService removes a notification posted earlier under that id. Building
 * MainActivity starts the service and posts one that opens MainActivity. Window focus swaps it for
 * a ticker whose content intent names no component. Stopping restores a reopening intent, and
 * destroying removes the notification.
 */
package com.lorvemex.pribumifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void serviceClearsTheLeftoverAndTheTickerFollowsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Id 1 is posted before any app code runs, and every later check reads that same id, so
        // its removal by the bound service can be seen.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
                1, new Notification.Builder(app).setSmallIcon(R.drawable.app_icon).setContentTitle("left over").build());

        AppStart.bindService();
        assertNull(notifications.getNotification(1));

        // The activity is built without the launcher intent and without focus, so the notification
        // can be checked as it stands before the ticker replaces it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(KillNotificationsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Notification appNotification = notifications.getNotification(1);
        assertEquals(app.getString(R.string.radio_name), appNotification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), opens(appNotification).getComponent().getClassName());

        controller.windowFocusChanged(true);
        Notification ticker = notifications.getNotification(1);
        assertEquals(app.getString(R.string.radio_name), ticker.extras.getString(Notification.EXTRA_TITLE));
        // The player page's line as the ticker was posted, before autostart replaced it.
        assertEquals(app.getString(R.string.welcome_small),
                ticker.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Unlike the intents posted at creation and after stop, the ticker's content intent
        // carries no component.
        assertNull(opens(ticker).getComponent());

        controller.pause().stop();
        Intent open = opens(notifications.getNotification(1));
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Exactly these two flags are set, so reopening brings the existing MainActivity to the
        // top instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, open.getFlags());

        // While a call has interrupted, the once-a-second update leaves the notification alone.
        PhoneCallListener.interrupted = true;
        controller.destroy();
        assertNull(notifications.getNotification(1));
    }

    /**
     * Reads back the intent wrapped in the notification's PendingIntent.
     */
    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
