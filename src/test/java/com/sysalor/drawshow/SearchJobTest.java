/*
 * Checks searching end to end. Each test registers a painter under a random six-character tag and
 * publishes works or lessons through TestCommunity. It then types in SearchActivity and taps one
 * of its rows, and search() builds the SearchResultActivity whose start that tap recorded. found()
 * walks the result window's whole view tree and collects names from lists that are shown and have
 * an adapter. Assertions first wait with waitFor for the asynchronous result loads, then compare
 * exact lists.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestCommunity.latestToast;
import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.type;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalor.drawshow.activity.SearchActivity;
import com.sysalor.drawshow.activity.SearchResultActivity;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.LabelBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.fragments.PersonalWorkListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Search: the search screen's rows open the results on the works, tutorials or users tab,
 * a label finds the works that carry it, a name finds its user (followed from their row), and an
 * empty search is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Six random characters appended to every name and label, so a search matches only what this
     * test published.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 6);
    /**
     * The painter's customer id, registered anew before each test by setUp.
     */
    private String painter;

    @Before
    public void setUp() {
        painter = TestBackend.register("Painter" + tag, TestBackend.uniqueEmail(), "secret1");
    }

    private SearchActivity openSearch() {
        return Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
    }

    /** Types keyWord, taps the row rowId and opens the results it asks for. */
    private SearchResultActivity search(String keyWord, int rowId) {
        // The row tapped picks the tab: ll_submission for works, ll_tutorial for tutorials,
        // ll_user for users, as the tests below use them.
        SearchActivity search = openSearch();
        type(search, R.id.et_search, keyWord);
        click(search, rowId);
        // The tap only records the activity start; the result screen is built here from that same
        // intent, so it gets the same extras.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
    }

    /** The names (works, tutorials) or user names in the shown result lists. */
    private static List<String> found(View root) {
        List<String> names = new ArrayList<>();
        // A RecyclerView counts only if it is shown (it and its ancestors are visible) and already
        // has an adapter.
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getAdapter() != null) {
            for (Object item : TestCommunity.adapter((RecyclerView) root).getData()) {
                // Works and tutorials arrive as WorkBean.ListBean and are read by name; users
                // arrive as CustInfoBean and are read by user name; other items are ignored.
                if (item instanceof WorkBean.ListBean) {
                    names.add(((WorkBean.ListBean) item).getName());
                } else if (item instanceof CustInfoBean) {
                    names.add(((CustInfoBean) item).getUserName());
                }
            }
        }
        // Recurses into every child, so a list nested anywhere in the window is found. For
        // example, a decor view whose pager holds one shown list of two works yields those two
        // names in list order.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                names.addAll(found(((ViewGroup) root).getChildAt(i)));
            }
        }
        return names;
    }

    @Test
    public void aLabelFindsTheWorkWithItAndANameFindsTheUser() {
        // Two works with different labels; only the first label is searched, so the second work
        // must not appear.
        TestCommunity.publish(painter, "Lighthouse " + tag, "Coast" + tag);
        TestCommunity.publish(painter, "Forest " + tag, "Trees" + tag);

        SearchResultActivity works = search("Coast" + tag, R.id.ll_submission);
        View root = works.getWindow().getDecorView();
        waitFor("the work with the label", () -> found(root).contains("Lighthouse " + tag));
        // Comparing the exact list, not just checking containment, proves that the work with the
        // other label is excluded.
        assertEquals(List.of("Lighthouse " + tag), found(root));
        // the page's view let go, made again and let go again, as a pager may do with a page
        FragmentManager pages = works.getSupportFragmentManager();
        Fragment page = pages.getFragments().stream().filter(f -> f instanceof PersonalWorkListFragment).findFirst().get();
        // commitNow runs each step at once, so the page's view is destroyed and re-created before
        // the next line; the test needs all three steps to complete without throwing.
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        pages.beginTransaction().detach(page).commitNow();
        assertTrue(page.isDetached());

        SearchResultActivity users = search("Painter" + tag, R.id.ll_user);
        // Searching from the user row shows the pager's third page, index 2.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) users.findViewById(R.id.vp_content)).getCurrentItem());
        View userRoot = users.getWindow().getDecorView();
        waitFor("the user with the name", () -> found(userRoot).contains("Painter" + tag));
    }

    @Test
    public void aFoundUserIsFollowedAndUnfollowedFromTheirRow() {
        String workId = TestCommunity.publish(painter, "Pier " + tag, "");
        String email = TestBackend.uniqueEmail();
        String viewer = TestBackend.register("Seeker " + tag, email, "secret1");
        TestBackend.logIn(email, "secret1");
        SearchResultActivity users = search("Painter" + tag, R.id.ll_user);
        // A one-element array lets the lambda store the list it finds.
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the user's row", () -> (list[0] = TestCommunity.listShowing(users.getWindow().getDecorView(), "Painter" + tag)) != null);

        // The row is looked up again before each click, because the list may rebind its rows after
        // the follow reply.
        TestCommunity.row(list[0], "Painter" + tag).findViewById(R.id.follow).performClick();
        // The follow state is read from the painter's work as the viewer sees it, so isFollow
        // reflects whether the viewer follows the painter.
        waitFor("the follow stored", () -> TestCommunity.work(workId, viewer).get("isFollow").getAsBoolean());
        TestCommunity.row(list[0], "Painter" + tag).findViewById(R.id.follow).performClick();
        waitFor("the unfollow stored", () -> !TestCommunity.work(workId, viewer).get("isFollow").getAsBoolean());
    }

    @Test
    public void theTutorialsTabFindsTutorialsOnly() {
        TestCommunity.publishLesson(painter, "Owl" + tag);
        // A work whose name contains the keyword, so the tab must filter out works and not just
        // find the lesson.
        TestCommunity.publish(painter, "Owl" + tag + " sketch", "");

        SearchResultActivity tutorials = search("Owl" + tag, R.id.ll_tutorial);
        View root = tutorials.getWindow().getDecorView();
        waitFor("the tutorial", () -> found(root).contains("Owl" + tag));
        assertEquals(List.of("Owl" + tag), found(root));
    }

    @Test
    public void aRecommendedLabelSearchesTheWorksCarryingIt() {
        TestCommunity.publish(painter, "Kitten " + tag, "Cute");
        SearchActivity search = openSearch();
        RecyclerView labels = search.findViewById(R.id.rv);
        waitFor("recommended labels", () -> TestCommunity.adapter(labels).getData().size() > 0);
        // The recommended labels load while the list stays GONE; only tapping switch_tag reveals
        // it.
        assertEquals(View.GONE, labels.getVisibility());

        click(search, R.id.switch_tag);
        assertEquals(View.VISIBLE, labels.getVisibility());
        int cute = -1;
        // Finds the position of the Cute label among the loaded labels; if several match, the last
        // one wins.
        for (int i = 0; i < TestCommunity.adapter(labels).getData().size(); i++) {
            if ("Cute".equals(((LabelBean) TestCommunity.adapter(labels).getData().get(i)).getName())) {
                cute = i;
            }
        }
        labels.findViewHolderForAdapterPosition(cute).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Tapping a label row starts the result screen with that label as searchKeyWords.
        assertEquals("Cute", next.getStringExtra("searchKeyWords"));
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        View root = results.getWindow().getDecorView();
        waitFor("the work with the label", () -> found(root).contains("Kitten " + tag));
    }

    @Test
    public void anEmptySearchIsRefused() {
        SearchActivity search = openSearch();
        // Blank spaces count as an empty search: no result screen starts and the empty-search
        // toast shows.
        type(search, R.id.et_search, "   ");
        click(search, R.id.ll_submission);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.h16_search_empty), latestToast());
    }
}
