/*
 * Once MainActivity is bound to KillNotificationsService, starts that service and posts the app's
 * notification. BIND_AUTO_CREATE runs the service's onCreate, which cancels the old notification,
 * before this callback, so the notification posted here is not the one cancelled.
 */
package com.lorvemex.pribumifm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

class NotificationServiceConnection implements ServiceConnection {
    final MainActivity activity;

    NotificationServiceConnection(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        ((KillNotificationsService.LocalBinder) service).service
                .startService(new Intent(activity, KillNotificationsService.class));
        // Having been started above, the service keeps running after the activity unbinds; tapping
        // the notification opens MainActivity.
        Intent intent = new Intent(activity, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                activity, 0, intent, 0);

        NotificationManager notificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(
                activity);
        builder.setContentTitle(activity.getResources().getString(R.string.radio_name));
        builder.setSmallIcon(R.drawable.ic_stat_transmission4);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // Uses the shared id, so KillNotificationsService cancels this notification on its next
        // creation.
        notificationManager.notify(KillNotificationsService.notificationId,
                notification);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
