/*
 * Created by MainActivity ahead of drawing, it promotes itself to a foreground service with a
 * low-importance notification as soon as it is created. It does no work on commands and cannot be
 * bound. Its only effect is to keep the process at foreground priority for as long as it runs.
 */
package com.sysalor.drawshow.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.sysalor.drawshow.R;

/**
 * Foreground service that MainActivity starts ahead of drawing, so the drawing process is already
 * up when the canvas opens.
 */
public class DrawService extends Service {
    private static final String CHANNEL_ID = "draw_service";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O on; IMPORTANCE_MIN keeps the channel's
        // notification as quiet as possible. Creating a channel that already exists is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.draw_service_channel), NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.draw_service_running))
                .build();
        // Promoting the service in onCreate means this happens once per service instance, before
        // the first onStartCommand.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the service it recreates it, which runs onCreate again and
        // brings back the foreground notification.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is used only through start.
        return null;
    }
}
