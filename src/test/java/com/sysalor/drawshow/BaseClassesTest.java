/*
 * Drives two real screens under Robolectric against the test backend reached through TestBackend,
 * checking the base classes only through what a user can observe. The tab test links the outer
 * home pager to each tab's inner pager by page title, through pagesOf. The login test lets the
 * backend reply land on a worker thread, destroys the screen, and only then runs the main looper,
 * so the queued callback gets its chance to act after the screen is gone.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.fragments.MenuTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The base classes' own rules, through screens that use them: a LazyFragment (the home
 * screen's first-level tabs) loads its pages only once it is shown, and only once; a
 * BaseAppCompatActivity's requests end with it, so a reply that comes after the screen is
 * destroyed reaches nothing there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaseClassesTest {
    private final Application app = RuntimeEnvironment.getApplication();


    /**
     * Maps a tab index to its MenuTabFragment by matching the outer pager's page title against the
     * fragment's "firstLevelMenuName" argument, then returns the inner view_pager's adapter. A
     * null result means the tab has not loaded its pages yet; a missing fragment fails the test
     * instead of returning null.
     */
    private static PagerAdapter pagesOf(MainActivity main, int tab) {
        String name = ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getPageTitle(tab).toString();
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout).getChildFragmentManager().getFragments()) {
            if (f instanceof MenuTabFragment && name.equals(f.getArguments().getString("firstLevelMenuName"))) {
                // A fragment without a view fails here, so a null from pagesOf can only mean the
                // inner pager has no adapter yet.
                assertNotNull("tab " + name + " has its view", f.getView());
                return ((ViewPager) f.getView().findViewById(R.id.view_pager)).getAdapter();
            }
        }
        throw new AssertionError("no fragment for tab " + name);
    }

    @Test
    public void aHomeTabLoadsItsPagesWhenFirstShownAndOnlyThen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        ViewPager tabs = main.findViewById(R.id.viewPager);
        // At least two tabs are needed so that a second, hidden tab exists to compare against.
        waitFor("home tabs", () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 1);
        int shown = tabs.getCurrentItem();
        // Picks whichever of the first two tabs is not current: if tab 0 is shown, the hidden one
        // is 1, otherwise 0.
        int hidden = shown == 0 ? 1 : 0;
        waitFor("the shown tab loaded", () -> pagesOf(main, shown) != null);
        // pagesOf did not throw, so the hidden tab's fragment and view already exist; only its
        // adapter is still missing.
        assertNull("the hidden tab waits", pagesOf(main, hidden));

        tabs.setCurrentItem(hidden, false);
        // Idling the main looper runs the queued work set off by the tab change, so the load is
        // checked without polling.
        shadowOf(Looper.getMainLooper()).idle();
        PagerAdapter loaded = pagesOf(main, hidden);
        assertNotNull("shown now: loaded", loaded);
        // Switching away and back again, then idling once, repeats the tab becoming visible;
        // assertSame then proves no new adapter was built.
        tabs.setCurrentItem(shown, false);
        tabs.setCurrentItem(hidden, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("not loaded again", loaded, pagesOf(main, hidden));
    }

    @Test
    public void aLoginAnsweredAfterItsScreenIsDestroyedReachesNothingThere() {
        String email = TestBackend.uniqueEmail();
        TestBackend.register("Dora", email, "secret1");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class)).setup();
        LoginActivity login = controller.get();
        TestBackend.click(login, R.id.login_tip);
        TestBackend.type(login, R.id.et_email, email);
        TestBackend.type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.btn_signin).performClick();
        // ServerApi keeps the user as the reply arrives on a worker thread; the screen's callback,
        // which would close the screen with RESULT_OK, waits for the main thread, held until destroyed
        long end = System.currentTimeMillis() + 60000;
        // Polls the shared App user from the test thread, because the screen's callback waits
        // behind the main looper, which this thread never runs; it checks every 20 ms for at most
        // 60 seconds.
        while (App.getInstance().getsUser() == null || App.getInstance().getsUser().getCustInfo() == null
                || !email.equals(App.getInstance().getsUser().getCustInfo().getEmail())) {
            assertTrue("timed out waiting for reply", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Destroying before idling means the held callback runs only after the screen's requests
        // have ended.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Not finishing and a RESULT_CANCELED result code together show that the callback did not
        // close the screen.
        assertFalse(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }
}
