package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.activity.MessageActivity;
import com.sysalor.drawshow.activity.MessageDetailsActivity;
import com.sysalor.drawshow.activity.OfficialMessageDetailActivity;
import com.sysalor.drawshow.bean.MessageBean;
import com.sysalor.drawshow.fragments.CollectToMeMessageFragment;
import com.sysalor.drawshow.fragments.MessageReviewToMeFragment;
import com.sysalor.drawshow.service.DSFirebaseMessagingService;
import com.sysalor.drawshow.thirdparty.messagetipreddots.RoundNumber;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Another user's comment becomes a message that the message centre counts, lists and
 * marks read; a push shows its title and body and opens the screen of its kind, also after a push
 * of another kind; an official
 * notice opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesJobTest {
    /**
     * The application Robolectric made for this test; its shadow records the activities that the
     * screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();


    /**
     * Takes the next activity start recorded by the application's shadow, which also removes it
     * from the queue. It checks that the start targets cls, then creates, starts and resumes that
     * activity with the very same intent, so the extras reach it as on a device.
     */
    private <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A signed-in user with a work, and another user's comment on it; the user's id. */
    private String commentedUser() {
        String email = TestBackend.uniqueEmail();
        String me = TestBackend.register("Author", email, "secret1");
        String work = TestBackend.publish(me, "Sunset");
        String other = TestBackend.register("Visitor", TestBackend.uniqueEmail(), "secret1");
        // The visitor comments on the author's work through the backend directly; this is what
        // gives the author one unread reply.
        TestBackend.post("DrawShow/mobile/uploadImageComment/putShareImageComment",
                Map.of("uploadShareImageId", work, "custId", other, "content", "Lovely colours"));
        // Logging in as the author last makes the app's session the author's, so the message
        // centre shows the author's messages.
        TestBackend.logIn(email, "secret1");
        return me;
    }

    private static int unreadReplies(String custId) {
        // Asks the backend for the first page of messages, with an empty flag and pageSize 12, and
        // reads the repayMe field of the reply. After commentedUser it is 1, and it becomes 0 once
        // the comment has been read.
        return TestBackend.post("DrawShow/message/getMessageList", Map.of("custId", custId, "flag", "", "pageNo", "1",
                "pageSize", "12")).get("repayMe").getAsInt();
    }

    private MessageActivity openMessageCentre() {
        // MainActivity is set up as if launched; clicking its message menu item records the start
        // of MessageActivity, which next() then builds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_message);
        return next(MessageActivity.class);
    }

    @Test
    public void aCommentByAnotherUserIsListedAndMarkedRead() {
        String me = commentedUser();
        // Checked against the backend before any screen runs, so the later 0 can only come from
        // the app marking the message read.
        assertEquals(1, unreadReplies(me));

        MessageActivity centre = openMessageCentre();
        RoundNumber badge = centre.findViewById(R.id.rb_reviewed);
        // The badge is filled from a reply that arrives later, so the test polls until the badge
        // is visible and shows 1.
        waitFor("badge", () -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getMessage()));
        click(centre, R.id.rl_reviewed);

        MessageDetailsActivity details = next(MessageDetailsActivity.class);
        // The comments row opens MessageDetailsActivity with the fragment for comments made on the
        // user's works.
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof MessageReviewToMeFragment);
        RecyclerView list = details.findViewById(R.id.list);
        // The adapter is set and filled asynchronously, and until then getAdapter may be null,
        // hence the null check before the cast.
        waitFor("comment listed", () -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        MessageBean.ListBean message = (MessageBean.ListBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(0);
        assertEquals("comment_uploadShareImage", message.getFlag());
        // Only checks that the comment text appears somewhere in params.
        assertTrue(message.getParams().contains("Lovely colours"));
        // Opening the list marks the message read on the backend; this is polled because the app's
        // post may complete after the list is shown.
        waitFor("marked read", () -> unreadReplies(me) == 0);
    }

    /** The screen that the notification of a push of this kind opens; the notification shows title and body. */
    private MessageDetailsActivity openedByPush(String action, String title, String body) {
        // Both kinds of push carry the same title and body extras and differ only in click_action.
        // The expected title and body are passed in separately because the shown text depends on
        // the kind: for a comment, the title becomes notifacation_comment with the sender's name.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "Visitor")
                .putExtra("gcm.notification.body", "Lovely colours")
                .putExtra("gcm.notification.click_action", action);
        // create followed by startCommand hands the intent to the service the way a delivered
        // message arrives.
        Robolectric.buildService(DSFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Cancelling all notifications empties the list again, so a following push is waited for
        // afresh and get(0) picks up its notification, not this one.
        manager.cancelAll();
        // The big content view is a RemoteViews; applying it inflates the layout so that the title
        // and content TextViews can be read.
        View shown = notification.bigContentView.apply(app, null);
        assertEquals(title, ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals(body, ((TextView) shown.findViewById(R.id.content)).getText().toString());
        // The shadow of the content PendingIntent keeps the intent it wraps, which is the activity
        // start a tap would make.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageDetailsActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(MessageDetailsActivity.class, opened).setup().get();
    }

    @Test
    public void aPushOpensTheScreenOfItsKind() {
        // Sets up a signed-in author, so the screens a push opens have a session to load messages
        // for.
        commentedUser();
        MessageDetailsActivity comments = openedByPush("comment_uploadShareImage",
                app.getString(R.string.notifacation_comment, "Visitor"), "Lovely colours");
        assertTrue(comments.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof MessageReviewToMeFragment);

        // a follow push after it opens the new followers, not the comments again
        MessageDetailsActivity followers = openedByPush("message_cust_friend",
                app.getString(R.string.app_name), app.getString(R.string.notifacation_fllow, "Visitor"));
        assertTrue(followers.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof CollectToMeMessageFragment);
    }

    @Test
    public void aTokenRefreshPostsNoNotification() {
        Intent refresh = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token1");
        // A new-token intent goes through the same service; the test passes only if nothing
        // reaches the notification manager.
        Robolectric.buildService(DSFirebaseMessagingService.class, refresh).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void anOfficialNoticeOpensItsDetailAndIsMarkedRead() {
        String email = TestBackend.uniqueEmail();
        String me = TestBackend.register("Reader", email, "secret1");
        TestBackend.logIn(email, "secret1");

        MessageActivity centre = openMessageCentre();
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // A freshly registered user's list holds this single notice; the test polls until the
        // reply fills the adapter.
        waitFor("notice listed", () -> adapter.getData().size() == 1);
        MessageBean.ListBean notice = (MessageBean.ListBean) adapter.getData().get(0);
        // isReaded is a string; seeing "0" before the tap shows that the later "1" is caused by
        // opening the notice.
        assertEquals("0", notice.getIsReaded());
        // Adapter positions count header views first, so the first notice sits at
        // getHeaderLayoutCount(); with one header, that is position 1.
        TestBackend.tapRow(list, TestCommunity.rowAt(list, adapter.getHeaderLayoutCount()));

        OfficialMessageDetailActivity detail = next(OfficialMessageDetailActivity.class);
        assertEquals("Welcome", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // Polls the backend until the first listed message's isReaded becomes "1", since marking
        // the notice read is a post the detail screen makes.
        waitFor("marked read", () -> "1".equals(TestBackend.post("DrawShow/message/getMessageList",
                Map.of("custId", me, "flag", "", "pageNo", "1", "pageSize", "12"))
                .getAsJsonArray("list").get(0).getAsJsonObject().get("isReaded").getAsString()));
    }
}
