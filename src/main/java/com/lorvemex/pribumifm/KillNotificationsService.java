/*
 * Service whose creation cancels the app's notification with the shared id.
 * NotificationServiceConnection starts it after binding and then posts a fresh notification under
 * the same id.
 */
package com.lorvemex.pribumifm;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KillNotificationsService extends Service {
    private final IBinder binder = new LocalBinder(this);
    /**
     * Shared with NotificationServiceConnection, so the id cancelled here matches the one posted
     * there.
     */
    public static int notificationId = 1;
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed, and each
        // recreation runs onCreate again.
        return START_STICKY;
    }

    public class LocalBinder extends Binder {
        public final Service service;

        public LocalBinder(Service service) {
            this.service = service;
        }
    }
}
