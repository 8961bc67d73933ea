/*
 * Posts and removes the ongoing playback notification. showNotification builds the notification
 * from the given title and the main fragment's location text. It also stores the system
 * notification manager in a static field that cancelNotification relies on, so showNotification
 * must run before any cancel.
 */
package com.lorvemex.pribumifm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {
    private static NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public static void cancelNotification() {
        notificationManager.cancel(1);
    }

    public void showNotification(String title, boolean playing) {
        // Assign Notification Listener
        Intent notifyIntent;

        // When not playing, a tap brings MainActivity forward, reusing a running instance at the
        // top of the stack instead of starting another. When playing, the wrapped intent is empty.
        if (!playing) {
            notifyIntent = new Intent(context, MainActivity.class);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            notifyIntent = new Intent();
        }

        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_ONE_SHOT);

        // Notification Builder
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title);
        // Reads MainFragment's static location view, so that fragment's view must already be
        // created.
        mBuilder.setContentText(MainFragment.getLocationView().getText().toString());
        mBuilder.setSmallIcon(R.drawable.ic_stat_transmission4);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
        mBuilder.setContentIntent(notifyPendingIntent);
        mBuilder.setWhen(0L);
        builder = mBuilder;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification;

        // Build a notification that cannot be cleared
        notification = builder.build();
        // Each call posts under id 1, replacing any notification shown before, and
        // cancelNotification removes that same id.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        // Show Notification
        notificationManager.notify(1, notification);
    }
}
