/*
 * Two Robolectric tests of the tutorial detail screen, run against the backend reached through
 * TestBackend. setUp registers a painter and a viewer under a random tag, publishes a lesson from
 * the painter and logs in as the viewer, so each test has a tutorial whose name is its own.
 * openTutorial finds that tutorial in the backend's newest list and opens the screen with the bean
 * a feed tile would pass. The tests drive the screen, check its counts and lists, and poll the
 * backend until it agrees.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestCommunity.compose;
import static com.sysalor.drawshow.TestCommunity.text;
import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysalor.drawshow.activity.TutorialCommentReplyAcvtivity;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.bean.ReplyBean;
import com.sysalor.drawshow.bean.ReviewSection;
import com.sysalor.drawshow.bean.WorkBean;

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
 * A tutorial's detail: like and bookmark reach the backend and the screen, and a comment
 * and a reply in the tutorial's reply thread show in their lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TutorialDetailJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The first six characters of a random UUID keep names from clashing across runs; for example,
     * 3f9a1c gives the lesson Fox3f9a1c and the viewer Learner 3f9a1c.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 6);
    private String viewer;
    private String tutorialId;
    private String lesson;

    @Before
    public void setUp() {
        String painter = TestBackend.register("Teacher " + tag, TestBackend.uniqueEmail(), "secret1");
        String viewerEmail = TestBackend.uniqueEmail();
        viewer = TestBackend.register("Learner " + tag, viewerEmail, "secret1");
        lesson = "Fox" + tag;
        tutorialId = TestCommunity.publishLesson(painter, lesson);
        // Logging in last makes the viewer, not the painter, the app's current user.
        TestBackend.logIn(viewerEmail, "secret1");
    }

    /** The tutorial's detail opened with the intent a tutorial tile sends (the bean of the feed). */
    private TutorialDetailActivity openTutorial() {
        // Only the first 50 newest tutorials are scanned. If the lesson is not among them, tile
        // stays null and the screen opens with a null bean; if several match, the last one wins.
        WorkBean.ListBean tile = null;
        for (JsonElement e : TestBackend.post("DrawShow/mobile/tutorial/getTutorialList",
                Map.of("orderType", "new", "pageNo", "1", "pageSize", "50")).getAsJsonArray("list")) {
            if (lesson.equals(e.getAsJsonObject().get("name").getAsString())) {
                // The backend's JSON is mapped directly onto the feed's bean, so the screen
                // receives the same fields a tile carries.
                tile = new Gson().fromJson(e, WorkBean.ListBean.class);
            }
        }
        Intent intent = new Intent(app, TutorialDetailActivity.class);
        intent.putExtra("TutorialBean", tile);
        TutorialDetailActivity detail = Robolectric.buildActivity(TutorialDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /**
     * Returns the index in the adapter's data, headers included, of the first non-header item
     * whose content is text, or -1. This is not a layout position, because the adapter's header
     * views are not in getData.
     */
    private static int commentAt(RecyclerView list, String text) {
        int i = 0;
        for (Object item : TestCommunity.adapter(list).getData()) {
            ReviewSection section = (ReviewSection) item;
            if (!section.isHeader && text.equals(section.t.getContent())) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Test
    public void likeAndBookmarkChangeTheCountsOnTheBackendAndOnScreen() {
        TutorialDetailActivity detail = openTutorial();
        // both replies in: the bookmark count, and the like state that sets the heart (and the count)
        waitFor("the tutorial's counts", () -> "0".equals(text(detail, R.id.tv_bookmarked))
                && ((ImageView) detail.findViewById(R.id.iv_favored)).getDrawable() != null);

        click(detail, R.id.ll_favored);
        // The like count on screen changes right after the click, before the backend has been
        // asked.
        assertEquals("1", text(detail, R.id.tv_favored));
        // Polls the backend until it counts one like for this tutorial.
        waitFor("the like on the backend", () -> TestBackend.post("DrawShow/mobile/getIsLike",
                Map.of("tutorialId", tutorialId, "custId", viewer)).get("likeCnt").getAsInt() == 1);

        click(detail, R.id.ll_bookmark);
        assertEquals("1", text(detail, R.id.tv_bookmarked));
        // Polls until the backend reports both that the viewer bookmarked the tutorial and a count
        // of 1.
        waitFor("the bookmark on the backend", () -> {
            JsonObject count = TestBackend.post("DrawShow/mobile/uploadImage/getCollectCount",
                    Map.of("tutorialId", tutorialId, "custId", viewer)).getAsJsonObject("data");
            return count.get("isFavoritedTutorial").getAsBoolean() && count.get("collectTutorialCnt").getAsInt() == 1;
        });
    }

    @Test
    public void aCommentAndAReplyInTheTutorialsThreadShow() {
        TutorialDetailActivity detail = openTutorial();
        RecyclerView list = detail.findViewById(R.id.rv_list);
        // The input bar starts the composer for a result; compose fills it in, sends it and passes
        // its answer back to the detail screen.
        click(detail, R.id.ll_input);
        compose(detail, "How do you draw the tail?");
        waitFor("the comment under the tutorial", () -> commentAt(list, "How do you draw the tail?") >= 0);

        int position = commentAt(list, "How do you draw the tail?");
        // Header views of the BaseQuickAdapter come before its data, so the layout position is the
        // data index plus the header count; for example, one header and the comment at index 2
        // give 3.
        int layoutPosition = TestCommunity.adapter(list).getHeaderLayoutCount() + position;
        // The answer area of the comment's row starts the reply thread screen, which is read from
        // the application's start log.
        TestCommunity.rowAt(list, layoutPosition).findViewById(R.id.review_comment_ll_answer).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TutorialCommentReplyAcvtivity.class.getName(), next.getComponent().getClassName());
        TutorialCommentReplyAcvtivity thread = Robolectric.buildActivity(TutorialCommentReplyAcvtivity.class, next).setup().get();
        // The thread screen opens its own composer for a result, and compose takes that start from
        // the log as well.
        compose(thread, "Start with a curve");
        RecyclerView replies = thread.findViewById(R.id.rv_list);
        waitFor("the reply in the thread", () -> {
            for (Object item : TestCommunity.adapter(replies).getData()) {
                // Every item in the thread's adapter is cast to ReplyBean.ListBean.
                if ("Start with a curve".equals(((ReplyBean.ListBean) item).getContent())) {
                    return true;
                }
            }
            return false;
        });
        // Once the reply is listed, the thread's reply counter reads 1.
        assertEquals("1", text(thread, R.id.item_reply_tv));
    }
}
