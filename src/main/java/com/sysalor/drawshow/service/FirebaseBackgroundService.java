/*
 * Broadcast receiver that turns an incoming push message into a local notification and keeps the
 * launcher badge count. onReceive hands the intent to handleIntent, which reads the title, body
 * and click action from the extras. buildNotification maps the action to a target screen, title
 * text and flag extra, then wraps them in a custom-layout notification. postNotification makes
 * sure the channel exists before showing it. The unread count is kept in preferences under
 * unreadMsgCnt and is incremented per message with an action. Every notification uses id 1, so
 * each new one replaces the one on screen.
 */
package com.sysalor.drawshow.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.MessageActivity;
import com.sysalor.drawshow.activity.MessageDetailsActivity;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 接收到通知后，发送广播，由该广播接收者接收 {@link FirebaseBackgroundService}
 */

public class FirebaseBackgroundService extends WakefulBroadcastReceiver {


    /**
     * 根据点击action判断跳转页面 创建notification
     */
    private Notification buildNotification(Context context, String notificationTitle, String notificationBody, String clickAction) {
        // 将标题去掉全部server_
        notificationTitle = notificationTitle.replace("server_","");
        // 根据点击事件，跳转页面，即：根据action启动activity
        // 此处和app有业务关联，当推送消息到达后点击推送消息会跳转到指定页面
        Intent intent;
        String flag;
        try {
            // Any exception in the switch, such as a null action or a formatting failure, falls
            // back to the message list. The fallback uses the app name as the title and a generic
            // body.
            switch (clickAction) {
                case "message_cust_top":
                    intent = new Intent(context, MessageDetailsActivity.class);
                    // The resource wraps the title after the prefix is stripped. For example,
                    // "server_abc" becomes "abc" before it is inserted.
                    notificationTitle = String.format(context.getString(R.string.message_notice_repay), notificationTitle);
                    flag = context.getString(R.string.flag_repay_comment);
                    intent.putExtra("flag", flag);
                    break;
                case "message_cust_friend":
                    intent = new Intent(context, MessageDetailsActivity.class);
                    // For friend messages the incoming title moves into the body text, and the app
                    // name becomes the title.
                    notificationBody = String.format(context.getString(R.string.message_notice), notificationTitle);
                    notificationTitle = context.getString(R.string.app_name);
                    flag = context.getString(R.string.flag_friend_comment);
                    intent.putExtra("flag", flag);
                    break;
                case "comment_uploadShareImage":
                    intent = new Intent(context, MessageDetailsActivity.class);
                    notificationTitle = String.format(context.getString(R.string.comment_anime), notificationTitle);
                    flag = context.getString(R.string.flag_comment);
                    intent.putExtra("flag", flag);
                    break;
                case "repay_comment_uploadShareImage":
                // Both actions share this branch, with the same reply title and comment flag.
                case "repay_comment":
                    intent = new Intent(context, MessageDetailsActivity.class);
                    notificationTitle = String.format(context.getString(R.string.repay_anime), notificationTitle);
                    flag = context.getString(R.string.flag_comment);
                    intent.putExtra("flag", flag);
                    break;
                default:
                    // Unknown or empty actions open the message list with the title and body
                    // unchanged and no flag extra.
                    intent = new Intent(context, MessageActivity.class);
                    break;
            }
        } catch (Exception e) {
            intent = new Intent(context, MessageActivity.class);
            notificationTitle = context.getString(R.string.app_name);
            notificationBody = " new message !";
        }
        // PendingIntent.getActivity starts the target outside any existing activity, which needs
        // NEW_TASK. CLEAR_TOP removes activities above an existing instance of the target.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("prePageName", "消息推送");

        // 创建PendingIntent
        PendingIntent pending;
        // Pending Intent Mutability 强制设置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
            // PendingIntent, and the newest intent replaces its extras.
            pending = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Android 12 and above require an explicit mutability flag, so FLAG_IMMUTABLE is
            // passed together with FLAG_UPDATE_CURRENT on that branch.
            pending = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        // setup sound
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // build notification
        // 自定义推送消息布局
        RemoteViews remoteViews = new RemoteViews("com.sysalor.drawshow", R.layout.view_big_notification);
        remoteViews.setImageViewResource(R.id.icon, R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.title, notificationTitle);
        remoteViews.setTextViewText(R.id.content, notificationBody);
        // The date shown is when the notification was built, in month-day-year form.
        remoteViews.setTextViewText(R.id.time, DateUtils.formatNow("MM-dd-yyyy"));


        Notification notification;
        String CHANNEL_ID = "com.sysalor.drawshow";// The id of the channel.
        NotificationCompat.Builder builder;

        // This id must match the channel postNotification creates, or the notification is not
        // shown on Android 8 and later.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContent(remoteViews);
        builder.setSound(alarmSound);
        // Auto-cancel removes the notification once its content intent is tapped.
        builder.setAutoCancel(true);
        //设置声音
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // 小图标
        builder.setSmallIcon(R.mipmap.notification_small_icon);

        // 点击通知时跳转的页面
        builder.setContentIntent(pending);
        notification = builder.build();

        return notification;
    }

