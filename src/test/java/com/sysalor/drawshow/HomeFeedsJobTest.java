package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.waitFor;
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
import com.sysalor.drawshow.activity.ListActivity;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.fragments.MenuTabFragment;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.PrefsUtils;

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
 * Job 2, browsing the home feeds: the local menu's tabs and sections filled from the backend
 * stand-in, paging on scroll, the empty view, and "more" opening the section's full list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedsJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String tag = UUID.randomUUID().toString().substring(0, 6);
    private String painter;

    @Before
    public void setUp() {
        PrefsUtils.putString2(app, "firstIn", "1-" + DeviceUtil.getVersionName());
        PrefsUtils.putBoolean2(app, "privacy_policy", true);
        painter = TestBackend.register("Painter " + tag, TestBackend.uniqueEmail(), "secret1");
    }

    /** Publishes a recorded lesson (a zip with its snapshot) outside the app: a tutorial. */
    private void publishLesson(String name) {
        TestCommunity.publishLesson(painter, name);
    }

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
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            if (tab.equals(tabs.getAdapter().getPageTitle(i).toString())) {
                tabs.setCurrentItem(i, false);
            }
        }
        Fragment[] shown = new Fragment[1];
        waitFor(tab + " tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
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
        Fragment current = (Fragment) pages.getAdapter().instantiateItem(pages, page);
        pages.getAdapter().finishUpdate(pages);
        waitFor(tab + " page " + page, () -> current.getView() != null);
        return current.getView();
    }

    /** The lists under {@code root} that are on screen. */
    private static List<RecyclerView> lists(View root) {
        List<RecyclerView> found = new ArrayList<>();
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
        assertEquals(tabs.getAdapter().getCount() - 1, tabs.getCurrentItem());
        View works = openPage(main, "Works", 0);
        waitFor("work in the hot feed", () -> shows(works, "Sunset " + tag));
        // a tile of the first works section ("Hot works") opens the work's detail
        RecyclerView hot = null;
        for (RecyclerView list : lists(works)) {
            if (hot == null && names(list).contains("Sunset " + tag)) {
                hot = list;
            }
        }
        int position = names(hot).indexOf("Sunset " + tag) + ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getHeaderLayoutCount();
        hot.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertEquals(SubmitDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        View tutorials = openPage(main, "Tutorials", 0);
        waitFor("tutorial in the tutorial feed", () -> shows(tutorials, "Cat" + tag));
    }

    @Test
    public void newWorksLoadPageTwoOnScroll() throws Exception {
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

        list[0].scrollToPosition(list[0].getAdapter().getItemCount() - 1);
        waitFor("second page", () -> names(list[0]).size() > 12);
        assertTrue(names(list[0]).contains("Work 0 " + tag));
    }

    @Test
    public void emptyFeedShowsEmptyView() throws Exception {
        MainActivity main = startApp();
        View page = openPage(main, "Works", 4);
        waitFor("empty view", () -> page.findViewById(R.id.btn_go) != null && page.findViewById(R.id.btn_go).isShown());
    }

    @Test
    public void serverMenuReplacesTheLocalOneAndIsKept() throws Exception {
        MainActivity main = startApp();
        List<String> local = titles(main);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.sysalor.drawshow.service.EmptyTag());
        waitFor("server menu", () -> !titles(main).equals(local) && !titles(main).isEmpty());
        assertEquals(titles(main), titles(startApp()));
    }

    private static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        androidx.viewpager.widget.PagerAdapter adapter = ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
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
        waitFor("hot feed", () -> shows(works, "Lake " + tag));
        View more = TestCommunity.find(works, main.getString(R.string.menu_more));
        assertNotNull("a section has a \"more\" footer", more);
        more.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        MenusConfigBean.MenusBean menu = (MenusConfigBean.MenusBean) intent.getSerializableExtra("menusBean");
        assertTrue(menu.isList());
        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        assertNotNull(list.contentFragment);
    }
}
