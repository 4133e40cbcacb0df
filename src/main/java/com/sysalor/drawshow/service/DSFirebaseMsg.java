package com.sysalor.drawshow.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.MessageActivity;
import com.sysalor.drawshow.util.TimeUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义简单 FirebaseMessage Service
 */
public class DSFirebaseMsg extends FirebaseMessagingService {

    /**
     * Kept as a field so both notification builders read it; it holds the last message's title
     * between calls.
     */
    private String title = "";

    /**
     * This override does nothing; notifications are built from the raw intent extras in handleIntent
     * instead.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public void handleIntent(Intent extras) {
        if (extras != null) {
            // A missing title falls back to "DrawShow". Returning early on a server title also
            // skips the unread-state post below.
            title = extras.getStringExtra("gcm.notification.title") == null ? "DrawShow" : extras.getStringExtra("gcm.notification.title");
            //title以server开头时忽略不处理
            if (title.startsWith("server")) return;
            // The body may be null and is passed unchanged into the layout text.
            String body = extras.getStringExtra("gcm.notification.body");
            // API 16 and above also gets the layout as the expanded view, through
            // showNotification1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // >=v4.1
                showNotification1("Console", body);
            } else {
                showNotification("Console", body);
            }
        }
        // 更新未读状态
        EventBus.getDefault().post(new Events.HasUnreadMessage(true));
    }

    private void showNotification(String flag, String msgBody) {
        Intent resultIntent = new Intent(this, MessageActivity.class);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed because the activity is started from a service context, not an
        // activity.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 is the same for every message. FLAG_ONE_SHOT lets the intent fire only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RemoteViews remoteview = new RemoteViews(getPackageName(), R.layout.layout_remoteview);
        remoteview.setImageViewResource(R.id.icon_notication, R.mipmap.icon);
        remoteview.setTextViewText(R.id.title, title);
        remoteview.setTextViewText(R.id.content, msgBody);
        remoteview.setTextViewText(R.id.time, TimeUtil.current(0));
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContent(remoteview)
                .setSmallIcon(R.mipmap.icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        Notification n = notificationBuilder.build();
        // Set after build() so the custom layout is the collapsed view whatever the builder
        // produced.
        n.contentView = remoteview;
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // The fixed id 0 makes each new message replace the previous notification instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, n);
    }

    /**
     * This matches showNotification, except that setStyle puts the layout into the expanded view.
     */
    private void showNotification1(String flag, String msgBody) {
        Intent resultIntent = new Intent(this, MessageActivity.class);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RemoteViews remoteview = new RemoteViews(getPackageName(), R.layout.layout_remoteview);
        remoteview.setImageViewResource(R.id.icon_notication, R.mipmap.icon);
        remoteview.setTextViewText(R.id.title, title);
        remoteview.setTextViewText(R.id.content, msgBody);
        remoteview.setTextViewText(R.id.time, TimeUtil.current(0));
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContent(remoteview)
                .setSmallIcon(R.mipmap.icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        Notification n = notificationBuilder.build();
        setStyle(remoteview,n);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(0 /* ID of notification */, n);
    }

    /**
     * On API 16 and above the layout goes into bigContentView. Otherwise it goes into contentView.
     */
    private void setStyle(RemoteViews remoteViews,Notification n){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // >=v4.1
            n.bigContentView = remoteViews;
        } else {
            n.contentView = remoteViews;
        }
    }
}
