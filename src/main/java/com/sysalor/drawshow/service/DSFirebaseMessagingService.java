/*
 * Turns incoming Firebase pushes into custom notifications. handleIntent sends any intent whose
 * extras hold a notification title or body to handleNotification, which reads the title, body and
 * click action straight from the raw extras. With no click action it shows a notification at once.
 * Otherwise it first asks the server, through DsApi.checkMessage, for the unread state. A positive
 * reply updates the launcher badge, posts an unread-message event on EventBus and may show the
 * notification. createNotifacation picks the target activity and wording from the action and
 * builds a RemoteViews notification, and showNotafication posts it.
 */
package com.sysalor.drawshow.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.MessageActivity;
import com.sysalor.drawshow.activity.MessageDetailsActivity;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.MsgCheckResultBean;
import com.sysalor.drawshow.util.TimeUtil;
import com.sysalor.drawshow.util.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class DSFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * A push that carries a notification (its title or body) goes through handleNotification, and
     * onMessageReceived below is not reached for it. Every other intent, such as a token refresh,
     * goes to the base dispatch.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent.hasExtra("gcm.notification.title") || intent.hasExtra("gcm.notification.body")) {
            handleNotification(intent);
        } else {
            super.handleIntent(intent);
        }
    }

    /**
     * Messages passed on by the base handleIntent end here and are only logged, so no notification
     * is built for them.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogUtil.logDebug("推送", "onMessageReceived");
    }


    /**
     * The action picks the target and the wording. The comment and reply actions open
     * MessageDetailsActivity with the message_1 flag and put the sender into the formatted title.
     * message_cust_friend moves the formatted name into the body, uses the app name as the title
     * and sets message_7. Any other action opens MessageActivity and leaves the title and body
     * unchanged, including the empty string that handleNotification passes when there is no click
     * action. Switching on a null action would throw, but handleNotification never passes null.
     */
    @SuppressLint("StringFormatInvalid")
    private Notification createNotifacation(String title, String body, String action) {

        // replace removes every occurrence, so "server_abc" becomes "abc". handleNotification
        // later tests its own unstripped copy of the title for the "server" prefix.
        title = title.replace("server_", "");
        Intent intent;
        switch (action) {
            case "comment_uploadShareImage":
                intent = new Intent(this, MessageDetailsActivity.class);
                title = String.format(getString(R.string.notifacation_comment), title);
                intent.putExtra("flag", getString(R.string.message_1));
                break;

            case "repay_comment":
            case "repay_comment_uploadShareImage":
                intent = new Intent(this, MessageDetailsActivity.class);
                title = String.format(getString(R.string.notifacation_reply), title);
                intent.putExtra("flag", getString(R.string.message_1));
                break;
            case "message_cust_friend":
                intent = new Intent(this, MessageDetailsActivity.class);
                body = String.format(getString(R.string.notifacation_fllow), title);
                title = getString(R.string.app_name);
                intent.putExtra("flag", getString(R.string.message_7));
                break;
            default:
                intent = new Intent(this, MessageActivity.class);
                break;

        }


        // NEW_TASK is needed because the activity is started from a service context, which has no
        // task of its own. CLEAR_TOP drops any activities above an existing instance of the
        // target.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("prePageName", "消息推送");

        // Each notification gets its own request code. FLAG_ONE_SHOT lets each PendingIntent fire
        // only once; FLAG_UPDATE_CURRENT keeps this push's extras current. Android 12 and above
        // require the mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        /**
         * 这个是使用系统提供的铃声,
         * 几种铃声
         *  NationSound   RingtoneManager.TYPE_NOTIFICATION
         *  RingSound   RingtoneManager.TYPE_RINGTONE
         *  AllSound    RingtoneManager.TYPE_ALL
         *
         */
        Uri nationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // One RemoteViews serves as the collapsed content through setContent and, further down, as
        // the expanded view.
        RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.layout_remoteview);
        contentViews.setImageViewResource(R.id.icon_notication, R.mipmap.icon);
        contentViews.setTextViewText(R.id.title, title);
        contentViews.setTextViewText(R.id.content, body);
        contentViews.setTextViewText(R.id.time, TimeUtil.current(0));


        Notification notification;

        NotificationManager notificatoionManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // From Android O on, a notification must name a channel, so the channel is created on
        // every call. Creating an ID that already exists keeps that channel's existing importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("com.sysalor.drawshow", "com.sysalor.drawshow", NotificationManager.IMPORTANCE_LOW);
            mChannel.enableLights(true);
            notificatoionManager.createNotificationChannel(mChannel);

            Notification.Builder builder = new Notification.Builder(this, "com.sysalor.drawshow")

                    .setContent(contentViews)

                    //设置图标
                    .setSmallIcon(R.mipmap.status_icon)

                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon)) //通知通栏的图标

                    .setAutoCancel(true)//是否自动取消

                    .setSound(nationSoundUri)//设置消息的铃声

                    .setContentIntent(pendingIntent)
                    .setChannelId("com.sysalor.drawshow");
            notification = builder.build();

        } else {
            Notification.Builder builder = new Notification.Builder(DSFirebaseMessagingService.this)

                    .setContent(contentViews)

                    //设置图标
                    .setSmallIcon(R.mipmap.status_icon)

                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon)) //通知通栏的图标

                    .setAutoCancel(true)//是否自动取消

                    .setSound(nationSoundUri)//设置消息的铃声

                    .setContentIntent(pendingIntent);

            // getNotification is the older name for build on pre-O builders.
            notification = builder.getNotification();

        }


        // On Jelly Bean and above, the same custom layout is also used as the expanded view. Below
        // that it is reassigned as the normal content view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification.bigContentView = contentViews;
        else
            notification.contentView = contentViews;

        return notification;
    }

    private void showNotafication(Notification notification) {
        // IDs come from 0 to 9. notify with an ID that is already showing replaces that
        // notification, so two pushes that draw the same number overwrite each other, and at most
        // ten of these notifications can be visible at once.
        Random random = new Random();
        int ran = random.nextInt(10);
        /**
         * 发送消息
         * 两个参数：
         * 一个是通知ID 可用于取消通知
         * 另一个是通知本身
         *
         */
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(ran, notification);
    }

    /**
     * A missing or empty title falls back to "DrawShow", while the body may stay null. All three
     * values come from the raw "gcm.notification.*" extras rather than from a RemoteMessage.
     */
    public void handleNotification(Intent intent) {
        if (intent == null) return;
        String title = TextUtils.isEmpty(intent.getStringExtra("gcm.notification.title")) ? "DrawShow" : intent.getStringExtra("gcm.notification.title");
        String body = intent.getStringExtra("gcm.notification.body");
        String click_action = intent.getStringExtra("gcm.notification.click_action");
        LogUtil.logDebug("推送: title", title);
        LogUtil.logDebug("推送: body", body);
        LogUtil.logDebug("推送: click_action", click_action);
        // Without a click action the notification is shown at once, opens MessageActivity, and
        // skips the server check, the badge and the event.
        if (click_action == null) {
            showNotafication(createNotifacation(title, body, ""));
            return;
        }

        String finalTitle = title;
        // Nothing is shown until the server replies. onError is empty, so a failed check shows no
        // notification and leaves the badge unchanged.
        DsApi.getInstance().checkMessage(new SubscriberCallBack<MsgCheckResultBean>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MsgCheckResultBean msgCheckResultBean) {
                // The reply counts only when getSuccess is "000". An empty unread count becomes 0,
                // but a non-numeric one would make parseInt throw. For example, isReaded "true"
                // with noReadCnt "3" sets the badge to 3, while noReadCnt "0" does nothing.
                if ("000".equals(msgCheckResultBean.getSuccess())) {
                    int unreadCount = Integer.parseInt(TextUtils.isEmpty(msgCheckResultBean.getNoReadCnt()) ? "0" : msgCheckResultBean.getNoReadCnt());
                    if ("true".equals(msgCheckResultBean.getIsReaded()) && (unreadCount > 0)) {
                        Notification notifacation = createNotifacation(finalTitle, body, click_action);
                        // On Xiaomi the count is attached to the notification object itself. Other
                        // launchers get the count set directly.
                        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER))
                            ShortcutBadger.applyNotification(App.getInstance().mContext, notifacation, unreadCount);
                        else
                            ShortcutBadger.applyCount(App.getInstance().mContext, unreadCount);
                        EventBus.getDefault().post(new Events.HasUnreadMessage(true));
                        // The notification appears only when App.inChina is false and the
                        // unstripped title does not start with "server". Otherwise only the badge
                        // and the event are updated.
                        if(!App.inChina&&!finalTitle.startsWith("server"))
                        showNotafication(notifacation);
                    }
                }

            }
        });


    }


}
