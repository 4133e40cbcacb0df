/*
 * Checks the download list screen, opened from the drawer, against a lesson the app itself has
 * downloaded. downloadLesson registers a teacher, publishes a lesson, finds its tile in the
 * backend's tutorial list, opens the tutorial detail with that tile and taps download, then waits
 * until the downloaded data file exists in StorageUtils' tutorial data directory. The main test
 * lists that lesson, opens its work, marks it, deletes it, and checks the screen's empty state and
 * that both the data file and the lesson folder have left the device.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.TestGallery.dialog;
import static com.sysalor.drawshow.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sysalor.drawshow.activity.DownloadListActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.DownloadListAdapter;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.dialog.CheckDialog;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A lesson downloaded from its tutorial's detail shows in the drawer's "Download list",
 * opens its work from there, and is deleted from the device there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadListJobTest {
    private final Application app = RuntimeEnvironment.getApplication();


    /** Another user's lesson, downloaded in the app from the tutorial's detail; the tutorial. */
    private WorkBean.ListBean downloadLesson(String lesson) {
        // A fresh teacher account with a unique email owns each lesson.
        String painter = TestBackend.register("Teacher", TestBackend.uniqueEmail(), "secret1");
        TestCommunity.publishLesson(painter, lesson);
        WorkBean.ListBean tile = null;
        // The newest 50 tutorials are scanned by name and the last match wins; if none matches,
        // tile stays null and the method fails further on at tile.getId.
        for (JsonElement e : TestBackend.post("DrawShow/mobile/tutorial/getTutorialList",
                Map.of("orderType", "new", "pageNo", "1", "pageSize", "50")).getAsJsonArray("list")) {
            if (lesson.equals(e.getAsJsonObject().get("name").getAsString())) {
                // The JSON entry becomes a WorkBean.ListBean, the type the detail screen receives
                // as its TutorialBean extra.
                tile = new Gson().fromJson(e, WorkBean.ListBean.class);
            }
        }
        TutorialDetailActivity detail = Robolectric.buildActivity(TutorialDetailActivity.class,
                new Intent(app, TutorialDetailActivity.class).putExtra("TutorialBean", tile)).setup().get();
        // Runs the detail's start-up work on the main looper before the download button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.download).performClick();
        // tile is assigned in the loop, so the lambda cannot capture it; the id is copied to a
        // local first.
        String id = tile.getId();
        // The download counts as done once the tutorial data dir holds a file named by a dot and
        // the id: for id 42 that is the dir plus ".42".
        waitFor("lesson downloaded", () -> new File(StorageUtils.getTutorialDataDir() + "." + id).isFile());
        return tile;
    }

    @Test
    public void withNothingDownloadedTheListSaysSo() {
        DownloadListActivity list = TestGallery.fromDrawer(R.id.menu_download_list, DownloadListActivity.class);
        // The empty layout is checked only after the loading view is gone, so it reflects the
        // finished read and not the screen as first drawn.
        waitFor("the works read", () -> list.findViewById(R.id.view_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void aDownloadedLessonIsListedOpensItsWorkAndIsDeleted() {
        // A unique lesson name keeps this lesson's folder and tile apart from those of other runs.
        String lesson = "Owl" + UUID.randomUUID().toString().substring(0, 6);
        WorkBean.ListBean tutorial = downloadLesson(lesson);
        // The download also left a folder named after the lesson in the teacher lessons dir; it
        // must exist here for the final check to mean anything.
        File lessonFolder = new File(StorageUtils.getTeacherLessonsDir() + lesson);
        assertTrue(lessonFolder.isDirectory());

        DownloadListActivity list = TestGallery.fromDrawer(R.id.menu_download_list, DownloadListActivity.class);
        RecyclerView grid = list.findViewById(R.id.downloadlist_recyclerView);
        // one row for the lesson (the list's load-more footer follows it)
        waitFor("the lesson listed", () -> ((DownloadListAdapter) grid.getAdapter()).getData().size() == 1);
        View row = TestCommunity.rowAt(grid, 0);
        assertEquals(lesson, ((TextView) row.findViewById(R.id.page_text)).getText().toString());

        // a lesson is a work with its steps: a tap opens that work
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap only records the start of SubmitDetailActivity, read as the next started intent.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SubmitDetailActivity.class.getName(), open.getComponent().getClassName());

        // A long press marks the row; the mark shows as the download_list_age_img view.
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the changed row is bound again, maybe into another view
        View marked = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, marked.findViewById(R.id.download_list_age_img).getVisibility());
        // The delete action shows a CheckDialog tagged "check", and only its ok button carries out
        // the delete.
        shadowOf(list).clickMenuItem(R.id.action_delete);
        CheckDialog check = dialog(list, "check");
        check.getDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the delete, the empty layout shows and neither the tutorial's data file nor its
        // lesson folder exists.
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyLayout).getVisibility());
        assertFalse(new File(StorageUtils.getTutorialDataDir() + "." + tutorial.getId()).exists());
        assertFalse(lessonFolder.exists());
    }
}
