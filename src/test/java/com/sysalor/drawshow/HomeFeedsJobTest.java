/*
 * Tests the home feeds end to end. Each test starts the app from its launcher intent, asserts that
 * MainActivity follows, picks a first-level tab by title and a page of the MenuTabFragment under
 * it, and then searches that page's visible RecyclerViews for rows by work name. Works, lessons,
 * ranks and follows are created on the backend beforehand, and a random tag per test instance
 * keeps every name unique on the backend the tests share. The row-button tests log in a second
 * user, tap through tap(), and check each result three ways: the next started activity, the latest
 * dialog's options, or the backend state read with TestCommunity.work.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.waitFor;
import static com.sysalor.drawshow.TestCommunity.work;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.activity.AchievementActivity;
import com.sysalor.drawshow.activity.CenterShareActivity;
import com.sysalor.drawshow.activity.ListActivity;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.activity.OthersCenterActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.fragments.MenuTabFragment;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.PrefsUtils;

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
 * Browsing the home feeds: the local menu's tabs and sections filled from the backend
 * stand-in, paging on scroll, the empty view, "more" opening the section's full list, and the
 * buttons of the feed and list rows (author, follow, like, favourite, share, more) doing their
 * screen's case.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedsJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Six characters of a random UUID, appended to every name and work this test creates.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 6);
    private String painter;

    @Before
    public void setUp() {
        // firstIn carries the current version name, and together with the accepted privacy flag
        // startApp's launch goes straight on to MainActivity.
        PrefsUtils.putString(app, "firstIn", "1-" + DeviceUtil.getVersionName());
        PrefsUtils.putBoolean(app, "privacy_policy", true);
        painter = TestBackend.register("Painter " + tag, TestBackend.uniqueEmail(), "secret1");
    }

    /** Publishes a recorded lesson (a zip with its snapshot) outside the app: a tutorial. */
    private void publishLesson(String name) {
        TestCommunity.publishLesson(painter, name);
    }

    /**
     * Builds whichever activity the launch intent names, asserts that it starts MainActivity, and
     * builds MainActivity from that exact intent.
     */
    private MainActivity startApp() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), launch).setup();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Shows page {@code page} of the first-level tab named {@code tab}; that page's view. */
    private static View openPage(MainActivity main, String tab, int page) {
        ViewPager tabs = main.findViewById(R.id.viewPager);
        // The tab is matched by its page title, with no smooth scroll. If no title matches, the
        // current tab stays and the wait below fails with the tab's name.
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            if (tab.equals(tabs.getAdapter().getPageTitle(i).toString())) {
                tabs.setCurrentItem(i, false);
            }
        }
        Fragment[] shown = new Fragment[1];
        waitFor(tab + " tab", () -> {
            // Looks among the children of the fragment in mainFrameLayout for the MenuTabFragment
            // whose firstLevelMenuName argument is the tab, and accepts it only once its view and
            // inner pager adapter exist.
            for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout).getChildFragmentManager().getFragments()) {
                if (f instanceof MenuTabFragment && tab.equals(f.getArguments().getString("firstLevelMenuName"))
                        && f.getView() != null && ((ViewPager) f.getView().findViewById(R.id.view_pager)).getAdapter() != null) {
                    shown[0] = f;
                }
            }
            return shown[0] != null;
        });
        ViewPager pages = shown[0].getView().findViewById(R.id.view_pager);
        pages.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem followed by finishUpdate hands back the page's fragment, committing it
        // if the pager had not created it yet.
        Fragment current = (Fragment) pages.getAdapter().instantiateItem(pages, page);
        pages.getAdapter().finishUpdate(pages);
        waitFor(tab + " page " + page, () -> current.getView() != null);
        return current.getView();
    }

    /** The lists under {@code root} that are on screen. */
    private static List<RecyclerView> lists(View root) {
        List<RecyclerView> found = new ArrayList<>();
        // isShown skips lists on hidden pages. The recursion visits every child, so nested lists
        // are found too, in view order.
        if (root instanceof RecyclerView && root.isShown()) {
            found.add((RecyclerView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(lists(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only adapters of BaseQuickAdapter type are read, and only WorkBean.ListBean items count,
        // so headers and other row types are ignored.
        if (list.getAdapter() instanceof BaseQuickAdapter) {
            for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                if (item instanceof WorkBean.ListBean) {
                    names.add(((WorkBean.ListBean) item).getName());
                }
            }
        }
        return names;
    }

    private static boolean shows(View root, String name) {
        for (RecyclerView list : lists(root)) {
            if (names(list).contains(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeFeedsShowPublishedWorksAndTutorials() throws Exception {
        TestBackend.publish(painter, "Sunset " + tag);
        publishLesson("Cat" + tag);
        MainActivity main = startApp();

        // guests start on the last first-level tab
        ViewPager tabs = main.findViewById(R.id.viewPager);
        // Without a login the home opens on the last tab, at index count − 1.
        assertEquals(tabs.getAdapter().getCount() - 1, tabs.getCurrentItem());
        View works = openPage(main, "Works", 0);
        waitFor("work in the hot feed", () -> shows(works, "Sunset " + tag));
        // a tile of the first works section ("Hot works") opens the work's detail
        RecyclerView hot = null;
        for (RecyclerView list : lists(works)) {
            // Only the first list holding the work is taken, which is the first works section.
            if (hot == null && names(list).contains("Sunset " + tag)) {
                hot = list;
            }
        }
        // Headers come before the data in the adapter, so the adapter position is the data index
        // plus the header count.
        int position = names(hot).indexOf("Sunset " + tag) + ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getHeaderLayoutCount();
        TestCommunity.rowAt(hot, position).performClick();
        assertEquals(SubmitDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        View tutorials = openPage(main, "Tutorials", 0);
        waitFor("tutorial in the tutorial feed", () -> shows(tutorials, "Cat" + tag));
    }

    @Test
    public void newWorksLoadPageTwoOnScroll() throws Exception {
        // Fourteen works are published. The first page holds 12, newest first, so "Work 13"
        // appears at once and "Work 0" only after page two loads.
        for (int i = 0; i < 14; i++) {
            TestBackend.publish(painter, "Work " + i + " " + tag);
        }
        MainActivity main = startApp();
        View page = openPage(main, "Works", 1);
        RecyclerView[] list = new RecyclerView[1];
        waitFor("first page", () -> {
            for (RecyclerView rv : lists(page)) {
                if (names(rv).contains("Work 13 " + tag)) {
                    list[0] = rv;
                }
            }
            return list[0] != null;
        });
        assertEquals(12, names(list[0]).size());

        // Scrolling to the last item triggers loading the next page.
        list[0].scrollToPosition(list[0].getAdapter().getItemCount() - 1);
        waitFor("second page", () -> names(list[0]).size() > 12);
        assertTrue(names(list[0]).contains("Work 0 " + tag));
    }

    @Test
    public void emptyFeedShowsEmptyView() throws Exception {
        MainActivity main = startApp();
        // Page 4 of the Works tab holds nothing, so its empty view with the btn_go button must
        // become visible.
        View page = openPage(main, "Works", 4);
        waitFor("empty view", () -> page.findViewById(R.id.btn_go) != null && page.findViewById(R.id.btn_go).isShown());
    }

    @Test
    public void serverMenuReplacesTheLocalOneAndIsKept() throws Exception {
        MainActivity main = startApp();
        List<String> local = titles(main);
        // Posting an EmptyTag on the default EventBus makes the home ask for the server menu; the
        // tab titles must then change and not be empty.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.sysalor.drawshow.service.EmptyTag());
        waitFor("server menu", () -> !titles(main).equals(local) && !titles(main).isEmpty());
        // A second startApp builds a new MainActivity, and it must show the same titles, so the
        // server menu was kept.
        assertEquals(titles(main), titles(startApp()));
    }

    private static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        androidx.viewpager.widget.PagerAdapter adapter = ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        // The adapter null check yields an empty list while the pager has no adapter yet.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void moreOpensTheSectionAsAList() throws Exception {
        TestBackend.publish(painter, "Lake " + tag);
        MainActivity main = startApp();
        View works = openPage(main, "Works", 0);
        // the sections load each on its own: the hot works have no footer, a later section has it
        String moreText = main.getString(R.string.menu_more);
        waitFor("a section's \"more\" footer", () -> TestCommunity.find(works, moreText) != null);
        View more = TestCommunity.find(works, moreText);
        more.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        // The more footer passes the section as the serializable menusBean extra, marked as a
        // list, and ListActivity built from it must create its contentFragment.
        MenusConfigBean.MenusBean menu = (MenusConfigBean.MenusBean) intent.getSerializableExtra("menusBean");
        assertTrue(menu.isList());
        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        assertNotNull(list.contentFragment);
    }

    /**
     * Logs in a second user of our own, the one who taps the rows, before the app starts; their
     * id. The login's late menu update goes out while no main screen listens, so the home keeps
     * the local menu's tabs.
     */
    private String logInViewer() {
        String email = TestBackend.uniqueEmail();
        String viewer = TestBackend.register("Viewer " + tag, email, "secret1");
        TestBackend.logIn(email, "secret1");
        // One second of main-looper time lets the login's posted work run before the app starts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return viewer;
    }

    /** Taps the button {@code id} of the row that shows {@code text} in a list under root. */
    private void tap(View root, String text, int id) {
        RecyclerView[] list = new RecyclerView[1];
        // The lookup assigns inside the lambda, so the last list found showing the text is reused
        // after the wait.
        waitFor(text + " listed", () -> (list[0] = TestCommunity.listShowing(root, text)) != null);
        View button = TestCommunity.row(list[0], text).findViewById(id);
        String name = app.getResources().getResourceEntryName(id);
        // The button must be shown and at least 40 pixels wide and high, large enough to tap; the
        // entry name labels a failure.
        assertTrue(name + " shows", button.isShown() && button.getWidth() >= 40 && button.getHeight() >= 40);
        // Drains the queue of started activities, so opened() afterwards sees only what this tap
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the tap opens is looked at
        }
        button.performClick();
        // Idling runs the work the click posted, such as showing a sheet or starting a request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void opened(Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static void sheetOffers(String... buttons) {
        // Each label is searched for in the decor view of the latest dialog, which is the sheet
        // just opened.
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String button : buttons) {
            assertNotNull("the sheet offers " + button, TestCommunity.find(sheet, button));
        }
    }

    private boolean follows(String viewer, String workId) {
        // work returns the backend's record of the work as the viewer sees it; isFollow tells
        // whether the viewer follows its author.
        return work(workId, viewer).get("isFollow").getAsBoolean();
    }

    /**
     * Taps the author, follow, like, favourite and share buttons of a works feed row
     * (NewMomentSubmitAdapter's); each does its case. The row's follow button, hidden now.
     */
    private View tapsAWorkRowsButtons(View page, String name, String workId, String viewer) {
        tap(page, name, R.id.ivHead);
        opened(OthersCenterActivity.class);
        tap(page, name, R.id.ivFollow);
        waitFor("the follow stored", () -> follows(viewer, workId));
        // The first visible list is the one holding the row; after a follow the row's follow
        // button is hidden.
        View follow = TestCommunity.row(lists(page).get(0), name).findViewById(R.id.ivFollow);
        assertEquals(View.GONE, follow.getVisibility());
        tap(page, name, R.id.ivLike);
        // Exactly one like: the count is what the viewer's single tap added.
        waitFor("the like stored", () -> work(workId, viewer).get("likeCnt").getAsInt() == 1);
        tap(page, name, R.id.ivStar);
        waitFor("the favourite stored", () -> work(workId, viewer).get("isFavorited").getAsBoolean());
        // ivMore opens the share screen, while iv_more, tapped later, opens the options sheet.
        tap(page, name, R.id.ivMore);
        opened(CenterShareActivity.class);
        return follow;
    }

    /** The buttons of a works feed row as WorkListFragment2 handles them, the sheet's unfollow too. */
    @Test
    public void theNewFeedsRowButtonsOpenTheAuthorFollowLikeFavouriteShareAndMore() throws Exception {
        String name = "Dune " + tag;
        String workId = TestCommunity.publish(painter, name, "");
        String viewer = logInViewer();
        MainActivity main = startApp();
        View page = openPage(main, "Works", 1);

        View follow = tapsAWorkRowsButtons(page, name, workId, viewer);
        tap(page, name, R.id.iv_more);
        sheetOffers(app.getString(R.string.detail), app.getString(R.string.block), app.getString(R.string.report));
        // The sheet offers an unfollow here because the viewer followed the author above.
        TestCommunity.tapSheetButton(app.getString(R.string.cancel_follow));
        // the unfollow asks first
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        waitFor("the unfollow stored", () -> !follows(viewer, workId));
        shadowOf(Looper.getMainLooper()).idle();
        // The same button instance becomes visible again once the unfollow is stored.
        assertEquals(View.VISIBLE, follow.getVisibility());
    }

    @Test
    public void aRankingLikeRaisesTheCountOnceAndTheAvatarOpensTheAuthor() throws Exception {
        String name = "Summit " + tag;
        String workId = TestCommunity.publish(painter, name, "");
        String viewer = logInViewer();
        MainActivity main = startApp();
        View page = openPage(main, "Works", 2);

        tap(page, name, R.id.like);
        // The second tap on the ranking row must not add another like; the stored count stays at
        // 1.
        tap(page, name, R.id.like);
        waitFor("the like stored", () -> work(workId, viewer).get("likeCnt").getAsInt() == 1);
        View row = TestCommunity.row(lists(page).get(0), name);
        // The row's tv_collect shows the count, "1", after both taps.
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.tv_collect)).getText().toString());
        tap(page, name, R.id.user_icon);
        opened(OthersCenterActivity.class);
    }

    @Test
    public void painterRowsFollowAndTheirBadgesOpenAchievementsOrTheUserPage() throws Exception {
        String workId = TestCommunity.publish(painter, "Badge " + tag, "");
        // Only the painter gets a rank. Its badge then opens AchievementActivity, while the badge
        // of the unranked user opens that user's page.
        TestBackend.post("DrawShow/mobile/custInfo/putCustRank", Map.of("custId", painter, "type", "1", "rank", "lv1"));
        String plain = TestBackend.register("Plain " + tag, TestBackend.uniqueEmail(), "secret1");
        for (int i = 0; i < 3; i++) {
            // followers enough to be on the first page of the painters, most followed first
            String fan = TestBackend.register("Fan " + i, TestBackend.uniqueEmail(), "secret1");
            // Each fan follows both users, so both have three followers and both appear on the
            // painters page.
            TestBackend.post("DrawShow/mobile/custFriends/putFriend", Map.of("custId", fan, "attentionCustId", painter));
            TestBackend.post("DrawShow/mobile/custFriends/putFriend", Map.of("custId", fan, "attentionCustId", plain));
        }
        String viewer = logInViewer();
        MainActivity main = startApp();
        View page = openPage(main, "Works", 3);

        tap(page, "Painter " + tag, R.id.follow);
        // Following from the painter row is checked through isFollow on one of the painter's
        // works.
        waitFor("the follow stored", () -> follows(viewer, workId));
        tap(page, "Painter " + tag, R.id.ll_badge_container);
        opened(AchievementActivity.class);
        tap(page, "Plain " + tag, R.id.ll_badge_container);
        opened(OthersCenterActivity.class);
    }

    /** The works of a user's page (UserSubmitFragment over PersonalSubmitAdapter's rows). */
    @Test
    public void aUsersPageWorkRowSharesFavouritesLikesAndOffersItsOptions() {
        String name = "Meadow " + tag;
        String workId = TestCommunity.publish(painter, name, "");
        String viewer = logInViewer();
        // The painter's page, built directly with custId; its works list lies under fl_works.
        OthersCenterActivity center = Robolectric.buildActivity(OthersCenterActivity.class,
                new Intent(app, OthersCenterActivity.class).putExtra("custId", painter)).setup().get();
        View works = center.findViewById(R.id.fl_works);

        tap(works, name, R.id.ivMore);
        opened(CenterShareActivity.class);
        tap(works, name, R.id.ivStar);
        waitFor("the favourite stored", () -> work(workId, viewer).get("isFavorited").getAsBoolean());
        tap(works, name, R.id.ivLike);
        waitFor("the like stored", () -> work(workId, viewer).get("likeCnt").getAsInt() == 1);
        tap(works, name, R.id.iv_more);
        sheetOffers(app.getString(R.string.report_work), app.getString(R.string.complain));
    }

    /** Opens the list of a group-10 menu of subtype {@code isFolder}, as FragmentFactory makes it. */
    private View openMoments(String isFolder, String url) {
        MenusConfigBean.MenusBean menu = new MenusConfigBean.MenusBean();
        // The id is "10" plus the subtype, and the style, display and list fields mark the menu as
        // group 10, which ListActivity turns into its content.
        menu.setId("10" + isFolder);
        menu.setName("Moments");
        menu.setStyleType("10");
        menu.setDisplay("10");
        menu.setIsFolder(isFolder);
        menu.setNewUrl(url);
        menu.setOtherCustId("0");
        menu.setList(true);
        ListActivity list = Robolectric.buildActivity(ListActivity.class,
                new Intent(app, ListActivity.class).putExtra("menusBean", menu)).setup().get();
        return list.findViewById(R.id.fl_container);
    }

    @Test
    public void theGroupTenMomentsRowsReachTheirCases() {
        String name = "Canyon " + tag;
        String workId = TestCommunity.publish(painter, name, "");
        String lesson = TestCommunity.publishLesson(painter, "Fox" + tag);
        String viewer = logInViewer();

        // Subtype "1" lists works with the feed row's buttons, but its sheet offers info, follow
        // and report instead of the feed's options.
        View works = openMoments("1", "/mobile/uploadImage/getShareImageList?orderType=new");
        tapsAWorkRowsButtons(works, name, workId, viewer);
        tap(works, name, R.id.iv_more);
        sheetOffers(app.getString(R.string.info), app.getString(R.string.cpt_follow), app.getString(R.string.report));

        View tutorials = openMoments("4", "/mobile/tutorial/getTutorialList?orderType=new");
        tap(tutorials, "Fox" + tag, R.id.like);
        waitFor("the tutorial's like stored", () -> work(lesson, viewer).get("likeCnt").getAsInt() == 1);
        tap(tutorials, "Fox" + tag, R.id.collect);
        // The tutorial's favourite is read from getCollectCount's isFavoritedTutorial for the
        // viewer, not from the work record.
        waitFor("the tutorial's favourite stored", () -> TestBackend.post("DrawShow/mobile/uploadImage/getCollectCount",
                Map.of("id", lesson, "custId", viewer)).getAsJsonObject("data").get("isFavoritedTutorial").getAsBoolean());
        // The tutorial's edit button opens the share screen.
        tap(tutorials, "Fox" + tag, R.id.btn_edit);
        opened(CenterShareActivity.class);
        tap(tutorials, "Fox" + tag, R.id.ll_editmore);
        sheetOffers(app.getString(R.string.info), app.getString(R.string.report));
    }
}