    /**
     * Android O 及以上需要先创建通知渠道再发送通知
     */
    private void postNotification(Context context, Notification notification) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "com.sysalor.drawshow"; // The id of the channel.
            CharSequence name = "com.sysalor.drawshow"; // The user-visible name of the channel.
            // On Android 8 and later, low importance means the notification makes no sound,
            // whatever setSound requested on the builder.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            // Creating a channel that already exists is harmless, so this runs on every post.
            notificationManager.createNotificationChannel(mChannel);
        }
        // With the fixed id 1, each push replaces the previous notification rather than stacking.
        notificationManager.notify(1, notification);
    }


    public void handleIntent(Context context, Intent intent) {

        if(intent == null) return;

        String title = "";
        // An empty or missing title falls back to a fixed label, so the later replace and
        // startsWith calls never see null.
        if(TextUtils.isEmpty(intent.getStringExtra("gcm.notification.title"))){
            title = "DrawShow";
        }else{
            title = intent.getStringExtra("gcm.notification.title");
        }
        String body = intent.getStringExtra("gcm.notification.body");
        String action = intent.getStringExtra("click_action");
        // 如果没有action，直接跳转到消息页面
        if (TextUtils.isEmpty(action)) {
            // 推送消息后的通知消息
            Notification notification = buildNotification(
                    context,
                    title,
                    body,
                    "");
            // This path shows a message-list notification without touching the badge, the stored
            // count or the event bus.
            postNotification(context, notification);
            return;
        }
        // 未读消息数量
        int unreadCount;
        // 未读消息加一
        unreadCount = PrefsUtils.getInt(context, "unreadMsgCnt", 0);
        // One more than the stored count: for example, 3 stored shows 4 on the badge. The new
        // value is saved only at the end, if the notification is posted.
        int newCount = unreadCount + 1;
        Notification notification = buildNotification(
                context,
                title,
                body,
                action);
        // 为小米推送通知单独设置一个数字图标
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            // On that manufacturer the count is attached to the notification itself. Elsewhere the
            // launcher icon count is set directly.
            ShortcutBadger.applyNotification(context, notification, newCount);
        } else {
            ShortcutBadger.applyCount(context, newCount);
        }
        // Subscribers are told to show the badge before the server check, so they hear about
        // server messages too.
        EventBus.getDefault().post(new BadgeUpdateEvent(true));
        // 前缀为server的消息不通知
        if (action.startsWith("server")||title.startsWith("server")) {
            // Server-prefixed actions or titles still raise the badge to newCount, but nothing is
            // posted or stored. The next message therefore counts up from the old stored value.
            return;
        }
        postNotification(context, notification);
        // Stored after posting, so the next push builds on this value.
        PrefsUtils.putInt(context, "unreadMsgCnt", newCount);
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }

}
