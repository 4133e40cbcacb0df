/*
 * Drives the gallery screen end to end under Robolectric. Each test reaches TimeGalleryActivity
 * from the home drawer and fills it in one of two ways: by drawing and saving works, or by letting
 * the splash screen unpack the built-in ones. It then reads the first grid through the TestGallery
 * helpers, whose rows list a date header before the work entries, so row counts include that
 * header. Deleting and editing act on real folders in storage, so the checks look at files on disk
 * as well as the adapter. Saving and unpacking finish asynchronously, so every read of the grid is
 * polled with waitFor.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestGallery.adapter;
import static com.sysalor.drawshow.TestGallery.dialog;
import static com.sysalor.drawshow.TestGallery.grid;
import static com.sysalor.drawshow.TestGallery.rows;
import static com.sysalor.drawshow.TestGallery.sheetButton;
import static com.sysalor.drawshow.TestGallery.touch;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.SplashActivity;
import com.sysalor.drawshow.activity.TimeGalleryActivity;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.CheckDialog;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.PrefsUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * My gallery, from the drawer's "Gallery": works saved on the canvas show under the date
 * they were saved, a marked work is deleted from the device, and a work opens on the canvas as a
 * copy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryJobTest {
    /**
     * The application Robolectric builds for each test; its shadow holds the queue of started
     * activities read in the edit test.
     */
    private final Application app = RuntimeEnvironment.getApplication();


    @Test
    public void twoSavedWorksShowUnderTheirDateAndAMarkedOneIsDeleted() {
        // drawAndSave is nested so two separate works get saved; each call hands back the gallery
        // it returns to, which is why the variable is reassigned.
        TimeGalleryActivity gallery = TestGallery.fromDrawer(R.id.menu_gallery, TimeGalleryActivity.class);
        gallery = TestGallery.drawAndSave(TestGallery.drawAndSave(gallery));
        RecyclerView local = grid(gallery, 0);
        // Built in the same pattern as the header row, so the expected header follows the device
        // locale and the day the test runs.
        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
        // Three rows means one date header plus both works: saved on the same day, they share a
        // single header.
        waitFor("two works", () -> rows(local).size() == 3);
        assertEquals(Arrays.asList(today, "work", "work"), rows(local));
        // The header shows the date without its year: substring(5) drops the leading "yyyy/" and
        // leaves "MM/dd".
        assertEquals(today.substring(5), ((TextView) local.getChildAt(0)).getText().toString());

        // a long press marks a work; Back takes the mark away and keeps the screen
        touch(local, 1, true);
        // A long press (the true argument) switches the whole activity into delete mode, not just
        // the row.
        assertTrue(gallery.isDeleteMode);
        // In delete mode Back only leaves the mode. The screen stays open and the row's mIsDelete
        // flag is cleared too.
        gallery.onBackPressed();
        assertFalse(gallery.isDeleteMode);
        assertFalse(gallery.isFinishing());
        assertFalse(adapter(local).getData().get(1).t.mIsDelete);

        // Both folder paths are read before deleting, because afterwards the adapter no longer
        // holds row 2.
        String kept = adapter(local).getData().get(1).t.workingFolder;
        String deleted = adapter(local).getData().get(2).t.workingFolder;
        touch(local, 2, true);
        // The menu action only opens the "check" confirmation, and nothing is removed until its
        // tv_ok button is clicked.
        shadowOf(gallery).clickMenuItem(R.id.menu_delete);
        CheckDialog check = dialog(gallery, "check");
        check.getDialog().findViewById(R.id.tv_ok).performClick();
        // The header stays because the remaining work still carries today's date.
        assertEquals(Arrays.asList(today, "work"), rows(local));
        // The marked work's whole folder is gone, while the kept one still has its final.vg, so
        // only the marked row's files were deleted.
        assertFalse(new File(deleted).exists());
        assertTrue(new File(kept, "final.vg").exists());
        assertFalse(gallery.isDeleteMode);
    }

    @Test
    public void editOpensACopyOfTheWorkOnTheCanvas() {
        TimeGalleryActivity gallery = TestGallery.drawAndSave(
                TestGallery.fromDrawer(R.id.menu_gallery, TimeGalleryActivity.class));
        RecyclerView local = grid(gallery, 0);
        waitFor("the work", () -> rows(local).size() == 2);
        String work = adapter(local).getData().get(1).t.workingFolder;

        // A short press (false) opens the action sheet instead of marking the row.
        touch(local, 1, false);
        sheetButton(R.string.text_gallery_action_edit);
        // The canvas starts only after the copy finishes, so the queue is polled with peek, which
        // leaves the intent for getNextStartedActivity to take.
        waitFor("canvas opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), open.getComponent().getClassName());
        // The canvas receives the work's folder with ".bak" appended. Both that copy and the
        // original keep final.vg, so edits never reach the saved work directly.
        assertEquals(work + ".bak", open.getStringExtra("workingFolder"));
        assertTrue(new File(work + ".bak", "final.vg").exists());
        assertTrue(new File(work, "final.vg").exists());
    }

    @Test
    public void firstStartUnpacksTheBuiltInWorksIntoTheGallery() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent is used so the splash screen starts exactly as the launcher
        // would start it, and setup runs it through create, start and resume.
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // DecompressionWork, enqueued by the splash screen, unpacks both works from the assets
        waitFor("built-in works unpacked", () -> PrefsUtils.getBoolean(app, "UnZipNewUserSubmitGuide", false)
                && PrefsUtils.getBoolean(app, "decompressedBuiltInSubmit", false));
        // the built-in lessons (z.zip) went in first; the folder records this version, so later starts skip them
        Properties lessons = StorageUtils.loadInfoProperties(StorageUtils.getTeacherDir() + "lessons/");
        // loadInfoProperties gives null when the lessons folder has no info file, that is, when
        // nothing was unpacked there.
        assertNotNull("built-in lessons unpacked", lessons);
        assertEquals(String.valueOf(DeviceUtil.getVersionCode()), lessons.getProperty("lite_version"));

        TimeGalleryActivity gallery = TestGallery.fromDrawer(R.id.menu_gallery, TimeGalleryActivity.class);
        RecyclerView local = grid(gallery, 0);
        waitFor("the built-in works", () -> rows(local).size() == 2);
        // Unlike saved works, the built-in works are listed as two bare work rows with no date
        // header.
        assertEquals(Arrays.asList("work", "work"), rows(local));
        for (int i = 0; i < 2; i++) {
            String folder = adapter(local).getData().get(i).t.workingFolder;
            // The folder path doubles as the assertion message, so a failure shows which folder
            // was listed.
            assertTrue(folder, folder.endsWith("new_user") || folder.endsWith("2018-12-25 12_12_54"));
            assertTrue(adapter(local).getData().get(i).t.isTutorial);
            assertTrue(new File(folder, "final.vg").exists());
        }
    }
}
