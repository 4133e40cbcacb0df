/*
 * Drives the work detail screen against the test backend. setUp registers a painter and a viewer
 * and publishes one work by the painter, titled "Harbour" and labelled "Boats". All of these names
 * carry a random six-character tag, so data left by other runs on the shared backend cannot match.
 * Each test logs in as one of the two users, or as nobody, and opens the work through
 * TestCommunity.openWork. It then acts by clicking views and checks both the screen and the
 * backend record read by TestCommunity.work. Screen counts are asserted at once, while backend
 * writes happen asynchronously and are polled with waitFor.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestCommunity.latestToast;
import static com.sysalor.drawshow.TestCommunity.openWork;
import static com.sysalor.drawshow.TestCommunity.text;
import static com.sysalor.drawshow.TestCommunity.work;
import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.SearchActivity;
import com.sysalor.drawshow.activity.SearchResultActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.activity.SubmitOriginalImageActivity;
import com.sysalor.drawshow.bean.DetailLabelBean;
import com.sysalor.drawshow.bean.SubmitDetailMultipleEntity;
import com.sysalor.drawshow.dialog.WatchAdDialog;

import java.util.ArrayList;
import java.util.List;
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
 * A work's detail: like and favourite reach the backend and the screen, the full-screen
 * picture's like comes back to the detail, the author labels the work, and the VIP-only actions
 * on someone else's work stay behind VIP or a rewarded ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorkDetailJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for every test method, so each test gets its own tag, and with
     * it fresh users and a fresh work.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 6);
    private String painter;
    private String painterEmail;
    private String viewer;
    private String viewerEmail;
    private String workId;

    @Before
    public void setUp() {
        painterEmail = TestBackend.uniqueEmail();
        painter = TestBackend.register("Painter " + tag, painterEmail, "secret1");
        viewerEmail = TestBackend.uniqueEmail();
        viewer = TestBackend.register("Viewer " + tag, viewerEmail, "secret1");
        workId = TestCommunity.publish(painter, "Harbour " + tag, "Boats" + tag);
    }

    /**
     * Keeps only the items of type 0, the work's real labels. Items of any other type, such as the
     * add chip, are left out, so a test can count labels without counting the chip.
     */
    private static List<String> labels(SubmitDetailActivity detail) {
        List<String> names = new ArrayList<>();
        RecyclerView list = detail.findViewById(R.id.rv_labels);
        for (Object item : TestCommunity.adapter(list).getData()) {
            if (((DetailLabelBean) item).getItemType() == 0) {
                names.add(((DetailLabelBean) item).getLabelName());
            }
        }
        return names;
    }

    /** Taps the "add a label" chip, the last one of the work's labels. */
    private void tapAddLabel(SubmitDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.rv_labels);
        // Waits until the published label has arrived, because before that the list can be empty
        // and "last" would not point at the add chip.
        waitFor("labels", () -> labels(detail).contains("Boats" + tag));
        int last = TestCommunity.adapter(list).getData().size() - 1;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this relies on the chip having been bound on screen.
        list.findViewHolderForAdapterPosition(last).itemView.performClick();
        // Fragment transactions and posted work run on the main looper, so idling it lets the
        // dialog or offer that the tap asks for actually be added before the caller looks it up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void likeAndFavouriteChangeTheCountsOnTheBackendAndOnScreen() {
        TestBackend.logIn(viewerEmail, "secret1");
        SubmitDetailActivity detail = openWork(workId, "Harbour " + tag);
        // A freshly published work starts with no likes.
        assertEquals("0", text(detail, R.id.tv_like_count));

        click(detail, R.id.fab_parise);
        // The counter changes immediately, before the backend has answered, so it is asserted
        // without waiting, while the backend count is polled.
        assertEquals("1", text(detail, R.id.tv_like_count));
        // The record is read as the viewer, because isFavorited below is per user, while likeCnt
        // and collectCnt count every user.
        waitFor("the like on the backend", () -> work(workId, viewer).get("likeCnt").getAsInt() == 1);

        click(detail, R.id.layout_collect);
        assertEquals("1", text(detail, R.id.collect_count));
        waitFor("the favourite on the backend", () -> work(workId, viewer).get("isFavorited").getAsBoolean());
        assertEquals(1, work(workId, viewer).get("collectCnt").getAsInt());

        // a second tap takes the favourite back
        click(detail, R.id.layout_collect);
        assertEquals("0", text(detail, R.id.collect_count));
        waitFor("the favourite taken back", () -> !work(workId, viewer).get("isFavorited").getAsBoolean());
    }

    @Test
    public void aGuestIsSentToLogInAndNothingIsFavourited() {
        // Nobody is logged in here, so the tap must lead to the login screen instead of to the
        // backend.
        SubmitDetailActivity detail = openWork(workId, "Harbour " + tag);
        click(detail, R.id.layout_collect);
        // Activities started from any context in the app are recorded on the application's shadow,
        // so the login intent is found there.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", text(detail, R.id.collect_count));
        // Read as the painter only to get the shared count. It must still be 0, because the
        // guest's tap reached no one.
        assertEquals(0, work(workId, painter).get("collectCnt").getAsInt());
    }

    @Test
    public void aLikeInTheFullScreenPictureCountsInTheDetailToo() {
        TestBackend.logIn(viewerEmail, "secret1");
        SubmitDetailActivity detail = openWork(workId, "Harbour " + tag);
        click(detail, R.id.layout_review_top1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SubmitOriginalImageActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not launch the started activity by itself, so the test builds the
        // full-screen picture from the recorded intent while the detail is still alive.
        SubmitOriginalImageActivity picture = Robolectric.buildActivity(SubmitOriginalImageActivity.class, next).setup().get();

        click(picture, R.id.nbiv_praise);
        // The detail's counter changes while the full-screen picture is still open in front of it,
        // which shows the like made there reaches the detail.
        assertEquals("1", text(detail, R.id.tv_like_count));
        waitFor("the like on the backend", () -> work(workId, viewer).get("likeCnt").getAsInt() == 1);
    }

    @Test
    public void theAuthorAddsALabelAndADuplicateIsRefused() {
        // The painter is the author, so adding a label needs neither VIP nor an ad.
        TestBackend.logIn(painterEmail, "secret1");
        SubmitDetailActivity detail = openWork(workId, "Harbour " + tag);

        tapAddLabel(detail);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("addLabel");
        assertNotNull("the label dialog is shown", dialog);
        ((EditText) dialog.getView().findViewById(R.id.et_label)).setText("Sea");
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        waitFor("the new label", () -> labels(detail).contains("Sea"));
        List<String> stored = new ArrayList<>();
        // The backend keeps a work's labels as one comma-separated string, so the string is split
        // before "Sea" is looked for.
        for (String label : work(workId, painter).get("labels").getAsString().split(",")) {
            stored.add(label);
        }
        assertTrue(stored.contains("Sea"));

        tapAddLabel(detail);
        dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("addLabel");
        ((EditText) dialog.getView().findViewById(R.id.et_label)).setText("Sea");
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        // The duplicate check and its toast run on the main looper, so the looper is idled before
        // the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.submit_detail_duplicated_label_name), latestToast());
        // Exactly one "Sea" remains, so the refused label was neither added to the list nor shown
        // twice.
        assertEquals(1, labels(detail).stream().filter("Sea"::equals).count());
    }

    @Test
    public void blockingTheAuthorHidesTheirWorksAndComments() {
        // A second author's work, with a comment the painter left on it, lets the test see whether
        // blocking also hides the painter's comments on other people's works.
        String other = TestBackend.register("Other " + tag, TestBackend.uniqueEmail(), "secret1");
        String otherWork = TestCommunity.publish(other, "Bridge " + tag, "River");
        TestBackend.post("DrawShow/mobile/uploadImageComment/putShareImageComment",
                Map.of("uploadShareImageId", otherWork, "custId", painter, "content", "The painter was here"));
        TestBackend.logIn(viewerEmail, "secret1");

        SubmitDetailActivity detail = openWork(workId, "Harbour " + tag);
        click(detail, R.id.menu);
        // The menu opens a sheet of buttons, and the block button is found by its text.
        TestCommunity.tapSheetButton(app.getString(R.string.add_black_list));
        DialogFragment confirm = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("checkBlock");
        confirm.getView().findViewById(R.id.positive_button).performClick();
        // Confirming the block closes the painter's work detail.
        waitFor("the detail left after blocking", detail::isFinishing);
        // The viewer was registered in this test and has blocked only the painter, so the painter
        // must be the first entry of the block list.
        assertEquals(painter, TestBackend.post("DrawShow/user/shieldList", Map.of("custId", viewer))
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());

        SubmitDetailActivity bridge = openWork(otherWork, "Bridge " + tag);
        RecyclerView comments = bridge.findViewById(R.id.rv);
        // Waits for more than one item, so the check below runs on a list that has been filled
        // from the backend and not on an empty one.
        waitFor("the latest comments", () -> TestCommunity.adapter(comments).getData().size() > 1);
        for (Object item : TestCommunity.adapter(comments).getData()) {
            SubmitDetailMultipleEntity entity = (SubmitDetailMultipleEntity) item;
            // The painter's comment was the only comment on this work, so no item of type 2 may be
            // left in the list.
            assertTrue("no comment of the blocked painter", entity.getType() != 2);
        }

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        // The label "Boats" with this test's tag is on the painter's work only, so a search for it
        // that shows the empty page proves that the blocked author's works are hidden from search.
        TestBackend.type(search, R.id.et_search, "Boats" + tag);
        click(search, R.id.ll_submission);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("no works found", () -> results.findViewById(R.id.empty_page).isShown());
    }

    @Test
    public void labellingAndRecommendingSomeoneElsesWorkNeedVipOrAnAd() {
        // The viewer is not the author, so both of the actions below need VIP or an ad.
        TestBackend.logIn(viewerEmail, "secret1");
        SubmitDetailActivity detail = openWork(workId, "Harbour " + tag);

        tapAddLabel(detail);
        // The label dialog must not open at all; the offer of VIP or an ad is shown in its place.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("addLabel"));
        DialogFragment offer = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(WatchAdDialog.TAG);
        assertNotNull("VIP or an ad is offered for a label", offer);
        // Dismissing and then idling the looper removes the first offer, so the lookup after the
        // recommendation tap can only find an offer that this tap opened.
        offer.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        click(detail, R.id.toppedButton);
        assertNotNull("VIP or an ad is offered for a recommendation",
                detail.getSupportFragmentManager().findFragmentByTag(WatchAdDialog.TAG));
        // Nothing reached the backend: the recommendation count stays 0, and the work's own label
        // is still listed.
        assertEquals(0, work(workId, viewer).get("topCnt").getAsInt());
        assertFalse(labels(detail).isEmpty());
    }
}
