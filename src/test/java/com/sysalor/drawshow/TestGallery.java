/*
 * Helpers for gallery tests that open screens the way the app does and then drain the main looper
 * so posted work settles. fromDrawer and drawAndSave both end in next, which takes the next
 * activity the app started, checks its class and builds it, so no other start may come in between.
 * drawAndSave waits until the gallery's listing and network calls are quiet, opens the canvas,
 * draws and saves one stroke, and returns the gallery screen that Back produces. grid, rows, touch
 * and sheetButton read and drive the ViewPager pages and the action sheet of a gallery screen.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestBackend.click;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.MainActivity;
import com.sysalor.drawshow.activity.TimeGalleryActivity;
import com.sysalor.drawshow.adapters.TimeGalleryAdapter;
import com.sysalor.drawshow.bean.GallerySection;
import com.sysalor.drawshow.network.ApiClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support for the gallery jobs: the screens as the drawer opens them, works drawn and saved
 * on the app's own canvas, and taps on the gallery's grid and action sheet.
 */
final class TestGallery {

    private TestGallery() {
    }

    /**
     * Consumes the next start recorded on the application, so an earlier unrelated start makes the
     * class check fail. The looper is drained after setup so that work posted during create and
     * resume has run.
     */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The home screen's drawer, one row clicked; the screen that row opens. */
    static <T extends Activity> T fromDrawer(int row, Class<T> cls) {
        // A fresh home screen is built for every call, so each drawer test starts from the same
        // state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Starts made while the home screen came up are dropped, so next(cls) sees only the one
        // the drawer row causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The drawer opens without animation, so the row can be clicked at once.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        click(main, row);
        // the row acts once the drawer is shut; the slide advances on draw passes (computeScroll)
        waitFor("drawer closed", () -> {
            main.drawerLayout.computeScroll();
            return !main.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        return next(cls);
    }

    /**
     * A new canvas from the gallery's button: a stroke drawn, saved, and Back, which returns to a
     * new gallery screen (the app finishes this one).
     */
    static TimeGalleryActivity drawAndSave(TimeGalleryActivity gallery) {
        // a scan of the device puts back any drawing it finds in a ".bak" folder, the kind a new
        // canvas works in: the gallery scans as it opens, each screen's drawer as it opens and again
        // with the user's profile from the backend. The canvas opens once the gallery has listed the
        // works (or found none) and no request is left unanswered.
        RecyclerView local = grid(gallery, 0);
        // none is the gallery's empty-state text; finding it in the adapter's empty view counts as
        // a finished listing with no works.
        String none = RuntimeEnvironment.getApplication().getString(R.string.h14_no_works);
        // runningCallsCount counts only the calls the OkHttp dispatcher is executing now, so zero
        // means no request of the app's client is in flight.
        waitFor("the gallery's works", () -> (!adapter(local).getData().isEmpty()
                || TestCommunity.find(adapter(local).getEmptyView(), none) != null)
                && ApiClient.getHttpClient().dispatcher().runningCallsCount() == 0);
        // The button's start is not launched by Robolectric; it is read from the application's
        // start log and built by hand.
        click(gallery, R.id.FloatingActionButton);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), intent.getComponent().getClassName());
        // the canvas is made ready once the window has focus, behind the in-page loading view
        ActivityController<DrawActivity> controller = Robolectric.buildActivity(DrawActivity.class, intent).setup();
        DrawActivity draw = controller.get();
        // If setup left the loading view hidden, window focus is sent explicitly so that
        // preparation of the canvas begins.
        if (draw.findViewById(R.id.anim).getVisibility() != View.VISIBLE) {
            controller.windowFocusChanged(true);
        }
        // The canvas counts as ready once the loading view has become GONE.
        waitFor("the canvas", () -> draw.findViewById(R.id.anim).getVisibility() == View.GONE);
        // The drawing surface is taken to be the first child of the container.
        View canvas = ((android.view.ViewGroup) draw.findViewById(R.id.container)).getChildAt(0);
        stroke(canvas);
        // The save button must be enabled after the stroke, which shows that the stroke was
        // registered as something to save.
        assertTrue("a stroke to save", draw.findViewById(R.id.iv_save_img).isEnabled());
        click(draw, R.id.iv_save_img);
        // The save counts as finished only when the button is disabled again and no fragment is
        // left under the draw_saving_dialog tag.
        waitFor("saved", () -> !draw.findViewById(R.id.iv_save_img).isEnabled()
                && draw.getSupportFragmentManager().findFragmentByTag("draw_saving_dialog") == null);
        draw.onBackPressed();
        // Draining after Back lets the canvas start the new gallery screen before next reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return next(TimeGalleryActivity.class);
    }

    private static void stroke(View canvas) {
        // One stroke from a quarter of the way in: DOWN at (w/4, h/4), then ten MOVEs 20 ms apart,
        // each 10 px right and 8 px down, and UP at +100, +80 after 240 ms. On a 720 by 1000 px
        // canvas it runs from (180, 250) to (280, 330).
        long t = SystemClock.uptimeMillis();
        float x = canvas.getWidth() / 4f;
        float y = canvas.getHeight() / 4f;
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + i * 10, y + i * 8, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x + 100, y + 80, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab's grid; page 0 is the works on the device, page 1 those in the cloud. */
    static RecyclerView grid(TimeGalleryActivity gallery, int page) {
        // The grid is reached through the view of the page's fragment, so that fragment's view
        // must already exist; if it does not, getView() is null and the call throws.
        ViewPager pager = gallery.findViewById(R.id.vp);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return fragment.getView().findViewById(R.id.rv);
    }

    static TimeGalleryAdapter adapter(RecyclerView grid) {
        return (TimeGalleryAdapter) grid.getAdapter();
    }

    /** The grid as text: a header's date, or "work" for each work. */
    static List<String> rows(RecyclerView grid) {
        List<String> rows = new ArrayList<>();
        for (GallerySection section : adapter(grid).getData()) {
            // For example, two works under one date read as [date, "work", "work"].
            rows.add(section.isHeader ? section.header : "work");
        }
        return rows;
    }

    /** A finger on the grid's row at position: a tap, or a press held for a long press. */
    static void touch(RecyclerView grid, int position, boolean longPress) {
        // The row is scrolled to and laid out first, so its bounds are valid.
        View row = TestCommunity.rowAt(grid, position);
        // The centre of the row in the grid's own coordinates, which is the frame that
        // grid.dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // One second of looper time passes while the finger is down, which is longer than the
            // platform's long-press timeout, so the long press fires before UP; without it the
            // gesture is a tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        long up = SystemClock.uptimeMillis();
        // UP keeps the original down time t, and its event time falls after any hold, so the
        // gesture's length matches the time that passed.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, up + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The button with this text in the action sheet that is showing. */
    static void sheetButton(int text) {
        // text is a string resource id. findViewsWithText matches views whose text contains the
        // label, ignoring case.
        String label = RuntimeEnvironment.getApplication().getString(text);
        ArrayList<View> views = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so a label that also appears inside another button's text
        // makes this fail.
        assertEquals("one button " + label, 1, views.size());
        View button = views.get(0);
        // The label may sit inside a clickable row, so the click goes to the nearest ancestor with
        // a listener.
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog fragment shown under tag, once it is. */
    static <T extends Fragment> T dialog(FragmentActivity activity, String tag) {
        // Polls until the fragment manager holds a fragment under tag. The cast to T is unchecked,
        // so a wrong type fails only where the caller uses the result.
        waitFor(tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }
}
