/*
 * Drives the comment features of a work's detail screen under Robolectric and checks the results
 * both in the screens' lists and in what the backend stores. setUp registers a painter and a
 * viewer and publishes one work for each test. The helpers find a comment's data position by its
 * text, tap a child view in a row after allowing for the adapter's header views, and search a
 * reply thread's list. Screens started by a tap are not launched automatically: a test takes the
 * next started intent from the application's shadow and builds the activity from it, so the order
 * of getNextStartedActivity calls matters.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestCommunity.compose;
import static com.sysalor.drawshow.TestCommunity.latestToast;
import static com.sysalor.drawshow.TestCommunity.openWork;
import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.ReplyTransparentActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.activity.SubmitDetailCommentReplyActivity;
import com.sysalor.drawshow.bean.ReplyBean;
import com.sysalor.drawshow.bean.SubmitDetailMultipleEntity;

import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Comments and replies on a work: a comment written in the composer and a reply to it
 * show in their lists, the composer's rules (length, login) hold, and a comment like reaches the
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentsJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Six characters of a random UUID go into the users' names and the work's title, so this run's
     * work can be told apart by its title in openWork.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 6);
    private String painter;
    private String viewer;
    private String viewerEmail;
    private String workId;

    @Before
    public void setUp() {
        // register's result is used later as the custId in direct backend calls; only the viewer's
        // email is kept, because the tests log in as the viewer.
        painter = TestBackend.register("Painter " + tag, TestBackend.uniqueEmail(), "secret1");
        viewerEmail = TestBackend.uniqueEmail();
        viewer = TestBackend.register("Viewer " + tag, viewerEmail, "secret1");
        workId = TestCommunity.publish(painter, "Meadow " + tag, "Flowers");
    }

    /** The position of the comment that says text in the detail's list, or -1. */
    private static int commentAt(SubmitDetailActivity detail, String text) {
        RecyclerView list = detail.findViewById(R.id.rv);
        int i = 0;
        // Counts over the adapter's data, not the laid-out rows, so the result is a data position;
        // if two non-comment items come before the match, it returns 2.
        for (Object item : TestCommunity.adapter(list).getData()) {
            SubmitDetailMultipleEntity entity = (SubmitDetailMultipleEntity) item;
            // Only items of type 2 have their review bean read, because && stops first, so other
            // item types never have getReviewBean called.
            if (entity.getType() == 2 && text.equals(entity.getReviewBean().getContent())) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /** Taps the child view id of the row at adapter position position of list. */
    private static void tapInRow(RecyclerView list, int position, int id) {
        // Data positions start after the adapter's header views, so the header count is added:
        // with one header, data position 3 is laid-out row 4.
        int layoutPosition = TestCommunity.adapter(list).getHeaderLayoutCount() + position;
        TestCommunity.rowAt(list, layoutPosition).findViewById(id).performClick();
        // Runs what the click posted to the main looper before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean hasReply(SubmitDetailCommentReplyActivity thread, String text) {
        for (Object item : TestCommunity.adapter(thread.findViewById(R.id.rv_detail_review_reply_list)).getData()) {
            // Every item is cast to ReplyBean.ListBean, so the thread's list must hold only
            // replies.
            if (text.equals(((ReplyBean.ListBean) item).getContent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCommentAndAReplyToItShowInTheirLists() {
        TestBackend.logIn(viewerEmail, "secret1");
        SubmitDetailActivity detail = openWork(workId, "Meadow " + tag);
        click(detail, R.id.input_review);
        compose(detail, "What lovely colours");
        waitFor("the comment in the detail", () -> commentAt(detail, "What lovely colours") >= 0);

        // The comment's position is looked up in the list as it is after the comment appeared.
        tapInRow(detail.findViewById(R.id.rv), commentAt(detail, "What lovely colours"), R.id.review_reply);
        // The reply button only records a start; the thread screen is built here from that intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SubmitDetailCommentReplyActivity.class.getName(), next.getComponent().getClassName());
        SubmitDetailCommentReplyActivity thread = Robolectric.buildActivity(SubmitDetailCommentReplyActivity.class, next)
                .setup().get();
        // opened to reply: the composer comes up at once
        compose(thread, "Thank you, glad you like it");
        waitFor("the reply in the thread", () -> hasReply(thread, "Thank you, glad you like it"));

        // The work's comments are read straight from the backend; entry 0 must be the viewer's
        // comment, with one reply from the step above.
        JsonElement stored = TestBackend.post("DrawShow/mobile/uploadImageComment/getShareImageComment",
                Map.of("uploadShareImageId", workId)).getAsJsonArray("list").get(0);
        assertEquals("What lovely colours", stored.getAsJsonObject().get("content").getAsString());
        assertEquals(1, stored.getAsJsonObject().get("repayCommentCount").getAsInt());
    }

    @Test
    public void anEmptyOrShortCommentIsRefusedAndKeptAsADraft() {
        TestBackend.logIn(viewerEmail, "secret1");
        SubmitDetailActivity detail = openWork(workId, "Meadow " + tag);
        click(detail, R.id.input_review);
        // The input tap only records the composer's start; the composer is built from that intent
        // so its send button and result can be driven directly.
        Intent started = shadowOf(app).getNextStartedActivity();
        ReplyTransparentActivity composer = Robolectric.buildActivity(ReplyTransparentActivity.class, started).setup().get();

        // An empty send leaves the composer open and shows the comment_hint toast.
        click(composer, R.id.send);
        assertFalse(composer.isFinishing());
        assertEquals(app.getString(R.string.comment_hint), latestToast());

        ((EditText) composer.findViewById(R.id.review)).setText("Nice");
        click(composer, R.id.send);
        assertFalse("four letters are too short", composer.isFinishing());

        // leaving keeps the text as the draft of the next opening, and nothing is posted
        composer.onBackPressed();
        // Back ends the composer with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(composer).getResultCode());
        // The composer's result code and intent are handed to the detail as on a real return,
        // which is what lets the detail keep the text.
        shadowOf(detail).receiveResult(started, shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());
        click(detail, R.id.input_review);
        // The next composer start carries the kept text in the REPLY_DATA extra.
        assertEquals("Nice", shadowOf(app).getNextStartedActivity().getStringExtra("REPLY_DATA"));
        // The backend still lists no comment for the work, so neither refused send posted
        // anything.
        assertEquals(0, TestBackend.post("DrawShow/mobile/uploadImageComment/getShareImageComment",
                Map.of("uploadShareImageId", workId)).getAsJsonArray("list").size());
    }

    @Test
    public void aGuestMustLogInToComment() {
        // No logIn here, so the app acts as a guest.
        SubmitDetailActivity detail = openWork(workId, "Meadow " + tag);
        click(detail, R.id.input_review);
        ReplyTransparentActivity composer = Robolectric.buildActivity(ReplyTransparentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) composer.findViewById(R.id.review)).setText("A guest writes this");
        click(composer, R.id.send);
        assertFalse(composer.isFinishing());
        // A valid send by a guest keeps the composer open and starts LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCommentLikeReachesTheBackendOnce() {
        // The comment is posted directly to the backend under the painter's custId, without any
        // screen.
        TestBackend.post("DrawShow/mobile/uploadImageComment/putShareImageComment",
                Map.of("uploadShareImageId", workId, "custId", painter, "content", "My own meadow"));
        TestBackend.logIn(viewerEmail, "secret1");
        SubmitDetailActivity detail = openWork(workId, "Meadow " + tag);
        waitFor("the comment", () -> commentAt(detail, "My own meadow") >= 0);
        RecyclerView list = detail.findViewById(R.id.rv);

        // Two taps on the same like icon, one after the other.
        tapInRow(list, commentAt(detail, "My own meadow"), R.id.iv_review_like);
        tapInRow(list, commentAt(detail, "My own meadow"), R.id.iv_review_like);
        // Asking with the viewer's custId makes entry 0 report isLiked for that viewer; waiting on
        // it gives the like request time to reach the backend before the count is read.
        waitFor("the like on the backend", () -> TestBackend.post("DrawShow/mobile/uploadImageComment/getShareImageComment",
                Map.of("uploadShareImageId", workId, "custId", viewer)).getAsJsonArray("list").get(0)
                .getAsJsonObject().get("isLiked").getAsBoolean());
        // The two taps leave a likeCnt of exactly 1 on the backend.
        assertEquals(1, TestBackend.post("DrawShow/mobile/uploadImageComment/getShareImageComment",
                Map.of("uploadShareImageId", workId)).getAsJsonArray("list").get(0).getAsJsonObject().get("likeCnt").getAsInt());
    }
}
